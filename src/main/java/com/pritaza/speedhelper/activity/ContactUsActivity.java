/*
 * Contact screen with three entries: phone, Weibo and WeChat. Phone shows a confirmation dialog,
 * then dials Constant.OFFICIAL_TEL directly if CALL_PHONE is granted and requests the permission
 * otherwise. Weibo opens the official profile in the installed app, found by package name, or
 * WebViewActivity when that app is missing. WeChat opens OfficialWXActivtity.
 */
package com.pritaza.speedhelper.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.base.BaseActivity;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.view.AlertDialog;

import java.util.List;

/**
 * 联系我们
 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mAll_back;
    private TextView mTvalltitle;
    private LinearLayout mOfficialphone;
    private LinearLayout mOfficialweibo;
    private LinearLayout mOfficialweixin;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contactus);
    }

    @Override
    protected void initFindViewById() {
        mAll_back = (ImageView) findViewById(R.id.iv_all_back);
        mTvalltitle = (TextView) findViewById(R.id.tv_alltitle);
        mOfficialphone = (LinearLayout) findViewById(R.id.ll_officialphone);
        mOfficialweibo = (LinearLayout) findViewById(R.id.ll_officialweibo);
        mOfficialweixin = (LinearLayout) findViewById(R.id.ll_officialweixin);
    }

    @Override
    protected void initEvent() {
        mAll_back.setOnClickListener(this);
        mOfficialphone.setOnClickListener(this);
        mOfficialweibo.setOnClickListener(this);
        mOfficialweixin.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTvalltitle.setText(R.string.contactaboutus);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_all_back://返回
                finish();
                break;
            case R.id.ll_officialphone://官方电话
                openOfficialPhone();
                break;
            case R.id.ll_officialweibo://官方微博
                openOfficialWeinbo();
                break;
            case R.id.ll_officialweixin://官方微信
                openOfficialWeixin();
                break;
            default:
                break;
        }

    }

    /**
     * 官方电话
     */
    private void openOfficialPhone() {
        // The positive button is labelled cancel and only dismisses; the negative button dismisses
        // and then dials. The number dialled comes from Constant.OFFICIAL_TEL, not from the
        // message text.
        final AlertDialog ad = new AlertDialog(this);
        ad.setTitle("客服电话");
        ad.setMessage("是否拨打01000000000");
        ad.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        ad.setNegativeButton("拨打", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                callPhone(Constant.OFFICIAL_TEL);
            }
        });
    }

    /**
     * 拨打电话
     */
    private void callPhone(String tel) {
        // ACTION_CALL starts the call without a dialler step, so it needs CALL_PHONE at run time.
        // Without that permission, a request with code 1 is made instead and no call starts.
        Intent intent = new Intent(
                Intent.ACTION_CALL, Uri.parse("tel:" + tel));
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            //如果权限已经申请下，直接拨打电话
            startActivity(intent);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
        }
    }

    /**
     * 官方微博
     */
    private void openOfficialWeinbo() {
        // A plain-text send intent is used only to list installed apps; the loop keeps the first
        // one whose package matches packageName.
        Intent weiboIntent = new Intent(Intent.ACTION_SEND);
        weiboIntent.setType("text/plain");
        PackageManager pmh = this.getPackageManager();
        List<ResolveInfo> matches = pmh.queryIntentActivities(weiboIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        String packageName = "com.sina.weibo";
        ResolveInfo info = null;
        String pkgName;
        for (ResolveInfo each : matches) {
            pkgName = each.activityInfo.applicationInfo.packageName;
            if (packageName.equals(pkgName)) {
                info = each;
                break;
            }
        }
        // With no match, the in-app WebViewActivity opens with no extras; a match opens the
        // profile URI through a chooser titled Weibo.
        if (info == null) {
            Intent intent = new Intent(this, WebViewActivity.class);
            startActivity(intent);
        } else {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.setData(Uri.parse("sinaweibo://userinfo?uid=1000000000"));
            Intent chooserIntent = Intent.createChooser(viewIntent,
                    "Weibo");
            startActivity(chooserIntent);
        }
    }

    /**
     * 官方微信
     */
    private void openOfficialWeixin() {
        // Opens the screen that shows the official WeChat account.
        Intent intent = new Intent(this, OfficialWXActivtity.class);
        startActivity(intent);
    }
}

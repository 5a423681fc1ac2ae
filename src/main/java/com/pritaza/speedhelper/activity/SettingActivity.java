/*
 * Settings screen that shows the app's cache size, clears the cache, opens the store rating page,
 * the about and agreement screens, and logs the user out after a confirmation dialog.
 * BaseActivity's hooks set the layout, look up the views, attach listeners and load the cache
 * size. Every click lands in one onClick switch keyed on view id. Logging out wipes stored user
 * info and the cache, then hands over to LoginActivity.
 */
package com.pritaza.speedhelper.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.base.BaseActivity;
import com.pritaza.speedhelper.utils.DataCleanManager;
import com.pritaza.speedhelper.utils.ToastUtils;
import com.pritaza.speedhelper.utils.UserSpBusiness;
import com.pritaza.speedhelper.view.AlertDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout mEvaluation;
    private LinearLayout mAboutus;
    private LinearLayout mAgreement;
    private LinearLayout mClean;
    private Button mLogout;
    private ImageView mAll_back;
    private TextView mTvalltitle;
    /**
     * Holds the size string last read from DataCleanManager; clearing the cache does not update
     * it.
     */
    private String mTotalCacheSize;
    private TextView mTv_appcache;

    /**
     * Inflates the settings layout, which supplies every view that initFindViewById looks up.
     */
    @Override
    protected void initContentView(Bundle savedInstaeState) {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initFindViewById() {
        mAll_back = (ImageView) findViewById(R.id.iv_all_back);
        mTvalltitle = (TextView) findViewById(R.id.tv_alltitle);
        mEvaluation = (LinearLayout) findViewById(R.id.ll_setting_evaluation);
        mAboutus = (LinearLayout) findViewById(R.id.ll_setting_aboutus);
        mAgreement = (LinearLayout) findViewById(R.id.ll_setting_agreement);
        mClean = (LinearLayout) findViewById(R.id.ll_setting_clean);
        mTv_appcache = (TextView) findViewById(R.id.tv_appcache);
        mLogout = (Button) findViewById(R.id.bt_setting_logout);
    }

    /**
     * Needs the view fields from initFindViewById, or these calls hit null. The back icon, the
     * four rows and the logout button all share this activity as their listener.
     */
    @Override
    protected void initEvent() {
        mAll_back.setImageResource(R.mipmap.back);
        mTvalltitle.setText(R.string.tv_user_setting);
        mAll_back.setOnClickListener(this);
        mEvaluation.setOnClickListener(this);
        mAboutus.setOnClickListener(this);
        mAgreement.setOnClickListener(this);
        mClean.setOnClickListener(this);
        mLogout.setOnClickListener(this);

    }

    /**
     * If computing the size throws, the error is only printed and the cache label keeps its layout
     * text.
     */
    @Override
    protected void initData() {
        try {
            mTotalCacheSize = DataCleanManager.getTotalCacheSize(this);
            mTv_appcache.setText(mTotalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // Ids not listed here fall through without any action.
        switch (v.getId()) {
            case R.id.iv_all_back:
                finish();
                break;
            case R.id.ll_setting_clean:
                DataCleanManager.clearAllCache(this);
                // After clearing, the label gets a fixed zero string rather than a new
                // measurement.
                mTv_appcache.setText("0M");
                ToastUtils.showShortToast(this, "清除缓存成功");
                break;
            case R.id.ll_setting_evaluation://应用市场评价
                toAppMarketComment();

                break;
            case R.id.ll_setting_aboutus:
                openAboutUs();
                break;
            case R.id.ll_setting_agreement:
                openAgreement();
                break;
            case R.id.bt_setting_logout:
                logout();
                break;

        }

    }

    private void toAppMarketComment() {
        // The market scheme hands the rating page to whatever store app handles it; with no store app
        // installed the user is told so.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intentpf = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK starts the store page in its own task rather than stacking it on this one.
        intentpf.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intentpf);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast(this, "未安装应用市场");
        }
    }

    /**
     * The button labelled confirm clears the user info and the cache, closes this screen and opens
     * LoginActivity. The button labelled cancel only dismisses the dialog.
     */
    private void logout() {
        AlertDialog ad = new AlertDialog(this);
        ad.setTitle("退出登录");
        ad.setMessage("您确定要退出登录吗？");
        ad.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        ad.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSpBusiness.getInstance().clearUserInfo();
                // Uses SettingActivity.this because a plain this here refers to the click
                // listener.
                DataCleanManager.clearAllCache(SettingActivity.this);
                // Calling finish before startActivity still launches the login screen, since
                // finish only marks this activity to close.
                finish();
                Intent intent=new Intent(SettingActivity.this,LoginActivity.class);
                startActivity(intent);
                ad.dismiss();
            }
        });
    }

    private void openAboutUs() {
        Intent intent = new Intent(this, AboutUsActivity.class);
        startActivity(intent);
    }

    /**
     * Gives the same explicit intent as openAboutUs, with the class set through setClass.
     */
    private void openAgreement() {
        Intent mIntent = new Intent();
        mIntent.setClass(this, AgreementActivity.class);
        startActivity(mIntent);
    }
}

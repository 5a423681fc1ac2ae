package com.pritaza.speedhelper.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.base.BaseActivity;
import com.pritaza.speedhelper.utils.ImageUtils;
import com.pritaza.speedhelper.utils.SDCardUtils;
import com.pritaza.speedhelper.utils.ToastUtils;

import java.io.File;

/**
 * Shows the official account page and lets the user save its bundled QR code image to external
 * storage. Back closes the page, and the save button decodes the image, writes it under a
 * timestamp name and asks the media scanner to index the new file.
 */
public class OfficialWXActivtity extends BaseActivity implements View.OnClickListener {

    private ImageView mAll_back;
    private TextView mTvalltitle;
    private Button mBt_save_qrcode;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_officialwx);
    }

    @Override
    protected void initFindViewById() {
        mAll_back = (ImageView) findViewById(R.id.iv_all_back);
        mTvalltitle = (TextView) findViewById(R.id.tv_alltitle);
        mBt_save_qrcode = (Button) findViewById(R.id.bt_save_qrcode);
    }

    @Override
    protected void initEvent() {
        mAll_back.setOnClickListener(this);
        mBt_save_qrcode.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The title is set in code, so it does not come from string resources.
        mTvalltitle.setText("官方微信");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_all_back:
                finish();
                break;
            case R.id.bt_save_qrcode:
                saveImageToLocation();
                break;
        }
    }

    /**
     * 保存照片到本地
     */
    private void saveImageToLocation() {
        // Current time in milliseconds is the file name, so each save writes a new file; for
        // example two taps a second apart produce two separate images.
        String imagName = String.valueOf(System.currentTimeMillis());
        String sdCardPath = SDCardUtils.getSDCardPath();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.official_qrcode);
        // A null return means the write did not produce a path; then neither a toast nor a scan
        // broadcast is sent.
        String savePath = ImageUtils.savePhoto(bitmap, sdCardPath, imagName);
        if (savePath != null) {
            ToastUtils.showShortToast(this,"保存图片成功");
            //广播通知相册更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan request needs a file URI for the saved path so the gallery picks up this
            // single file.
            Uri uri = Uri.fromFile(new File(savePath));
            intent.setData(uri);
            sendBroadcast(intent);
        }
    }
}

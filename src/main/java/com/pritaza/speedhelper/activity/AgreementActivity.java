/*
 * Displays the user agreement: agreement.txt from the app's assets is loaded into a scrollable
 * TextView under the legal agreement title, and tapping back closes the screen.
 */
package com.pritaza.speedhelper.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.base.BaseActivity;
import com.pritaza.speedhelper.utils.FileUtils;

/**
 * 用户协议
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener{

    private TextView mTv_agreement;
    private ImageView mAll_back;
    private TextView mTvalltitle;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_agreement);
    }

    @Override
    protected void initFindViewById() {
        mTv_agreement = (TextView) findViewById(R.id.tv_test);
        mAll_back = (ImageView) findViewById(R.id.iv_all_back);
        mTvalltitle = (TextView) findViewById(R.id.tv_alltitle);
    }

    @Override
    protected void initEvent() {
        mTvalltitle.setText(R.string.tv_legalagreement);
        mAll_back.setOnClickListener(this);
        // ScrollingMovementMethod lets the TextView scroll its own content when the text is longer
        // than the view.
        mTv_agreement.setMovementMethod(ScrollingMovementMethod.getInstance());
        String area = FileUtils.readAssets(this, "agreement.txt");
        mTv_agreement.setText(area);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // The back image is the only view given this listener, so any click closes the screen.
        finish();
    }
}

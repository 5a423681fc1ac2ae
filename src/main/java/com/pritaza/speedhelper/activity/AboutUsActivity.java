/*
 * Shows the about screen. It loads its layout and binds the shared header's back arrow and title
 * plus a version label. It then sets the title text, fills the label with the version name
 * CommonUtils reports for this app, and closes the screen when the back arrow is tapped.
 */
package com.pritaza.speedhelper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.base.BaseActivity;
import com.pritaza.speedhelper.utils.CommonUtils;

public class AboutUsActivity extends BaseActivity {

    private ImageView mAll_back;
    private TextView mTvalltitle;
    private RelativeLayout mAll_head;
    private TextView mVersionnum;


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_aboutus);
    }

    @Override
    protected void initFindViewById() {
        mAll_back = (ImageView) findViewById(R.id.iv_all_back);
        mTvalltitle = (TextView) findViewById(R.id.tv_alltitle);
        mAll_head = (RelativeLayout) findViewById(R.id.rl_all_head);
        mVersionnum = (TextView) findViewById(R.id.tv_aboutus_versionnum);
    }

    @Override
    protected void initEvent() {
        mTvalltitle.setText(R.string.tv_aboutus);
        // The version label is filled only here and nothing in this class changes it later, so it
        // shows the value read when the screen's events were set up.
        String versionName = CommonUtils.getVersionName(this);
        mVersionnum.setText(versionName);
        mAll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }
}

/*
 * Static text screen: it sets the header title to 服务协议, fills a text view with the
 * distributionrule string resource, and closes when the back icon is tapped.
 */
package com.pritaza.speedhelper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.base.BaseActivity;

/**
 * 描述：配送规则页面
 * <p>
 */
public class DistributionRuleActivity extends BaseActivity {


    /**
     * 返回图标
     */
    private ImageView mIv_all_back;
    /**
     * 主标题
     */
    private TextView mTv_alltitle;
    private TextView mTextView;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_distributionrule);
    }

    @Override
    protected void initFindViewById() {
        mIv_all_back = (ImageView) findViewById(R.id.iv_all_back);
        mTv_alltitle = (TextView) findViewById(R.id.tv_alltitle);
        // Although the id says webview, the view is cast to TextView, so the layout must declare a
        // TextView or a subclass under that id.
        mTextView = (TextView) findViewById(R.id.webview_distributionrule);
    }

    @Override
    protected void initEvent() {
        mIv_all_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        mTv_alltitle.setText("服务协议");
        // The text comes from resources, so changing the rule text needs no code change.
        mTextView.setText(getResources().getString(R.string.distributionrule));
    }

}

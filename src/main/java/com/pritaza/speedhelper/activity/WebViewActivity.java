/*
 * Shows the official Weibo page in a WebView under a title bar whose back icon closes the
 * activity. BaseActivity's onCreate runs the four init hooks in order, so the views found in
 * initFindViewById are ready when initEvent and initData use them.
 */
package com.pritaza.speedhelper.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.base.BaseActivity;
import com.pritaza.speedhelper.global.Constant;

/**
 * 官方微博网页（没有安装微博客户端时）
 */
public class WebViewActivity extends BaseActivity {
    private ImageView mIv_all_back;
    private TextView mTv_alltitle;
    private WebView mWebView;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void initFindViewById() {
        mIv_all_back = (ImageView) findViewById(R.id.iv_all_back);
        mTv_alltitle = (TextView) findViewById(R.id.tv_alltitle);
        mWebView = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected void initEvent() {
        mIv_all_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        mTv_alltitle.setText("官方微博");
        // The address comes from Constant.OFFICIAL_WEIBO, and the page is loaded once, when the
        // activity is created.
        mWebView.loadUrl(Constant.OFFICIAL_WEIBO);
    }
}

/*
 * Gives activities a fixed start-up order, run from onCreate: content view, then view lookup, then
 * listeners, then data. It also manages one shared loading dialog.
 */
package com.pritaza.speedhelper.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pritaza.speedhelper.view.LoadingDialog;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FragmentActivity {
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(savedInstanceState);
        initFindViewById();
        initEvent();
        initData();
    }

    protected abstract void initContentView(Bundle savedInstanceState);

    protected abstract void initFindViewById();

    protected abstract void initEvent();

    protected abstract void initData();

    /**
     * 显示加载框
     */
    public void startProgressDialog(Activity activity) {
        if (mLoadingDialog == null) {
            // The dialog is created lazily on first show and dropped on stop, so each start after
            // a stop builds a new dialog for the activity passed in. Calling stop when no dialog
            // exists does nothing.
            mLoadingDialog = LoadingDialog.createDialog(activity);
        }
        mLoadingDialog.show();
    }

    /**
     * 关闭加载框
     */
    public void stopProgressDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}

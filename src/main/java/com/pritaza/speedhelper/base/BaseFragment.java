/*
 * Base for list fragments. onCreate stores the host activity as mContext, and onCreateView builds
 * the root view with initView before running initData, so subclasses can use their views in
 * initData. The class also owns a lazily created loading dialog and a helper that ends a failed
 * pull-to-refresh load.
 */
package com.pritaza.speedhelper.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritaza.speedhelper.utils.ToastUtils;
import com.pritaza.speedhelper.view.LoadingDialog;
import com.pritaza.speedhelper.view.pulltorefresh.PullToRefreshLayout;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mContext;
    protected View mRootView;
    private LoadingDialog mLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onCreateView runs, so initView and initData can rely on it.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = initView();
        initData();
        return mRootView;
    }

    public abstract View initView();

    public abstract void initData();

    /**
     * 显示加载框
     */
    public void startProgressDialog(Activity activity) {
        if (mLoadingDialog == null) {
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

    /**
     * 列表加载失败：关闭加载框，结束刷新或加载更多，提示网络错误
     */
    public void loadFailed(PullToRefreshLayout ptrl, boolean isLoadmore) {
        stopProgressDialog();
        // isLoadmore decides which pending operation to end, loading more or refreshing. The toast
        // is shown in both cases.
        if (isLoadmore) {
            ptrl.loadmoreFinish(1);
        } else {
            ptrl.refreshFinish(1);
        }
        ToastUtils.showShortToast(mContext, "网络错误");
    }
}

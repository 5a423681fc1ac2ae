/*
 * Shows the signed-in user's unpaid orders page by page in a pull-to-refresh list, and lets each
 * order be cancelled or paid. sendPostJson fetches one page, jsonToBean parses it into mAllOrder,
 * and the page's rows then either replace or extend mDomains, which the adapter displays. Row
 * buttons call back into onClick, which leads to cancelPay or to a bottom popup whose Alipay
 * choice calls toAliPay. The server's pay string goes to the static MyHandler, which runs the
 * Alipay PayTask on a worker thread and opens a success or failure screen from the result.
 * initData must run after initView, because it wires up the views that initView finds.
 */
package com.pritaza.speedhelper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.activity.MyOrderActivity;
import com.pritaza.speedhelper.activity.DelivererLocationActivity;
import com.pritaza.speedhelper.activity.PayFailureActivity;
import com.pritaza.speedhelper.activity.PaySuccessActivity;
import com.pritaza.speedhelper.adapter.WaitpayAdapter;
import com.pritaza.speedhelper.alipay.PayResult;
import com.pritaza.speedhelper.base.BaseFragment;
import com.pritaza.speedhelper.entity.JsonParam;
import com.pritaza.speedhelper.entity.OrderEntity;
import com.pritaza.speedhelper.entity.WXPayEntity;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.impl.ListItemClickHelp;
import com.pritaza.speedhelper.utils.EmptyUtils;
import com.pritaza.speedhelper.utils.LogUtils;
import com.pritaza.speedhelper.utils.OtherUtils;
import com.pritaza.speedhelper.utils.ToastUtils;
import com.pritaza.speedhelper.utils.UserSpBusiness;
import com.pritaza.speedhelper.view.SelectPicPopupWindow;
import com.pritaza.speedhelper.view.pulltorefresh.PullToRefreshLayout;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待付款
 */
public class WaitPayFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener,
        ListItemClickHelp<OrderEntity.DomainsBean>, AdapterView.OnItemClickListener {

    /**
     * 1-based index of the most recent list request. onRefresh resets it to 1 and onLoadMore
     * raises it before each request. A failed load-more lowers it again, so the next attempt
     * retries the same page.
     */
    private int page = 1;

    private PullToRefreshLayout ptrl;

    private ListView listView;

    /**
     * Built with this fragment as its ListItemClickHelp, so the pay and cancel buttons inside a
     * row report back through onClick.
     */
    private WaitpayAdapter mWaitpayAdapter;
    private Handler mHandler;
    /**
     * Holds only the most recently parsed reply. Every successful fetch overwrites it, so it never
     * contains the whole accumulated list.
     */
    private OrderEntity mAllOrder;
    /**
     * Rows on screen. A refresh replaces it with the fetched page's list, a load-more appends to
     * it, and a successful cancel removes one entry.
     */
    private List<OrderEntity.DomainsBean> mDomains;
    /**
     * Order last tapped in the list; it is handed to the location screen as the "orderEntity"
     * extra.
     */
    private OrderEntity.DomainsBean mOrderEntity;
    /**
     * Kept as a field so that the popup's own click listener can dismiss it.
     */
    private SelectPicPopupWindow mPopupWindow;
    private Gson mGson;
    /**
     * Read once in initData together with mAccount. The phone filters the order list, and the
     * account identifies the user in cancel requests.
     */
    private String mPhone;
    private String mAccount;

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_waitpay, null);
        ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
        listView = (ListView) view.findViewById(R.id.content_view);
        // Used only to delay the refresh and load-more requests by 100 ms.
        mHandler = new Handler();
        return view;
    }

    @Override
    public void initData() {

        mWaitpayAdapter = new WaitpayAdapter(mContext, this);
        listView.setAdapter(mWaitpayAdapter);
        ptrl.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        mGson = new Gson();
        // Replaces the shared static handler on every initData and gives it a weak reference to
        // the host. The cast means the fragment only works inside MyOrderActivity; any other host
        // throws ClassCastException here.
        mMyHandler = new MyHandler(((MyOrderActivity) mContext));
        mPhone = UserSpBusiness.getInstance().getPhone();
        mAccount = UserSpBusiness.getInstance().getAccount();
        mWaitpayAdapter.notifyDataSetChanged();
        listView.setSelection(0);
        ptrl.autoRefresh();

    }

    /**
     * @param isLoadmore 是否加载更多
     *                   访问网络
     */
    private void sendPostJson(final boolean isLoadmore) {
        // 提示对话框
        startProgressDialog(getActivity());


        // Body for one page of this tab's orders. Both status filters are fixed at "0", and
        // currentpage is sent as a string with a page size of "10". For example, page 3 is sent as
        // currentpage "3" with pagesize "10".
        JsonParam json = new JsonParam();

        HashMap<String, Object> param = new HashMap<>();
        param.put("tel", mPhone);
        param.put("deliveryChargePayStatus", String.valueOf(0));
        param.put("orderStatus", String.valueOf(0));
        param.put("type", Constant.TYPECODE);
        param.put("currentpage", String.valueOf(page));
        param.put("pagesize", "10");
        json.setParam(param);

        new Gson().toJson(json);

        // Posts the body as JSON to the order-list endpoint. The callbacks run later, and
        // isLoadmore decides whether the reply replaces the list or extends it.
        OkHttpUtils.postString().url(Constant.URL + Constant.ANDROID_GETORDERLISTBYPAGE)
                .content(new Gson().toJson(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Undoes the increment made in onLoadMore. If the request for page 2
                        // fails, page returns to 1, and the next pull asks for page 2 again.
                        if (isLoadmore) {
                            page--;
                        }
                        loadFailed(ptrl, isLoadmore);
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        if (!EmptyUtils.isEmpty(json)) {
                            try {
                                // Malformed JSON is routed to onError like a network failure,
                                // which also rolls back the page number for a load-more.
                                jsonToBean(json);
                            } catch (JsonSyntaxException e) {
                                onError(null, e, id);
                                return;
                            }
                            if (!isLoadmore) {// 刷新
                                if (mAllOrder != null) {
                                    // mDomains becomes the parsed list itself, and that same
                                    // object is passed to the adapter. If parsing yielded null,
                                    // the old rows stay.
                                    mDomains = mAllOrder.getDomains();
                                    mWaitpayAdapter.setData(mDomains);
                                }
                                ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                            } else {// 加载更多
                                // An empty or missing page adds nothing but still finishes the
                                // load-more gesture. This is what happens once the server has no
                                // further orders.
                                List<OrderEntity.DomainsBean> DomainsBean = mAllOrder != null ? mAllOrder.getDomains() : null;
                                if (DomainsBean != null && DomainsBean.size() > 0) {
                                    // Covers a load-more whose reply arrives before any refresh
                                    // has filled the list.
                                    if (mDomains == null) {
                                        mDomains = new ArrayList<>();
                                    }
                                    mDomains.addAll(DomainsBean);
                                    mWaitpayAdapter.setData(mDomains);
                                }
                                ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                            if (mWaitpayAdapter != null) {
                                mWaitpayAdapter.notifyDataSetChanged();
                            }
                        }
                        // An empty reply skips all list changes but still closes the progress
                        // dialog.
                        stopProgressDialog();

                    }

                });
    }

    /**
     * @param response 将得到的json转成javabean
     */
    private void jsonToBean(String response) {
        // Uses a TypeToken to parse into OrderEntity and stores the result in mAllOrder for the
        // caller to read. Malformed input throws JsonSyntaxException, which sendPostJson catches.
        Gson gson = new Gson();
        Type type = new TypeToken<OrderEntity>() {
        }.getType();
        mAllOrder = gson.fromJson(response, type);
    }


    /**
     * 列表项中按钮的点击
     */
    @Override
    public void onClick(View item, View widget, int position, int which, String s, List<OrderEntity.DomainsBean> mList) {
        // which is the view id of the button tapped inside the row, and position indexes mList,
        // the adapter's list.
        switch (which) {
            case R.id.tv_order_pay:// 支付
                openPopupwind(item, position, mList);
                break;
            case R.id.tv_order_cancalpay:
                // 取消订单
                OrderEntity.DomainsBean domainsBean = mList.get(position);
                // Passes the bean as well, so that a successful cancel can remove that exact
                // object from mDomains.
                cancelPay(mList.get(position).getId(), domainsBean);
                break;

        }
    }

    /**
     * listview的监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The emptiness check avoids indexing a list that has not loaded yet. The row position is
        // used directly as an index into mDomains.
        if (mDomains != null && mDomains.size() > 0) {
            mOrderEntity = mDomains.get(position);
            Intent intent = new Intent(mContext, DelivererLocationActivity.class);
            intent.putExtra("orderEntity", mOrderEntity);
            // Request code 1. Whatever result that screen returns, onActivityResult reloads the
            // list.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ptrl is null until initView has run.
        if (ptrl != null) {
            ptrl.autoRefresh();
        }
    }

    /**
     * @param orderid 取消订单
     */
    private void cancelPay(String orderid, OrderEntity.DomainsBean mDomain) {
        // 提示对话框
        startProgressDialog(getActivity());
        // Delete request: param carries orderId and the flag "delete", and a separate user block
        // carries the account and the type code.
        JsonParam json = new JsonParam();

        HashMap<String, Object> param = new HashMap<>();
        param.put("orderId", orderid);
        param.put("flag", "delete");
        json.setParam(param);
        HashMap<String, Object> user = new HashMap<>();
        user.put("account", mAccount);
        user.put("type", Constant.TYPECODE);
        json.setUser(user);

        String toJson = mGson.toJson(json);

        LogUtils.d(toJson + "请求的json");
        LogUtils.d(Constant.URL + Constant.ANDROID_DELORDERBYID + "请求的url");

        OkHttpUtils.postString().url(Constant.URL + Constant.ANDROID_DELORDERBYID)
                .content(
                        mGson.toJson(json))
                .mediaType(
                        MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopProgressDialog();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The server's info text is shown whatever the code is. The row is dropped
                        // locally only when the code parses to 0.
                        if (EmptyUtils.isNotEmpty(response)) {

                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("code");
                                String info = jsonObject.getString("info");

                                if (Integer.valueOf(code) == 0) {
                                    ToastUtils.showShortToast(mContext, info);
                                    if (mDomains != null) {
                                        // Removes the bean object rather than a position, so it
                                        // does not rely on the row index still being the same
                                        // after the asynchronous round trip.
                                        mDomains.remove(mDomain);
                                        mWaitpayAdapter.setData(mDomains);
                                        mWaitpayAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    ToastUtils.showShortToast(mContext, info);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // The onError path also closes the dialog, so it is closed after both
                        // outcomes.
                        stopProgressDialog();
                    }
                });
    }

    /**
     * @param item
     * @param position
     * @param mList
     *                 打开popupwindow
     */
    private void openPopupwind(View item, final int position, final List<OrderEntity.DomainsBean> mList) {
        // Bottom popup with three targets. Left starts Alipay for the row's order and saves its
        // id, right only shows a notice, and close dismisses the popup.
        mPopupWindow = new SelectPicPopupWindow(
                getActivity(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_popup_left:
                        if (mList != null && mList.size() > 0) {
                            toAliPay(mList.get(position).getId());
                            // Runs after toAliPay has only queued its asynchronous request, so the
                            // id is stored before any reply arrives.
                            UserSpBusiness.getInstance().saveOrderid(mList.get(position).getId());
                        }
                        mPopupWindow.dismiss();
                        break;
                    case R.id.iv_popup_right:
                        ToastUtils.showShortToast(getActivity(), "微信支付更新中，请先使用支付宝支付！");
                        break;
                    case R.id.iv_popup_close:
                        mPopupWindow.dismiss();
                        break;
                    default:
                        break;
                }

            }
        }, true);

        // 显示窗口
        mPopupWindow.showAtLocation(item, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Dims the activity window to half opacity while the popup is showing. The dismiss
        // listener below restores full opacity, so every path that closes the popup has to go
        // through dismiss.
        WindowManager.LayoutParams lp = getActivity()
                .getWindow().getAttributes();
        // 改变背景
        lp.alpha = 0.5f;
        getActivity().getWindow()
                .setAttributes(lp);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity()
                        .getWindow().getAttributes();
                // 改变背景
                lp.alpha = 1f;
                getActivity().getWindow()
                        .setAttributes(lp);
            }
        });
    }

    /**
     * @param orderid 请求服务器微信支付
     */
    private void toWXPay(String orderid) {
        // 获取服务器返回参数
        // 调起支付
        String ipAddress = OtherUtils.getLocalIPAddress();

        // This local Gson shadows the field and is used in the callback to parse the reply into
        // WXPayEntity.
        final Gson mGson = new Gson();
        JsonParam json = new JsonParam();

        // Asks the server for a WeChat prepay order, sending the order id and the device's local
        // IP address.
        HashMap<String, Object> param = new HashMap<>();
        param.put("orderID", orderid);
        param.put("AppIP", ipAddress);
        json.setParam(param);

        LogUtils.d(mGson.toJson(json) + "请求的json");
        LogUtils.d(Constant.URL + Constant.TRADE_GETWXPAYFORANDROID + "请求的url");

        OkHttpUtils.postString().url(Constant.URL + Constant.TRADE_GETWXPAYFORANDROID)
                .content(
                        mGson.toJson(json))
                .mediaType(
                        MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);

                            msgApi.registerApp(Constant.APP_ID);

                            // Payment starts only when code is "0" and the reply has no "retcode"
                            // key. Any other reply is ignored without a message.
                            if (code.equals("0") && json != null && !json.has("retcode")) {

                                boolean wxanzhuang = isWXAppInstalledAndSupported();
                                if (wxanzhuang) {// 支持微信客户端则进行支付，否则给出提示

                                    // Copies each field of the server's payCode into the SDK
                                    // request unchanged, and sendReq then hands the request to the
                                    // WeChat app.
                                    PayReq request = new PayReq();

                                    WXPayEntity mWXPayEntity = mGson.fromJson(response, WXPayEntity.class);

                                    request.appId = mWXPayEntity.getPayCode().getAppid();
                                    request.partnerId = mWXPayEntity.getPayCode().getPartnerid();
                                    request.prepayId = mWXPayEntity.getPayCode().getPrepayid();
                                    request.packageValue = mWXPayEntity.getPayCode().getPackageX();
                                    request.nonceStr = mWXPayEntity.getPayCode().getNoncestr();
                                    request.timeStamp = mWXPayEntity.getPayCode().getTimestamp();
                                    request.sign = mWXPayEntity.getPayCode().getSign();


                                    msgApi.sendReq(request);
                                } else {
                                    ToastUtils.showShortToast(mContext, "未安装微信客户端");
                                }

                            }
                        } catch (Exception e) {
                            // A parse failure or a missing field ends here, leaving only a stack
                            // trace.
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * @return 判断是否安装微信客户端
     */
    private boolean isWXAppInstalledAndSupported() {
        // Returns true only when the WeChat app is both installed and supports the pay API. If
        // either check fails, the result is false.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
        msgApi.registerApp(Constant.APP_ID);
        boolean wxanzhuang = false;
        if (msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI()) {// 已安装且支持微信客户端
            wxanzhuang = true;
        }
        return wxanzhuang;
    }

    /**
     * @param orderid 请求服务器支付宝支付
     */
    private void toAliPay(String orderid) {

        // 获取服务器返回参数
        // 调起支付
        JsonParam json = new JsonParam();

        // Asks the server for a signed Alipay order string for this order id.
        HashMap<String, Object> param = new HashMap<>();
        param.put("orderID", orderid);
        json.setParam(param);
        LogUtils.i(mGson.toJson(json) + "请求的json");
        LogUtils.i(Constant.URL + Constant.ANDROID_GETALIPAYINFO + "请求的url");

        OkHttpUtils.postString().url(Constant.URL + Constant.ANDROID_GETALIPAYINFO)
                .content(
                        mGson.toJson(json))
                .mediaType(
                        MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject job;
                        try {
                            job = new JSONObject(response);
                            // Both outcomes go to the static MyHandler. Message 0 carries payInfo
                            // to start payment, and message 1 carries the server's info text to
                            // show.
                            if (job.getString("code").equals("0")) {
                                String payInfo = job.getString("payInfo");
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("payInfo", payInfo);
                                msg.setData(bundle);
                                msg.what = 0;
                                mMyHandler.sendMessage(msg);
                            } else {
                                String codeIndo = job.getString("info");
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("info", codeIndo);
                                msg.setData(bundle);
                                msg.what = 1;
                                mMyHandler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The fetch runs 100 ms later, but page is reset right away, so the request always asks
        // for page 1.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendPostJson(false);

            }
        }, 100);
        page = 1;
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Incremented inside the delayed task, just before the request is sent. onError
                // undoes the increment if the request fails.
                page++;
                sendPostJson(true);

            }
        }, 100);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the tab becomes visible, but only once initView has created ptrl.
        if (isVisibleToUser && ptrl != null) {
            ptrl.autoRefresh();
        }
    }

    /**
     * Static so that the pay thread inside MyHandler can post its result without holding a
     * fragment reference. Each initData replaces it.
     */
    private static MyHandler mMyHandler;

    /**
     * Drives the Alipay flow against the host activity. Message 0 starts payment with payInfo,
     * message 1 shows info as a toast, and message 2 reads the pay result and opens the success or
     * failure screen.
     */
    static class MyHandler extends Handler {
        /**
         * Weak so that a queued message does not keep a closed activity alive. Messages that
         * arrive after the activity is gone are dropped.
         */
        WeakReference<MyOrderActivity> mActivity;

        MyHandler(MyOrderActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {


            final MyOrderActivity theActivity = mActivity.get();
            if (theActivity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    final String payInfo = msg.getData().getString("payInfo");

                    // PayTask.pay blocks while the user completes the Alipay flow, so it runs on a
                    // new thread and posts its result back as message 2.
                    Thread payThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(theActivity);
                            LogUtils.i(payInfo);
                            String result = alipay.pay(payInfo, true);
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("result", result);
                            msg.what = 2;
                            msg.setData(bundle);
                            // Case 2 reads the result from msg.obj; the copy in the bundle is not
                            // read there.
                            msg.obj = result;
                            mMyHandler.sendMessage(msg);
                        }
                    });
                    // 启动线程
                    payThread.start();
                    break;
                case 1:
                    ToastUtils.showShortToast(theActivity, msg.getData().getString("info"));
                    break;
                case 2:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();// 同步返回需要验证的信息
                    // Only status "9000" counts as success. Every other status, including "8000",
                    // opens the failure screen.
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功跳转页面

                        Intent intent_success = new Intent(theActivity, PaySuccessActivity.class);
                        theActivity.startActivity(intent_success);

                    } else {
                        Intent intent_failure = new Intent(theActivity, PayFailureActivity.class);
                        theActivity.startActivity(intent_failure);
                        if (TextUtils.equals(resultStatus, "8000")) {//支付结果确认中

                        }
                    }

                    break;

                default:
                    break;
            }
        }
    }
}

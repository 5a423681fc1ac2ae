/*
 * Page shown after a failed payment, offering a retry for the order id kept in UserSpBusiness. The
 * retry button opens a payment popup; its left option asks the server for an Alipay order string,
 * and the reply goes through MyHandler as message 0 (pay info) or 1 (error text). Message 0 runs
 * the Alipay SDK on a new thread, whose result comes back as message 2; status 9000 opens
 * PaySuccessActivity and closes this page. The activity registers with EventBus while views are
 * found and unregisters in onDestroy, so any posted CloseEvent closes it.
 */
package com.pritaza.speedhelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.alipay.PayResult;
import com.pritaza.speedhelper.base.BaseActivity;
import com.pritaza.speedhelper.entity.JsonParam;
import com.pritaza.speedhelper.entity.WXPayEntity;
import com.pritaza.speedhelper.event.CloseEvent;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.utils.EmptyUtils;
import com.pritaza.speedhelper.utils.LogUtils;
import com.pritaza.speedhelper.utils.OtherUtils;
import com.pritaza.speedhelper.utils.ToastUtils;
import com.pritaza.speedhelper.utils.UserSpBusiness;
import com.pritaza.speedhelper.view.SelectPicPopupWindow;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class PayFailureActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIv_all_back;
    private TextView mTv_alltitle;
    private Button mBt_again_pay;
    /**
     * Recreated on every retry tap; the click listener and the dismiss listener both act on the
     * latest instance.
     */
    private SelectPicPopupWindow mMenuWindow;
    /**
     * Read once in initData; when empty, the retry button does nothing.
     */
    private String mOrderId;
    /**
     * Created in initData on the UI thread, so its messages are handled there, including those
     * sent from the network callback and the pay thread.
     */
    private MyHandler mHandler;
    private Gson mGson;

    @Override
    protected void initContentView(Bundle savedInstanceSte) {
        setContentView(R.layout.pay_external);
    }

    @Override
    protected void initFindViewById() {
        // Registration happens here and is undone in onDestroy, so the subscriber lives for the
        // whole activity.
        EventBus.getDefault().register(this);
        mIv_all_back = (ImageView) findViewById(R.id.iv_all_back);
        mTv_alltitle = (TextView) findViewById(R.id.tv_alltitle);
        mBt_again_pay = (Button) findViewById(R.id.bt_again_pay);
    }

    @Override
    protected void initEvent() {
        mIv_all_back.setOnClickListener(this);
        mBt_again_pay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTv_alltitle.setText(getResources().getString(R.string.pay_results));
        mHandler = new MyHandler();
        mGson = new Gson();
        mOrderId = UserSpBusiness.getInstance().getOrderid();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_all_back:
                finish();
                break;
            case R.id.bt_again_pay:
                if (EmptyUtils.isNotEmpty(mOrderId)) {
                    openPopupwind(mOrderId);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void openPopupwind(final String orderid) {
        // The popup's click listener routes by view id: the left icon starts Alipay, the right
        // icon only shows a notice, the close icon dismisses, and any other id closes the whole
        // activity.
        mMenuWindow = new SelectPicPopupWindow(PayFailureActivity.this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.iv_popup_left:
                                toAliPay(orderid);
                                // Dismissing right after starting the request also runs the
                                // dismiss listener, which restores the window alpha.
                                mMenuWindow.dismiss();
                                break;
                            case R.id.iv_popup_right:
                                ToastUtils.showShortToast(PayFailureActivity.this, "微信支付更新中，请先使用支付宝支付！");
                                break;
                            case R.id.iv_popup_close:
                                mMenuWindow.dismiss();
                                break;
                            default:
                                finish();
                        }
                    }
                }, true);
        //显示窗口
        mMenuWindow.showAtLocation(mBt_again_pay, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to half opacity while the popup is shown; the dismiss listener
        // below sets it back to 1.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        mMenuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private void toAliPay(String orderid) {
        // The progress dialog is stopped on error and after every response, whether parsing
        // succeeded or not.
        startProgressDialog(this);
        JsonParam json = new JsonParam();
        HashMap<String, Object> param = new HashMap<>();
        // The request body carries only the order id, serialized from JsonParam by Gson.
        param.put("orderID", orderid);
        json.setParam(param);
        LogUtils.i(mGson.toJson(json) + "请求的json");
        LogUtils.i(Constant.URL + Constant.ANDROID_GETALIPAYINFO + "请求的url");
        OkHttpUtils
                .postString()
                .url(Constant.URL + Constant.ANDROID_GETALIPAYINFO)
                .content(mGson.toJson(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only hides the dialog; no message is shown and nothing
                        // is sent to the handler.
                        stopProgressDialog();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject job = new JSONObject(response);
                            // A "code" of "0" sends payInfo as message 0; any other code sends the
                            // server's "info" text as message 1 to be shown as a toast.
                            if (job.getString("code").equals("0")) {
                                String payInfo = job.getString("payInfo");
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("payInfo", payInfo);
                                msg.setData(bundle);
                                msg.what = 0;
                                mHandler.sendMessage(msg);
                            } else {
                                String codeIndo = job.getString("info");
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("info", codeIndo);
                                msg.setData(bundle);
                                msg.what = 1;
                                mHandler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        stopProgressDialog();
                    }
                });
    }

    private void toWXPay(String orderid) {
        String ipAddress = OtherUtils.getLocalIPAddress();
        Gson mGson = new Gson();
        JsonParam json = new JsonParam();
        HashMap<String, Object> param = new HashMap<>();
        param.put("orderID", orderid);
        param.put("AppIP", ipAddress);
        json.setParam(param);
        LogUtils.d(mGson.toJson(json) + "请求的json");
        LogUtils.d(Constant.URL + Constant.TRADE_GETWXPAYFORANDROID + "请求的url");
        OkHttpUtils
                .postString()
                .url(Constant.URL + Constant.TRADE_GETWXPAYFORANDROID)
                .content(mGson.toJson(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShortToast(PayFailureActivity.this, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            IWXAPI api = WXAPIFactory.createWXAPI(PayFailureActivity.this, null);
                            api.registerApp(Constant.APP_ID);
                            if (code.equals("0")) {
                                if (json != null && !json.has("retcode")) {
                                    if (isWXAppInstalledAndSupported()) {
                                        PayReq request = new PayReq();
                                        WXPayEntity mWXPayEntity = mGson.fromJson(response, WXPayEntity.class);
                                        request.appId = mWXPayEntity.getPayCode().getAppid();
                                        request.partnerId = mWXPayEntity.getPayCode().getPartnerid();
                                        request.prepayId = mWXPayEntity.getPayCode().getPrepayid();
                                        request.packageValue = mWXPayEntity.getPayCode().getPackageX();
                                        request.nonceStr = mWXPayEntity.getPayCode().getNoncestr();
                                        request.timeStamp = mWXPayEntity.getPayCode().getTimestamp();
                                        request.sign = mWXPayEntity.getPayCode().getSign();
                                        // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                                        api.sendReq(request);
                                    } else {
                                        ToastUtils.showShortToast(PayFailureActivity.this, "未安装微信客户端");
                                    }
                                } else {
                                    Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                                    Toast.makeText(PayFailureActivity.this, "返回错误" + json.getString("retmsg"),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private boolean isWXAppInstalledAndSupported() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(Constant.APP_ID);

        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
        return sIsWXAppInstalledAndSupported;
    }

    @Subscribe
    public void onEventAsync(CloseEvent event) {
        finish();
    }

    /**
     * Message codes are 0 for pay info, 1 for a server error text and 2 for the Alipay result.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: { //发送支付信息
                    final String payInfo = msg.getData().getString("payInfo");
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PayFailureActivity.this);
                            LogUtils.i(payInfo);
                            // PayTask.pay blocks until the Alipay flow returns, which is why it
                            // runs on its own thread rather than in the handler.
                            String result = alipay.pay(payInfo, true);
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("result", result);
                            msg.what = 2;
                            msg.setData(bundle);
                            // The result goes both into the bundle and into obj; case 2 reads only
                            // obj.
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
                break;
                case 1: { //显示错误信息
                    String info = msg.getData().getString("info");
                    ToastUtils.showShortToast(PayFailureActivity.this, info);
                }
                break;
                case 2: { //接收异步通知信息
                    // PayResult parses the raw result string so its status code can be compared.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent_success = new Intent(PayFailureActivity.this, PaySuccessActivity.class);
                        startActivity(intent_success);
                        PayFailureActivity.this.finish();
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                        }
                    }
                }
                break;
            }
        }
    }
}

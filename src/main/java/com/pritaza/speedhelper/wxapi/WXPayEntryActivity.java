/*
 * Receives the result of a WeChat payment and sends the user to a success or failure screen.
 * onCreate reads the saved order id and passes the launching intent to the SDK, which calls back
 * into onResp; onNewIntent does the same for later intents. For a payment response, errCode 0
 * opens the success screen. Any other code sends a status update for the order to the server, asks
 * subscribers to close the order confirmation screen and opens the failure screen. Either way a
 * CloseEvent is posted and this activity finishes.
 */
package com.pritaza.speedhelper.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.activity.PayFailureActivity;
import com.pritaza.speedhelper.activity.PaySuccessActivity;
import com.pritaza.speedhelper.base.BaseActivity;
import com.pritaza.speedhelper.entity.JsonParam;
import com.pritaza.speedhelper.event.CloseEvent;
import com.pritaza.speedhelper.event.ClosePayFailure;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.utils.UserSpBusiness;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    private IWXAPI api;
    private Gson mGson;
    private String mOrderid;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_external);

        // Read before the intent is handled, since onResp may send this id to the server.
        mOrderid = UserSpBusiness.getInstance().getOrderid();

        api = WXAPIFactory.createWXAPI(this, Constant.APP_ID);
        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

    }

    @Override
    protected void initFindViewById() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

        mGson = new Gson();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest payment result.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: WeChat pay response
        if (resp.getType() == 5) {
            // 0 is the success code; every other value takes the failure path.
            if (resp.errCode == 0) {
                Intent intent_success = new Intent(WXPayEntryActivity.this, PaySuccessActivity.class);
                startActivity(intent_success);
            } else {
                //支付失败操作
                setOrderState();
                //关闭订单确认页面
                EventBus.getDefault().post(new ClosePayFailure("close"));
                Intent intent_failure = new Intent(WXPayEntryActivity.this, PayFailureActivity.class);
                startActivity(intent_failure);
            }
            // Posted after either branch so screens subscribed to CloseEvent can close before this
            // activity finishes.
            EventBus.getDefault().post(new CloseEvent("close"));
            finish();
        }
    }


    private void setOrderState() {
        // The request runs asynchronously, so onResp goes on to open the failure screen and finish
        // before either callback stops this progress dialog.
        startProgressDialog(this);
        JsonParam json = new JsonParam();
        Map<String, String> param = new HashMap<>();
        // The body is the JsonParam wrapper turned into JSON by Gson, with the order id under the
        // key orderId.
        param.put("orderId", mOrderid);
        json.setParam(param);
        OkHttpUtils
                .postString()
                .url(Constant.URL + Constant.ANDROID_CHAGEDELIVERYCHARGEPAYSTATUS)
                .content(mGson.toJson(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors and replies are handled alike: the dialog closes and the server's
                        // response is not read.
                        stopProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        stopProgressDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Handles the login reply: parses the body into LoginUser and, when code1 is 0, saves its user
 * info, logs the stored copy, toasts success and finishes the activity that started the login.
 * When that activity was opened with a code extra, it first puts the phone into SharedData and
 * starts the next screen from a copy of its own intent, so the caller's extras are passed on.
 */
package com.pritaza.speedhelper.callback;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.pritaza.speedhelper.entity.LoginUser;
import com.pritaza.speedhelper.ui.GiveGetOrderActivity;
import com.pritaza.speedhelper.ui.MapViewPageActivity;
import com.pritaza.speedhelper.ui.SharedData;
import com.pritaza.speedhelper.utils.EmptyUtils;
import com.pritaza.speedhelper.utils.LogUtils;
import com.pritaza.speedhelper.utils.ToastUtils;
import com.pritaza.speedhelper.utils.UserSpBusiness;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Function ：用户点击登录的callback回调
 */

public class LoginCallBack extends StringCallback {
    private Activity mactivity;

    public LoginCallBack(Activity activity) {
        mactivity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Request failures are only printed; the user sees no message.
        e.printStackTrace();
    }

    @Override
    public void onResponse(String response, int id) {
        if (!EmptyUtils.isEmpty(response)) {
            Gson gson = new Gson();
            LoginUser loginUser = gson.fromJson(response, LoginUser.class);
            if (!EmptyUtils.isEmpty(loginUser)) {
                int code = loginUser.getCode1();
                // Any other code1 falls through: nothing is saved, shown or closed.
                if (code == 0) {
                    UserSpBusiness.getInstance().saveUserInfo(loginUser.getUserinfo());
                    String userInfoJo = UserSpBusiness.getInstance().getUserInfoJo();
                    LogUtils.e("login------------" + userInfoJo);
                    ToastUtils.showShortToast(mactivity, "登录成功");
                    Intent caller = mactivity.getIntent();
                    if (caller.hasExtra("code")) { // 旧版首页：code 1 回到首页，code 0 带着地点去下单
                        SharedData.phone = UserSpBusiness.getInstance().getPhone();
                        // A code extra that is not an int reads as the default 1 and leads to
                        // MapViewPageActivity.
                        mactivity.startActivity(new Intent(caller).setClass(mactivity,
                                caller.getIntExtra("code", 1) == 0 ? GiveGetOrderActivity.class : MapViewPageActivity.class));
                    }
                    // A caller without the code extra is just finished, returning to the screen
                    // below it.
                    mactivity.finish();
                }
            }
        }
    }
}

/*
 * Runs a phone-number login screen. The user requests a verification code, the code carried in the
 * server's reply is kept in memory, and the login request is posted only when the typed code
 * matches it. Every click first copies the trimmed phone and code fields into fields that
 * getVerifycode and login then read. Requesting a code starts a 60-second TimeCount, which keeps
 * the request link unclickable and shows the seconds left. Separately, a KeyboardLayout size
 * listener posts show and hide messages to mHandler, which sets the root's top padding using the
 * login button's bottom as recorded before the first draw.
 */
package com.pritaza.speedhelper.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.base.BaseActivity;
import com.pritaza.speedhelper.callback.LoginCallBack;
import com.pritaza.speedhelper.entity.JsonParam;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.utils.AndroidUtil;
import com.pritaza.speedhelper.utils.CommonUtils;
import com.pritaza.speedhelper.utils.EmptyUtils;
import com.pritaza.speedhelper.utils.LogUtils;
import com.pritaza.speedhelper.utils.ToastUtils;
import com.pritaza.speedhelper.view.AndroidBug5497Workaround;
import com.pritaza.speedhelper.view.ClearEditText;
import com.pritaza.speedhelper.view.KeyboardLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mLoginclose;
    private ClearEditText mPhone;
    private ClearEditText mVerifycode;
    private TextView mSendVerifycode;
    private Button mBt_login;
    /**
     * Countdown created in initEvent and started by getVerifycode; it must exist before the first
     * code request.
     */
    private TimeCount time;
    /**
     * Code taken from the last successful code-request reply. It stays null until a reply arrives,
     * and equals(null) is false, so login rejects every typed code before then.
     */
    private String getverifycode;
    /**
     * Trimmed field contents copied in onClick before each action runs; login and getVerifycode
     * read these copies, not the views.
     */
    private String phone;
    private String verifycode;
    private TextView mTv_appversion;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initFindViewById() {
        mLoginclose = (ImageView) findViewById(R.id.iv_login_close);
        mPhone = (ClearEditText) findViewById(R.id.et_login_phone);
        mVerifycode = (ClearEditText) findViewById(R.id.et_login_verifycode);
        mSendVerifycode = (TextView) findViewById(R.id.tv_login_verifycode);
        mBt_login = (Button) findViewById(R.id.bt_login);
        mTv_appversion = (TextView) findViewById(R.id.tv_appversion);
    }

    private KeyboardLayout mRoot;
    /**
     * True until the first pre-draw pass, so mLoginBottom is captured once, from the initial
     * layout, and later passes never overwrite it.
     */
    private boolean mGetBottom = true;
    private int mLoginBottom;
    /**
     * Message codes posted from the size listener to mHandler; they are only compared in
     * handleMessage.
     */
    private static final int KEYBOARD_SHOW = 0x10;
    private static final int KEYBOARD_HIDE = 0x20;
    private static final String TAG = "KeyboardLayoutTAG";

    @Override
    protected void initEvent() {
        mLoginclose.setOnClickListener(this);
        mSendVerifycode.setOnClickListener(this);
        mBt_login.setOnClickListener(this);
        // Both fields use the phone input type, so the code field gets the same phone keypad as
        // the number field.
        mVerifycode.setInputType(InputType.TYPE_CLASS_PHONE);
        mPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        AndroidBug5497Workaround.assistActivity(this);
        // mRoot is looked up here rather than in initFindViewById; it must be assigned before the
        // listeners below are attached and before mHandler handles a message, because both
        // dereference it.
        mRoot = (KeyboardLayout) findViewById(R.id.root_view);
        mRoot.setOnSizeChangedListener(new KeyboardLayout.onSizeChangedListener() {
            @Override
            public void onChanged(boolean showKeyboard) {
                // The padding is not changed here. A message is queued on mHandler and applied
                // when the handler's looper processes it.
                if (showKeyboard) {
                    mHandler.sendMessage(mHandler.obtainMessage(KEYBOARD_SHOW));
                    Log.d(TAG, "show keyboard");
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(KEYBOARD_HIDE));
                }
            }
        });
        mRoot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The button's bottom is recorded only on the first pass. Returning true lets
                // every draw proceed, and the listener stays registered afterwards.
                if (mGetBottom) {
                    mLoginBottom = mBt_login.getBottom();
                }
                mGetBottom = false;
                return true;
            }
        });
        // 60 000 ms in total with a tick every 1 000 ms; each tick shows the remaining
        // milliseconds divided by 1000.
        time= new TimeCount(1000  * 60,1000);
    }

    /**
     * Handler built with the no-argument constructor, so it is bound to the looper of the thread
     * that creates the activity. On show, it sets the root's top padding to the root's current
     * bottom minus the recorded button bottom; for example, a root bottom of 1200 and a button
     * bottom of 900 give 300 px. On hide, the padding is cleared to 0.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case KEYBOARD_SHOW:
                    int mRootBottom = mRoot.getBottom();
                    Log.d(TAG, "the mLoginBottom is  " + mLoginBottom);
                    mRoot.setPadding(0, mRootBottom - mLoginBottom, 0, 0);
                    break;
                case KEYBOARD_HIDE:
                    mRoot.setPadding(0, 0, 0, 0);
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        PackageManager pm = getPackageManager();
        try {
            // Flags 0 ask for basic package info only. If the lookup fails, the stack trace is
            // printed and the label keeps its layout text.
            PackageInfo packinfo = pm.getPackageInfo(this.getPackageName(), 0);
            String versionName = packinfo.versionName;
            mTv_appversion.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, even the close icon, so login and getVerifycode
        // always see the current trimmed input.
        phone = mPhone.getText().toString().trim();
        verifycode = mVerifycode.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_login_close:
                finish();
                break;
            case R.id.tv_login_verifycode:
                getVerifycode();
                break;
            case R.id.bt_login:
                login();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order (empty phone, empty code, code mismatch) and stop at the first
     * failure with a toast. Only an exact, case-sensitive match against the stored code sends the
     * login request.
     */
    private void login() {
        if (EmptyUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(this, "请输入手机号");
        } else if (EmptyUtils.isEmpty(this.verifycode)) {
            ToastUtils.showShortToast(this, "请输入验证码");
        } else if (!this.verifycode.equals(this.getverifycode)) {
            ToastUtils.showShortToast(this, "验证码不正确，请确认后再试");
        } else {
            sendPostJsonLogin();
        }
    }
    /**
     * Only the account and Constant.TYPECODE go into the body, wrapped in a JsonParam and
     * serialized with Gson. The reply is handled by LoginCallBack, which receives this activity.
     */
    private void sendPostJsonLogin() {
        JsonParam json = new JsonParam();
        Map<String, String> param = new HashMap<>();
        param.put("account", phone);
        param.put("type", Constant.TYPECODE);
        json.setParam(param);
        OkHttpUtils
                .postString()
                .url(Constant.URL + Constant.LOGIN_LOGINORREG)
                .content(new Gson().toJson(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new LoginCallBack(this));
    }

    private void getVerifycode() {
        // An empty number and an invalid number give different toasts. The countdown starts before
        // the request is sent, so the link stays locked for 60 s even if the request then fails.
        if (!EmptyUtils.isEmpty(phone)) {
            if (CommonUtils.isMobileNO(phone)) {
                time.start();
                sentVerifycode(phone);
            } else {
                ToastUtils.showShortToast(this, "请检查手机号是否正确");
            }
        } else {
            ToastUtils.showShortToast(this, "请填写手机号");
        }
    }

    private void sentVerifycode(String phone) {
        startProgressDialog(this);
        Map<String, String> param = new HashMap<>();
        // One millisecond timestamp is both sent and passed with the phone to
        // AndroidUtil.makeSecretKey, so the two values in the body come from the same instant.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        param.put("telphone", phone);
        param.put("timeStamp", timeStamp);
        param.put("secretKey", AndroidUtil.makeSecretKey(phone, timeStamp));
        param.put("orgID", "NO");
        String toJson = new Gson().toJson(param);
        OkHttpUtils
                .postString()
                .url(Constant.URL + Constant.ANDROID_GETPHONEVERIFYBYTEL)
                .content(toJson)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty reply skips parsing. A JSONException is only printed, so the
                        // dialog is still stopped below whether or not parsing succeeded.
                        if (EmptyUtils.isNotEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("code");
                                String info = jsonObject.getString("info");
                                // code arrives as a string and is parsed to int, where 0 means
                                // success. On success the stored code is the second '!'-separated
                                // segment of info, so info "sent!4829" gives "4829", which login
                                // later compares against. On failure, info itself is shown.
                                if (Integer.parseInt(code) == 0) {
                                    getverifycode = info.split("!")[1];
                                    AndroidUtil.showSoftInputFromWindow(LoginActivity.this, mVerifycode);
                                    ToastUtils.showLongToast(LoginActivity.this, "验证码发送成功");
                                } else {
                                    ToastUtils.showLongToast(LoginActivity.this, info);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        stopProgressDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks OkHttpUtils to cancel requests tagged with this activity once it is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Drives the code-request link: while counting it is unclickable and shows the seconds left,
     * and when the count ends it becomes clickable again with retry text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            mSendVerifycode.setText("重新获取");
            mSendVerifycode.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            mSendVerifycode.setClickable(false);
            // Integer division truncates, so 45 500 ms left shows as 45s.
            mSendVerifycode.setText(millisUntilFinished / 1000 + "s后重新获取");
            LogUtils.d("执行了。。。onTick");
        }
    }
}

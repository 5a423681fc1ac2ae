/*
 * Lets the user type a new nickname and posts it as JSON to the nickname-update endpoint. The name
 * shown on the previous screen arrives in the "nickname" extra and is used only as the hint, so
 * the field starts empty. On a zero response code the name is saved as the cached nickname and the
 * activity finishes, and PersonaInfoActivity shows it in onResume. An inner TextWatcher cuts input
 * back when it goes past charMaxNum characters.
 */
package com.pritaza.speedhelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.base.BaseActivity;
import com.pritaza.speedhelper.entity.JsonParam;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.utils.EmptyUtils;
import com.pritaza.speedhelper.utils.ToastUtils;
import com.pritaza.speedhelper.utils.UserSpBusiness;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviseUserName extends BaseActivity implements View.OnClickListener {
    private ImageView mIv_all_back;
    private TextView mTv_alltitle;
    private EditText mTv_username_nickname;
    private Button mBt_username_ensure;
    /**
     * The limit EditChangedListener enforces, matching the 1-20 range in its warning toast.
     */
    private final int charMaxNum = 20; // 输入文字的最大长度
    private String mNicikname;

    @Override
    protected void initContentView(Bundle savedInstanceSte) {
        setContentView(R.layout.activity_username);
    }

    @Override
    protected void initFindViewById() {
        mIv_all_back = (ImageView) findViewById(R.id.iv_all_back);
        mTv_alltitle = (TextView) findViewById(R.id.tv_alltitle);
        mTv_username_nickname = (EditText) findViewById(R.id.tv_username_nickname);
        mBt_username_ensure = (Button) findViewById(R.id.bt_username_ensure);

    }

    @Override
    protected void initEvent() {
        mIv_all_back.setOnClickListener(this);
        mBt_username_ensure.setOnClickListener(this);
        mTv_username_nickname.addTextChangedListener(new EditChangedListener());
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (EmptyUtils.isNotEmpty(intent)) {
            String nickname = intent.getStringExtra("nickname");
            mTv_username_nickname.setHint(nickname);
        }
        mTv_alltitle.setText(R.string.nickname);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_all_back:
                finish();
                break;
            case R.id.bt_username_ensure:
                // Trimmed, so input made only of spaces counts as empty and gets a toast instead
                // of a request.
                mNicikname = mTv_username_nickname.getText().toString().trim();
                if (EmptyUtils.isNotEmpty(mNicikname)) {
                    reviseNickName(mNicikname);
                } else {
                    ToastUtils.showShortToast(this, "您还没有设置新的昵称！");
                }
                break;
        }
    }

    private void reviseNickName(final String nicikname) {
        // The id is added only when present; type is always Constant.TYPECODE, and nickName is the
        // trimmed input.
        String id = UserSpBusiness.getInstance().getID();
        JsonParam json = new JsonParam();

        Map<String, String> user = new HashMap<String, String>();
        if (EmptyUtils.isNotEmpty(id)) {
            user.put("id", id);
        }
        user.put("type", Constant.TYPECODE);
        user.put("nickName", nicikname);
        json.setUser(user);
        String s = new Gson().toJson(json);
        System.out.println(s);
        //修改用户昵称
        OkHttpUtils.postString().url(Constant.URL + Constant.MG_UPDATENICKNAME)
                .content(new Gson().toJson(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(ReviseUserName.this, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (EmptyUtils.isNotEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString("code");
                        String info = jsonObject.getString("info");

                        // Success stores the name locally rather than reading it back from the
                        // server; finishing returns to PersonaInfoActivity, whose onResume shows
                        // the cached nickname first.
                        if (Integer.valueOf(code)==0){
                            UserSpBusiness.getInstance().saveCacheNickName(nicikname);
                            //跳转到上一个界面，再次显示
                            ToastUtils.showShortToast(ReviseUserName.this,info);
                            finish();
                        }else {
                            ToastUtils.showShortToast(ReviseUserName.this,info);
                        }
                    } catch (JSONException e) {
                        // A malformed body or a missing code or info key ends here with a generic
                        // server-error toast; an empty response shows no message at all.
                        e.printStackTrace();
                        ToastUtils.showShortToast(ReviseUserName.this, "服务器异常，请您稍后再试");
                    }
                }
            }
        });
    }

    /**
     * Holds the field to charMaxNum characters by checking after each edit.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp; // 监听前的文本
        private int editStart; // 光标开始位置
        private int editEnd; // 光标结束位置


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps a reference to the text before the change; afterTextChanged checks its length
            // against the limit.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mTv_username_nickname.getSelectionStart();
            editEnd = mTv_username_nickname.getSelectionEnd();
            // When over the limit, deletes from just before the cursor to the selection end, e.g.
            // typing a 21st character with the cursor at 21 deletes range 20 to 21 and leaves 20.
            // The text is then set again with the cursor at the end; with the cursor at 0 the
            // deletion is skipped.
            if (temp.length() > charMaxNum) {
                if (editStart!=0){
                    s.delete(editStart - 1, editEnd);
                }
                mTv_username_nickname.setText(s);
                mTv_username_nickname.setSelection(s.length());
                ToastUtils.showLongToast(ReviseUserName.this, "请输入1-20位以内的有效昵称");
            }
        }
    }
}

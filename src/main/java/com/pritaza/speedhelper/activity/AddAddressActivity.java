/*
 * Collects a new favourite address and posts it to the server. Choosing a location opens
 * SearchPlaceActivity with request code 3, passing any earlier choice along. The result fills the
 * shared fields latitude, longitude, selectedAddress and detailAddress and updates the screen.
 * Save re-reads the name, phone and detail inputs and checks them; saveAddress then sends them
 * with the stored user phone as JSON. A success code closes the screen, and any other reply only
 * shows its message; EditChangedListener caps the length of two inputs.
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

/*
新增收藏地址页面
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIv_all_back;
    private TextView mTv_alltitle;
    private Button mBt_addaddress_save;
    private TextView mTv_address_check;
    private EditText mEd_addaddress_detaile;
    private EditText mTv_addaddress_username;
    private EditText mTv_addaddaddress_phone;
    private String mNickname;
    private String mPhone;
    private String mDetaileAddress;
    /**
     * Filled only from the location picker's result; save is refused while it is empty.
     */
    private String selectedAddress = "";// 选中位置的地址
    private String detailAddress = "";

    /**
     * Zero in either coordinate counts as no chosen point, so the picker is opened without a
     * starting position.
     */
    private double latitude = 0;
    private double longitude = 0;

    /**
     * Phone of the current user read from stored preferences, sent as tel beside the typed contact
     * phone.
     */
    private String mTel;
    private EditText mEd_addaddress_detaile1;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_addaddress);

    }

    @Override
    protected void initFindViewById() {
        mIv_all_back = (ImageView) findViewById(R.id.iv_all_back);
        mTv_alltitle = (TextView) findViewById(R.id.tv_alltitle);
        mBt_addaddress_save = (Button) findViewById(R.id.bt_addaddress_save);
        mTv_address_check = (TextView) findViewById(R.id.tv_address_check);
        mEd_addaddress_detaile = (EditText) findViewById(R.id.ed_addaddress_detaile);
        mTv_addaddress_username = (EditText) findViewById(R.id.tv_addaddress_username);
        mTv_addaddaddress_phone = (EditText) findViewById(R.id.tv_addaddaddress_phone);
        mEd_addaddress_detaile1 = (EditText) findViewById(R.id.ed_addaddress_detaile);
    }

    @Override
    protected void initEvent() {
        mIv_all_back.setOnClickListener(this);
        mBt_addaddress_save.setOnClickListener(this);
        mTv_address_check.setOnClickListener(this);
        //添加输入框监听器，限制输入字数
        mTv_addaddress_username.addTextChangedListener(new EditChangedListener(mTv_addaddress_username, 4, mNickname));
        mEd_addaddress_detaile.addTextChangedListener(new EditChangedListener(mEd_addaddress_detaile, 40, detailAddress));
    }

    @Override
    protected void initData() {
        mTv_alltitle.setText("新增地址");
        mTel = UserSpBusiness.getInstance().getPhone();
    }

    @Override
    public void onClick(View v) {
        // All three inputs are read on every click, so saveAddress sends what is on screen, and a
        // typed detail replaces the one the picker returned.
        mNickname = mTv_addaddress_username.getText().toString().trim();
        mPhone = mTv_addaddaddress_phone.getText().toString().trim();
        detailAddress = mEd_addaddress_detaile.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_all_back:
                finish();
                break;
            case R.id.tv_address_check:
                Intent intent = new Intent(AddAddressActivity.this, SearchPlaceActivity.class);
                intent.putExtra("addaddress", 3);
                if (EmptyUtils.isNotEmpty(selectedAddress)) {
                    intent.putExtra("address", selectedAddress);
                }
                if (EmptyUtils.isNotEmpty(detailAddress)) {
                    intent.putExtra("oraddress", detailAddress);
                }
                if (latitude == 0 || longitude == 0) {

                } else {
                    intent.putExtra("bLatitude", latitude);
                    intent.putExtra("bLongitude", longitude);
                }
                startActivityForResult(intent, 3);
                break;
            case R.id.bt_addaddress_save:
                // Checks run phone, then chosen address, then detail, so only the first missing
                // item is reported; an empty phone, for example, hides a missing address.
                if (EmptyUtils.isNotEmpty(mPhone)) {
                    if (EmptyUtils.isNotEmpty(selectedAddress)) {
                        if (EmptyUtils.isNotEmpty(detailAddress)) {
                            saveAddress();
                        } else {
                            ToastUtils.showLongToast(AddAddressActivity.this, "详细地址不能为空");
                        }
                    } else {
                        ToastUtils.showLongToast(AddAddressActivity.this, "请选择收藏地址");
                    }
                } else {
                    ToastUtils.showLongToast(AddAddressActivity.this, "手机号不能为空");
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so any returned data for request code 3 replaces the
        // chosen point and both address texts, with coordinates defaulting to 0 when absent.
        if (data != null) {
            if (requestCode == 3) {
                latitude = data.getDoubleExtra("latitude", 0);
                longitude = data.getDoubleExtra("longitude", 0);
                selectedAddress = data.getStringExtra("address");
                detailAddress = data.getStringExtra("orAddress");
                mTv_address_check.setTextColor(getResources().getColor(R.color.black));
                mTv_address_check.setText(selectedAddress);
                mEd_addaddress_detaile1.setText(detailAddress);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    //输入字数监听
    class EditChangedListener implements TextWatcher {
        /**
         * Holds the sequence passed to beforeTextChanged; its length decides in afterTextChanged
         * whether the cap was passed.
         */
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private int num;
        private EditText mEditText;
        private String text;

        public EditChangedListener(EditText editText, int i, String text) {
            mEditText = editText;
            this.num = i;
            this.text = text;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mEditText.getSelectionStart();
            editEnd = mEditText.getSelectionEnd();
            // Example with num 4: typing a fifth character with the caret at 5 deletes range 4 to
            // 5, the character just left of the caret. The text is then written back, the caret
            // moved to the end and the limit toast shown. With the caret at 0 nothing is deleted,
            // but the text is still written back and the toast still shows.
            if (temp.length() > num) {
                if (editStart != 0) {
                    s.delete(editStart - 1, editEnd);
                }
                text = s.toString();
                mEditText.setText(s);
                mEditText.setSelection(s.length());
                ToastUtils.showLongToast(AddAddressActivity.this, "请输入1-" + num + "位以内的有效字符");
            }
        }

    }


    /**
     * Builds string parameters (latitude 31.2 becomes "31.2"), wraps them in JsonParam and posts
     * the Gson output as UTF-8 JSON to Constant.URL plus the collection path. The progress dialog
     * opened first is closed on both the error and the response path.
     */
    private void saveAddress() {
        //显示进度条
        startProgressDialog(AddAddressActivity.this);
        JsonParam json = new JsonParam();
        Map<String, String> param = new HashMap<String, String>();
        param.put("latitude", latitude + "");
        param.put("longitude", longitude + "");
        param.put("userName", mNickname);
        param.put("eAddress", selectedAddress);
        param.put("phone", mPhone);
        param.put("orAddress", detailAddress);
        param.put("tel", mTel);
        param.put("type", Constant.TYPECODE);
        json.setParam(param);
        OkHttpUtils
                .postString()
                .url(Constant.URL + Constant.ANDROID_NEWCOLLECTIONADDRESS)
                .content(new Gson().toJson(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //消失进度条
                        stopProgressDialog();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body shows nothing and leaves the screen open; a reply must
                        // carry code and info, with code parsed as an integer where 0 means saved.
                        if (EmptyUtils.isNotEmpty(response)) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("code");
                                String info = jsonObject.getString("info");
                                if (Integer.valueOf(code) == 0) {
                                    ToastUtils.showShortToast(AddAddressActivity.this, info);
                                    // Returns to the previous screen without setting a result.
                                    finish();
                                } else {
                                    ToastUtils.showShortToast(AddAddressActivity.this, info);
                                }
                            } catch (JSONException e) {
                                // A malformed reply is only logged; the dialog is still closed
                                // below because the catch sits inside this branch.
                                e.printStackTrace();
                            }
                        }
                        //消失进度条
                        stopProgressDialog();

                    }
                });
    }

}

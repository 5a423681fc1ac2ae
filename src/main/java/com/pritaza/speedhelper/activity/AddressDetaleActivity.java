/*
 * Shows one saved address for editing and sends the changes to the server. The record comes in as
 * the serializable extra domainsBean and fills the form. Tapping the place text opens
 * SearchPlaceActivity with request code 4, and its result replaces the coordinates and texts.
 * Save, delete and the default switch each post a JsonParam body built with Gson; each shows a
 * progress dialog that the callbacks close, and treats a response code of 0 as success. The fields
 * eAddress, bLatitude, bLongitude and mMyaddressid carry the intent and search data into the save
 * request, and an inner TextWatcher caps field lengths.
 */
package com.pritaza.speedhelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.base.BaseActivity;
import com.pritaza.speedhelper.entity.AddressEntity;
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

/**
 * 地址详情
 */
public class AddressDetaleActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView mIv_all_back;
    private TextView mTv_alltitle;
    private TextView mIv_all_selectcity;
    private Button mBt_addaddress_save;
    private TextView mTv_address_check;
    private EditText mEd_addaddress_detaile;
    private EditText mTv_addaddress_username;
    private EditText mTv_addaddaddress_phone;
    private SwitchButton mSb_addaddress_detaile;
    /**
     * Place name from the record or the place search; sent as eAddress on save and passed to the
     * search screen when not empty.
     */
    private String eAddress = "";
    /**
     * Detailed address shown in the edit box; replaced by the orAddress extra when a place search
     * returns.
     */
    private String bDetailAddress = "";
    /**
     * Coordinates start at 0.0, which the search launch treats as unset: they are forwarded only
     * when both are non-zero.
     */
    private double bLatitude = 0.0d;
    private double bLongitude = 0.0d;
    /**
     * Server id of the record being edited, sent as id in the update request; it stays null when
     * no record came in the intent.
     */
    private String mMyaddressid;
    /**
     * Record from the domainsBean extra; delete and the default switch send nothing when it is
     * empty.
     */
    private AddressEntity.DomainsBean mDomainsBean;
    private String mPhone = "";
    private String mUserName = "";
    /**
     * Refreshed from the detail box at the start of every onClick, before any branch reads it.
     */
    private String mOraddress;
    private String mAccount;
    private Gson mGson;
    /**
     * Id from the addressid extra, sent as cancelId next to this record's id when the switch is
     * turned on.
     */
    private String mAddressid;

    @Override
    protected void initContentView(Bundle savedInstanceSte) {
        setContentView(R.layout.activity_addressdetale);

    }

    @Override
    protected void initFindViewById() {
        mIv_all_back = (ImageView) findViewById(R.id.iv_all_back);
        mTv_alltitle = (TextView) findViewById(R.id.tv_alltitle);
        mIv_all_selectcity = (TextView) findViewById(R.id.iv_all_selectcity);
        mBt_addaddress_save = (Button) findViewById(R.id.bt_addaddress_save);
        mTv_address_check = (TextView) findViewById(R.id.tv_address_check);
        mEd_addaddress_detaile = (EditText) findViewById(R.id.ed_addaddress_detaile);
        mTv_addaddress_username = (EditText) findViewById(R.id.tv_addaddress_username);
        mTv_addaddaddress_phone = (EditText) findViewById(R.id.tv_addaddaddress_phone);
        mSb_addaddress_detaile = (SwitchButton) findViewById(R.id.sb_addaddress_detaile);
    }

    @Override
    protected void initEvent() {
        mIv_all_back.setOnClickListener(this);
        mIv_all_selectcity.setOnClickListener(this);
        mSb_addaddress_detaile.setOnCheckedChangeListener(this);
        mBt_addaddress_save.setOnClickListener(this);
        mTv_address_check.setOnClickListener(this);
        // Caps the user name at 4 characters and the detail address at 40.
        mTv_addaddress_username.addTextChangedListener(new EditChangedListener(mTv_addaddress_username, 4, mUserName));
        mEd_addaddress_detaile.addTextChangedListener(new EditChangedListener(mEd_addaddress_detaile, 40, mOraddress));
    }

    @Override
    protected void initData() {
        mGson = new Gson();
        mAccount = UserSpBusiness.getInstance().getAccount();
        Intent intent = getIntent();
        if (intent != null && EmptyUtils.isNotEmpty(intent)) {
            mDomainsBean = (AddressEntity.DomainsBean) intent.getSerializableExtra("domainsBean");
            if (EmptyUtils.isNotEmpty(mDomainsBean)) {
                // Copies the record into the fields that the search launch and saveAddress read
                // later.
                mUserName = mDomainsBean.getUserName();
                mPhone = mDomainsBean.getPhone();
                eAddress = mDomainsBean.getName();
                bLatitude = mDomainsBean.getLatitude();
                bLongitude = mDomainsBean.getLongitude();
                bDetailAddress = mDomainsBean.getOrAddress();
                mMyaddressid = mDomainsBean.getId();
            }
            mAddressid = intent.getStringExtra("addressid");
            mTv_addaddress_username.setText(mUserName);
            mTv_addaddaddress_phone.setText(mPhone);
            mTv_address_check.setText(eAddress);
            mTv_address_check.setTextColor(getResources().getColor(R.color.black));
            mEd_addaddress_detaile.setText(bDetailAddress);
            // An isCollection value of 2 marks the default; the no-event setter turns the switch
            // on without calling onCheckedChanged, so opening the screen sends no request.
            if (mDomainsBean.getIsCollection() == 2) {//默认地址
                mSb_addaddress_detaile.setCheckedImmediatelyNoEvent(true);
            }
        }
        // Title and header text are set even without an intent; the right-hand header text works
        // as the delete button.
        mTv_alltitle.setText("地址详情");
        mIv_all_selectcity.setVisibility(View.VISIBLE);
        mIv_all_selectcity.setText("删除");
        mIv_all_selectcity.setTextColor(getResources().getColor(R.color.red));
    }

    @Override
    public void onClick(View v) {
        // Inputs are read before the switch so every branch sees the current form; the trimmed
        // detail text feeds both the search launch and save.
        mOraddress = mEd_addaddress_detaile.getText().toString().trim();
        String username = mTv_addaddress_username.getText().toString().trim();
        String phone = mTv_addaddaddress_phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_all_back:
                finish();
                break;
            case R.id.tv_address_check:
                Intent intent = new Intent(this, SearchPlaceActivity.class);
                // Request code 4 must match the case in onActivityResult; the search screen also
                // receives detaleaddress=4.
                intent.putExtra("detaleaddress", 4);
                if (EmptyUtils.isNotEmpty(eAddress)) {
                    intent.putExtra("address", eAddress);
                }
                if (EmptyUtils.isNotEmpty(mOraddress)) {
                    intent.putExtra("oraddress", mOraddress);
                }
                // A coordinate of exactly 0 counts as unset, so a point with either coordinate at
                // 0 is not forwarded.
                if (bLatitude != 0 && bLongitude != 0) {
                    intent.putExtra("bLatitude", bLatitude);
                    intent.putExtra("bLongitude", bLongitude);
                }
                startActivityForResult(intent, 4);
                break;
            case R.id.bt_addaddress_save:
                // Phone is checked before detail, and an empty user name is allowed. Example: with
                // both phone and detail empty, only the phone toast appears.
                if (EmptyUtils.isNotEmpty(phone)) {
                    if (EmptyUtils.isNotEmpty(mOraddress)) {
                        saveAddress(username, phone, mOraddress);
                    } else {
                        ToastUtils.showLongToast(this, "详细地址不能为空");
                    }
                } else {
                    ToastUtils.showLongToast(this, "手机号不能为空");
                }
                break;
            case R.id.iv_all_selectcity:
                // Deletes by the record's own id; without a record the click does nothing.
                if (EmptyUtils.isNotEmpty(mDomainsBean))
                    deleteAddress(mDomainsBean.getId());
                break;
            default:
                break;

        }
    }

    /**
     * Posts id, cancelId and type: id is the address to make default and cancelId the one to
     * clear, and either may be empty. The success toast depends on the switch's state when the
     * response arrives. On a network error the dialog closes and the switch keeps its new
     * position.
     */
    private void setDefaultAddress(String id, String cancelId) {
        startProgressDialog(this);
        JsonParam json = new JsonParam();
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        param.put("cancelId", cancelId);
        param.put("type", Constant.TYPECODE);
        json.setParam(param);
        // The body is the Gson JSON of the JsonParam wrapper, sent as UTF-8 application/json.
        OkHttpUtils.postString().url(Constant.URL + Constant.ANDROID_SETDEFAULTADDRESS).content(mGson.toJson(json)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                stopProgressDialog();
            }

            @Override
            public void onResponse(String s, int i) {
                if (EmptyUtils.isNotEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String code = jsonObject.getString("code");
                        String info = jsonObject.getString("info");
                        // The code arrives as a string and is parsed as an integer; anything but 0
                        // shows the server's info text.
                        if (Integer.valueOf(code) == 0) {
                            boolean checked = mSb_addaddress_detaile.isChecked();
                            if (checked) {
                                ToastUtils.showShortToast(AddressDetaleActivity.this, "设置默认地址成功！");
                            } else {
                                ToastUtils.showShortToast(AddressDetaleActivity.this, "取消默认地址成功！");
                            }
                        } else {
                            ToastUtils.showShortToast(AddressDetaleActivity.this, info);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The dialog is closed on every response path, including an empty body and a JSON
                // failure.
                stopProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-null data for request 4 is applied, whatever resultCode is.
        if (data != null) {
            switch (requestCode) {
                case 4:
                    // Missing coordinates fall back to 0.0, so a later search launch will not
                    // forward them.
                    bLatitude = data.getDoubleExtra("latitude", 0.00);
                    bLongitude = data.getDoubleExtra("longitude", 0.00);
                    eAddress = data.getStringExtra("address");
                    bDetailAddress = data.getStringExtra("orAddress");
                    mTv_address_check.setTextColor(getResources().getColor(R.color.black));
                    mTv_address_check.setText(eAddress);
                    // Setting this text also runs the 40-character watcher.
                    mEd_addaddress_detaile.setText(bDetailAddress);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts id and type. On code 0 the screen closes with no toast, and otherwise info is shown.
     * On a network error this request, unlike the others, shows the exception message.
     */
    private void deleteAddress(String id) {
        startProgressDialog(this);
        JsonParam json = new JsonParam();
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        param.put("type", Constant.TYPECODE);
        json.setParam(param);
        OkHttpUtils.postString().url(Constant.URL + Constant.ANDROID_DELETECOLLECTIONADDRESS).content(mGson.toJson(json)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtils.showShortToast(AddressDetaleActivity.this, e.getMessage());
                stopProgressDialog();
            }

            @Override
            public void onResponse(String s, int i) {
                if (EmptyUtils.isNotEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String code = jsonObject.getString("code");
                        String info = jsonObject.getString("info");
                        if (Integer.valueOf(code) == 0) {
                            finish();
                        } else {
                            ToastUtils.showShortToast(AddressDetaleActivity.this, info);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                stopProgressDialog();
            }
        });
    }

    /**
     * Sends the whole form plus the stored place data as an update of mMyaddressid. The parameters
     * shadow the same-named fields, so mPhone and mOraddress here are the values read in onClick.
     * String concatenation turns the coordinates into text: 31.2 becomes "31.2" and an unset one
     * "0.0". tel carries the account read from UserSpBusiness.
     */
    private void saveAddress(String mUsername, String mPhone, String mOraddress) {
        startProgressDialog(this);
        JsonParam json = new JsonParam();
        Map<String, String> param = new HashMap<>();
        param.put("latitude", "" + bLatitude);
        param.put("longitude", "" + bLongitude);
        param.put("userName", mUsername);
        param.put("eAddress", eAddress);
        param.put("phone", mPhone);
        param.put("orAddress", mOraddress);
        param.put("tel", mAccount);
        param.put("type", Constant.TYPECODE);
        param.put("id", mMyaddressid);
        json.setParam(param);
        OkHttpUtils.postString().url(Constant.URL + Constant.ANDROID_UPDATACOLLECTIONADDRESS).content(new Gson().toJson(json)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                stopProgressDialog();
            }

            @Override
            public void onResponse(String s, int i) {
                if (EmptyUtils.isNotEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String code = jsonObject.getString("code");
                        String info = jsonObject.getString("info");
                        // Success shows the server's info and closes the screen; failure shows
                        // info and keeps the form open.
                        if (Integer.valueOf(code) == 0) {//保存成功
                            ToastUtils.showShortToast(AddressDetaleActivity.this, info);
                            finish();
                        } else {
                            ToastUtils.showShortToast(AddressDetaleActivity.this, info);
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
    }

    /**
     * Limits an EditText to num characters. After each edit, when temp's length exceeds num, it
     * deletes from one before the cursor start to the selection end. It then writes the text back,
     * puts the cursor at the end and shows a toast naming the limit.
     */
    class EditChangedListener implements TextWatcher {

        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private EditText mEditText;
        private int num;
        private String text;

        /**
         * @param editText
         * @param num       字符长度范围  1~num
         */


        public EditChangedListener(EditText editText, int num, String text) {
            mEditText = editText;
            this.num = num;
            this.text = text;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //限制为1到num个字符
            editStart = mEditText.getSelectionStart();
            editEnd = mEditText.getSelectionEnd();
            // Example with num 4: typing "e" at the end of "abcd" puts the cursor at 5, so
            // delete(4, 5) leaves "abcd". With the cursor at 0 nothing is deleted, but the text is
            // still reset and the toast shown.
            if (temp.length() > num) {
                if (editStart != 0) {
                    s.delete(editStart - 1, editEnd);
                }
                text = s.toString();
                mEditText.setText(s);
                mEditText.setSelection(s.length());
                ToastUtils.showLongToast(AddressDetaleActivity.this, "请输入1-" + num + "位以内的有效字符");
            }
        }
    }

    /**
     * Turning the switch on sends this record as id and mAddressid, or an empty string, as
     * cancelId. Turning it off sends an empty id and this record as cancelId. Without a record
     * nothing is sent.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (EmptyUtils.isNotEmpty(mDomainsBean)) {
                if (EmptyUtils.isNotEmpty(mAddressid)) {
                    setDefaultAddress(mDomainsBean.getId(), mAddressid);
                } else {
                    setDefaultAddress(mDomainsBean.getId(), "");
                }
            }
        } else {
            if (EmptyUtils.isNotEmpty(mDomainsBean)) {
                setDefaultAddress("", mDomainsBean.getId());
            }
        }
    }
}

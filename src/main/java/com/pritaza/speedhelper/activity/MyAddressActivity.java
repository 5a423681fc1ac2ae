/*
 * Shows the user's saved addresses in a swipe-menu list and lets the user set a default, delete an
 * address, open one in detail or start adding a new one. getAddressList loads the list for the
 * stored account, moves any item flagged as default to the front and records its id in default_id.
 * Swipe actions and item clicks index into mDomains by row position, which relies on the adapter
 * showing that same list in that order. Setting a default reloads the whole list from the server,
 * deleting removes the item locally, and the list is fetched again in onResume. Requests show a
 * progress dialog while they run.
 */
package com.pritaza.speedhelper.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.adapter.MyAddressAdapter;
import com.pritaza.speedhelper.base.BaseActivity;
import com.pritaza.speedhelper.entity.AddressEntity;
import com.pritaza.speedhelper.entity.JsonParam;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.utils.EmptyUtils;
import com.pritaza.speedhelper.utils.LogUtils;
import com.pritaza.speedhelper.utils.ToastUtils;
import com.pritaza.speedhelper.utils.UserSpBusiness;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的地址界面
 */
public class MyAddressActivity extends BaseActivity implements View.OnClickListener {

    private SwipeMenuListView mListView;
    private RelativeLayout mRl_address_addaddress;
    private ImageView mIv_all_back;
    private TextView mTv_alltitle;
    private MyAddressAdapter mMyAddressAdapter;
    /**
     * Address list as last loaded, with the default first. Row positions from the list view index
     * directly into it, and the adapter is refreshed from it.
     */
    private LinkedList<AddressEntity.DomainsBean> mDomains;
    private String mAccount;
    /**
     * Bean flagged as default during the last load that contained one.
     */
    private AddressEntity.DomainsBean mDefaultaddress;
    /**
     * Id of the current default address. It starts empty and is overwritten only when a loaded
     * list contains a default, so a reload with no default keeps the earlier id. It is sent as
     * cancelId and passed on to the detail screen.
     */
    private String default_id = "";

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myaddress);
    }

    @Override
    protected void initFindViewById() {
        mListView = (SwipeMenuListView) findViewById(R.id.listView);
        mRl_address_addaddress = (RelativeLayout) findViewById(R.id.rl_address_addaddress);
        mIv_all_back = (ImageView) findViewById(R.id.iv_all_back);
        mTv_alltitle = (TextView) findViewById(R.id.tv_alltitle);
        // The adapter, account and Gson are set up here because getAddressList, called next, uses
        // mGson and the adapter. The first load is skipped when no account is stored.
        mMyAddressAdapter = new MyAddressAdapter(this);
        mAccount = UserSpBusiness.getInstance().getAccount();
        mGson = new Gson();
        if (EmptyUtils.isNotEmpty(mAccount)) {
            getAddressList(mAccount);
        }
        // Each row's swipe menu gets two buttons in the order they are added: index 0 sets the
        // default (98 dp wide) and index 1 deletes (62 dp). These are the indexes the click
        // listener switches on.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "defaultaddress" item
                SwipeMenuItem defaultaddress = new SwipeMenuItem(getApplicationContext());
                // set item background
                defaultaddress.setBackground(new ColorDrawable(getResources().getColor(R.color.color059ffc)));
                // set item width
                defaultaddress.setWidth(dp2px(98));
                // set item title
                defaultaddress.setTitle("设置默认");
                // set item title fontsize
                defaultaddress.setTitleSize(18);
                // set item title font color
                defaultaddress.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(defaultaddress);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.colorff3a32)));
                // set item width
                deleteItem.setWidth(dp2px(62));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);
        // index is the menu button and position is the row. Both actions run only once mDomains is
        // loaded and non-empty. For set-default, the current default_id is sent as cancelId, or an
        // empty string when it is empty.
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        if (EmptyUtils.isNotEmpty(mDomains) && mDomains.size() > 0) {
                            if (EmptyUtils.isNotEmpty(default_id)) {
                                setDefaultAddress(mDomains.get(position).getId(), default_id);
                            } else {
                                setDefaultAddress(mDomains.get(position).getId(), "");
                            }
                        }
                        break;
                    case 1:
                        if (EmptyUtils.isNotEmpty(mDomains) && mDomains.size() > 0) {
                            deleteAddressItem(mDomains.get(position).getId(), position);
                        }
                        break;
                }
                return true;
            }
        });
        // 点击每个item 跳转地址详情界面
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked bean and the current default id are passed to the detail screen as
                // the extras "domainsBean" and "addressid".
                AddressEntity.DomainsBean domainsBean = mDomains.get(position);
                Intent intent = new Intent(MyAddressActivity.this, AddressDetaleActivity.class);
                intent.putExtra("domainsBean", domainsBean);
                intent.putExtra("addressid", default_id);
                startActivity(intent);
            }
        });
    }

    /**
     * Converts dp to pixels with the display density and truncates the result: at density 2.0, 98
     * dp gives 196 px; at 1.5, 62 dp gives 93 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void initEvent() {
        mRl_address_addaddress.setOnClickListener(this);
        mIv_all_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTv_alltitle.setText("我的地址");
    }

    private Gson mGson;

    /**
     * Posts the phone number and type code. On code 0 it replaces mDomains, moves the default to
     * the front, hands the list to the adapter and re-attaches the adapter. A reply Gson cannot
     * parse shows a network-error toast and leaves the list unchanged; a non-zero code leaves it
     * unchanged without a message. The dialog is stopped at the end of every response, empty or
     * not.
     */
    public void getAddressList(final String tel) {
        startProgressDialog(this);
        JsonParam json = new JsonParam();
        Map<String, String> param = new HashMap<>();
        param.put("tel", tel);
        param.put("type", Constant.TYPECODE);
        json.setParam(param);
        OkHttpUtils
                .postString()
                .url(Constant.URL + Constant.ANDROID_GETCOLLECTIONADDRESS)
                .content(mGson.toJson(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShortToast(MyAddressActivity.this, e.getMessage());
                        stopProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (EmptyUtils.isNotEmpty(response)) {
                            AddressEntity addressEntity = null;
                            try {
                                addressEntity = mGson.fromJson(response, AddressEntity.class);
                            } catch (JsonSyntaxException e) {
                                ToastUtils.showShortToast(MyAddressActivity.this, "网络错误");
                            }
                            if (addressEntity != null && addressEntity.getCode() == 0) {
                                // A missing domains array becomes an empty list, so the loop and
                                // the adapter receive a list rather than null.
                                mDomains = addressEntity.getDomains() != null ? addressEntity.getDomains() : new LinkedList<AddressEntity.DomainsBean>();
                                for (int i = 0; i < mDomains.size(); i++) {
                                    // isCollection 2 marks the default. Moving item i to the front
                                    // shifts the earlier items up by one and leaves the indexes
                                    // after i unchanged, so the loop continues without skipping
                                    // anything: [A, B, C] with C as default becomes [C, A, B].
                                    if (mDomains.get(i).getIsCollection() == 2) {
                                        default_id = mDomains.get(i).getId();
                                        mDefaultaddress = mDomains.get(i);
                                        mListView.setSelection(i);
                                        AddressEntity.DomainsBean domainsBean = mDomains.get(i);
                                        mDomains.remove(i);
                                        mDomains.addFirst(domainsBean);
                                    }
                                }
                                mMyAddressAdapter.refreshData(mDomains);
                                // setAdapter runs on every successful load, so the list view is
                                // rebound after each reload.
                                mListView.setAdapter(mMyAddressAdapter);
                                LogUtils.e("" + String.valueOf(mDomains));
                            }
                        }
                        stopProgressDialog();
                    }
                });
    }

    /**
     * Deletes one address by id on the server. position is the row swiped when the request was
     * made; on success it picks the bean that is removed from mDomains before the adapter is
     * notified. A failure code shows info and leaves the list unchanged.
     */
    private void deleteAddressItem(final String id, final int position) {
        startProgressDialog(this);
        JsonParam json = new JsonParam();
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        param.put("type", Constant.TYPECODE);
        json.setParam(param);
        OkHttpUtils
                .postString()
                .url(Constant.URL + Constant.ANDROID_DELETECOLLECTIONADDRESS)
                .content(mGson.toJson(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShortToast(MyAddressActivity.this, e.getMessage());
                        stopProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (EmptyUtils.isNotEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                String code = jsonObject.getString("code");
                                String info = jsonObject.getString("info");
                                if (Integer.parseInt(code) == 0) {
                                    AddressEntity.DomainsBean domainsBean = mDomains.get(position);
                                    mDomains.remove(domainsBean);
                                    mMyAddressAdapter.notifyDataSetChanged();
                                    stopProgressDialog();
                                    ToastUtils.showShortToast(MyAddressActivity.this, info);
                                } else {
                                    ToastUtils.showShortToast(MyAddressActivity.this, info);
                                    stopProgressDialog();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                stopProgressDialog();
                            }

                        }
                    }
                });
    }


    /**
     * On success the whole list is reloaded through getAddressList, so the new default is moved to
     * the top. That branch does not stop the dialog itself and leaves it to getAddressList's
     * callbacks. A failure code shows info, and a parse error shows a network-error toast; both
     * stop the dialog.
     */
    private void setDefaultAddress(String id, String cancelId) {
        startProgressDialog(this);
        final JsonParam json = new JsonParam();
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        param.put("cancelId", cancelId);//之前没有设置默认地址，传cancelId传空字符串，之前有则传之前的id。
        param.put("type", Constant.TYPECODE);
        json.setParam(param);
        OkHttpUtils
                .postString()
                .url(Constant.URL + Constant.ANDROID_SETDEFAULTADDRESS)
                .content(mGson.toJson(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String info = jsonObject.getString("info");
                            if (Integer.parseInt(code) == 0) {
                                getAddressList(mAccount);
                                ToastUtils.showShortToast(MyAddressActivity.this, info);
                            } else {
                                ToastUtils.showShortToast(MyAddressActivity.this, info);
                                stopProgressDialog();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            stopProgressDialog();
                            ToastUtils.showShortToast(MyAddressActivity.this, "网络错误");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_all_back:
                finish();
                break;
            // Opens AddAddressActivity; onResume reloads the list when this screen comes back to
            // the front.
            case R.id.rl_address_addaddress:
                Intent intent = new Intent(this, AddAddressActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAddressList(mAccount);
    }

}

/*
 * Shows a paged, pull-to-refresh list of the user's orders from the order-list endpoint, and lets
 * an order be cancelled or opened in DelivererLocationActivity. A refresh resets page to 1 and
 * replaces mDomains; it comes from a pull, from becoming visible, from a "refresh" argument or
 * from returning from the opened activity. A load-more raises page and appends the next ten-item
 * page to mDomains. Both paths go through sendPostJson, whose callback parses the body into
 * mAllOrder via jsonToBean and then hands mDomains to the adapter. The adapter, item clicks and
 * cancelOrder all share mDomains, so a successful cancel removes the entry from that same list.
 */
package com.pritaza.speedhelper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.activity.DelivererLocationActivity;
import com.pritaza.speedhelper.adapter.WaitSeizeAdapter;
import com.pritaza.speedhelper.base.BaseFragment;
import com.pritaza.speedhelper.entity.JsonParam;
import com.pritaza.speedhelper.entity.OrderEntity;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.impl.ListItemClickHelp;
import com.pritaza.speedhelper.utils.EmptyUtils;
import com.pritaza.speedhelper.utils.LogUtils;
import com.pritaza.speedhelper.utils.ToastUtils;
import com.pritaza.speedhelper.utils.UserSpBusiness;
import com.pritaza.speedhelper.view.pulltorefresh.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitSeizeOrderFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, ListItemClickHelp<OrderEntity.DomainsBean>, AdapterView.OnItemClickListener {
    private PullToRefreshLayout ptrl;
    private ListView listView;
    private WaitSeizeAdapter mWaitSeizeAdapter;
    private Gson mGson;
    private String mPhone;
    /**
     * Last parsed response; replaced on each successful parse and read straight after in
     * onResponse.
     */
    private OrderEntity mAllOrder;
    /**
     * Rows currently shown; the adapter, onItemClick and cancelOrder all read or change this list,
     * so ListView positions index into it.
     */
    private List<OrderEntity.DomainsBean> mDomains;
    /**
     * Created in initView on the UI thread, so the delayed refresh and load-more requests are
     * started from that thread.
     */
    private Handler mHandler;
    /**
     * One-based page sent as the current page; reset to 1 on refresh, raised before a load-more
     * request and lowered again if that request fails, e.g. 2 -> 3 -> back to 2.
     */
    private int page = 1;
    private String mAccount;

    @Override
    public View initView() {
        View mRootView = View.inflate(mContext, R.layout.fragment_waitseizeorder, null);
        ptrl = (PullToRefreshLayout) mRootView.findViewById(R.id.refresh_view);
        listView = (ListView) mRootView.findViewById(R.id.content_view);
        mHandler = new Handler();
        return mRootView;
    }

    @Override
    public void initData() {
        ptrl.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        mWaitSeizeAdapter = new WaitSeizeAdapter(mContext,this);
        listView.setAdapter(mWaitSeizeAdapter);
        mGson = new Gson();
        mPhone = UserSpBusiness.getInstance().getPhone();
        mAccount = UserSpBusiness.getInstance().getAccount();
        Bundle arguments = getArguments();
        if(arguments != null){
            String vieworders = arguments.getString("refresh");
            // A "refresh" value under the "refresh" key makes the list load as soon as the
            // fragment is set up; any other or missing value leaves loading to visibility or a
            // pull.
            if(EmptyUtils.isNotEmpty(vieworders)&&vieworders.equals("refresh")){
                if(ptrl!= null){
                    ptrl.autoRefresh();
                }
            }
        }
    }
    /**
     * Posts the order-list query for the current page and updates the list: on refresh the parsed
     * rows replace mDomains, on load-more they are appended. The filter sends
     * deliveryChargePayStatus 1, the order status list string, the type code and a page size of
     * 10, all as strings.
     */
    private void sendPostJson(final boolean isLoadmore){
        startProgressDialog(getActivity());
        JsonParam json = new JsonParam();
        //param
        HashMap<String, Object> param = new HashMap<>();
        param.put(Constant.TEL, mPhone);
        param.put(Constant.DELIVERYCHARGEPAYSTATUS, String.valueOf(1));
        param.put(Constant.ORDERSTATUSLIST, "(0,14,15)");
        param.put(Constant.TYPE, Constant.TYPECODE);
        param.put(Constant.CURRENTPAGE, String.valueOf(page)); //page
        param.put(Constant.PAGESIZE,"10");
        json.setParam(param);
        OkHttpUtils
                .postString()
                .url(Constant.URL+Constant.ANDROID_GETORDERLISTBYPAGE)
                .content(new Gson().toJson(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Undo the increment done in onLoadMore so a retry requests the same page
                        // again.
                        if (isLoadmore) {
                            page--;
                        }
                        loadFailed(ptrl, isLoadmore);
                    }

                    @Override
                    public void onResponse(final String response, int id) {

                        if(!EmptyUtils.isEmpty(response)){
                            try {
                                // A malformed body is routed to onError with a null Call, so
                                // load-more still rolls back page and the layout shows failure.
                                jsonToBean(response);
                            } catch (JsonSyntaxException e) {
                                onError(null, e, id);
                                return;
                            }
                            // On refresh, mDomains becomes the list object held by the parsed
                            // entity, so a later load-more appends into it.
                            if(!isLoadmore){//刷新
                                if(mAllOrder!= null){
                                    mDomains = mAllOrder.getDomains();
                                    mWaitSeizeAdapter.setData(mDomains);
                                }
                                ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                            }else {
                                List<OrderEntity.DomainsBean> DomainsBean = mAllOrder!= null ? mAllOrder.getDomains() : null;
                                // An empty or missing page adds nothing but still finishes the
                                // load-more spinner below.
                                if(DomainsBean!= null&&DomainsBean.size()>0){
                                    // mDomains can still be null if load-more runs before any
                                    // refresh has filled it.
                                    if(mDomains== null){
                                        mDomains = new ArrayList<>();
                                    }
                                    mDomains.addAll(DomainsBean);
                                    mWaitSeizeAdapter.setData(mDomains);
                                }
                                ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                            if(mWaitSeizeAdapter!= null){
                                mWaitSeizeAdapter.notifyDataSetChanged();
                            }
                        }
                        stopProgressDialog();
                    }
                });
    }
    /**
     * Parses the whole response into OrderEntity and stores it in mAllOrder; a syntax error
     * propagates as JsonSyntaxException to onResponse.
     */
    private void jsonToBean(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<OrderEntity>() {
        }.getType();
        mAllOrder = gson.fromJson(json, type);
    }

    /**
     * Handles button clicks inside a row reported by the adapter; only the cancel button is acted
     * on, using the adapter's list and position to pick the order whose id is sent.
     */
    @Override
    public void onClick(View item, View widget, int position, int which, String tag, List<OrderEntity.DomainsBean> mList) {
        switch (which) {
            case R.id.tv_order_cancalpay: //取消订单
                if(mList!= null&&mList.size()>0){
                    final OrderEntity.DomainsBean domainsBean = mList.get(position);
                    String id = mList.get(position).getId();
                    cancelOrder(id,domainsBean);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Opens the location screen for the tapped order with request code 3; the bean is passed as an
     * intent extra under "orderEntity".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// listview item点击
        if (mDomains != null && mDomains.size() > 0) {
            OrderEntity.DomainsBean domainsBean = mDomains.get(position);
            Intent intent = new Intent(mContext, DelivererLocationActivity.class);
            intent.putExtra("orderEntity", domainsBean);
            startActivityForResult(intent,3);
        }
    }

    /**
     * Asks the server to cancel order id with flag "cancel", sending the account and type code as
     * the user block. A reply whose code parses to 0 removes domainsBean from mDomains by object
     * equality and redraws; any other code only shows the server's info text. JSON parse failures
     * are printed and the dialog is still stopped.
     */
    private void cancelOrder(String id,final OrderEntity.DomainsBean domainsBean){
        startProgressDialog(getActivity());
        JsonParam json = new JsonParam();
        //param
        HashMap<String, Object> param = new HashMap<>();
        param.put("flag", "cancel");
        param.put("orderId", id);
        json.setParam(param);
        //user
        HashMap<String, Object> user = new HashMap<>();
        user.put("account", mAccount);
        user.put("type", Constant.TYPECODE);
        json.setUser(user);
        String toJson = mGson.toJson(json);
        LogUtils.d(toJson+"请求的json");
        OkHttpUtils
                .postString()
                .url(Constant.URL+Constant.ANDROID_DELORDERBYID)
                .content(mGson.toJson(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopProgressDialog();
                        ToastUtils.showShortToast(mContext,e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(EmptyUtils.isNotEmpty(response)){
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("code");
                                String info = jsonObject.getString("info");
                                if(Integer.valueOf(code) == 0){
                                    mDomains.remove(domainsBean); //取消成功，从列表移除并刷新
                                    mWaitSeizeAdapter.setData(mDomains);
                                    mWaitSeizeAdapter.notifyDataSetChanged();
                                    ToastUtils.showShortToast(mContext,info);
                                }else {
                                    ToastUtils.showShortToast(mContext,info);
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser&& ptrl!= null){
            ptrl.autoRefresh();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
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
        // The increment happens inside the delayed runnable, right before the request that uses
        // it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                sendPostJson(true);
            }
        }, 100);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            if(ptrl!= null){
                ptrl.autoRefresh();
            }
    }
}

/*
 * Shows the user's most recent delivery addresses, taken from their past orders, and sends a
 * tapped one back to the map screen. initData runs first: it creates the Gson instance, reads the
 * phone number, starts the order request and attaches the click listener. The response callback
 * copies at most five orders into domains, which the adapter and the click listener both read.
 * Each later time the page becomes visible, setUserVisibleHint fetches the list again.
 */
package com.pritaza.speedhelper.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.adapter.HistoryListAdapter;
import com.pritaza.speedhelper.base.BaseFragment;
import com.pritaza.speedhelper.entity.JsonParam;
import com.pritaza.speedhelper.entity.OrderEntity;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.utils.EmptyUtils;
import com.pritaza.speedhelper.utils.LogUtils;
import com.pritaza.speedhelper.utils.ToastUtils;
import com.pritaza.speedhelper.utils.UserSpBusiness;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class HistoryFragment extends BaseFragment {
    private View mView;
    /**
     * Holds the entries the list shows; the response refills it, and row positions index into it.
     */
    private ArrayList<OrderEntity.DomainsBean> domains = new ArrayList<>();
    private ListView mLv_history;
    private HistoryListAdapter historyListAdapter;
    private Gson mGson;
    private OrderEntity mAllOrder;
    private String mPhone;
    /**
     * Stays true until initData runs, so that setUserVisibleHint cannot request before mGson
     * exists and mPhone has been read.
     */
    private boolean isFirstIn = true;
    @Override
    public View initView() {
        mView = View.inflate(mContext, R.layout.fragment_historyaddress, null);
        mLv_history = (ListView) mView.findViewById(R.id.lv_history);
        return mView;
    }

    @Override
    public void initData() {
        mGson = new Gson();
        isFirstIn = false;
        mPhone = UserSpBusiness.getInstance().getPhone();
        requestHistoryPlace();
        historyListAdapter = new HistoryListAdapter(this);
        mLv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (domains != null && domains.size() > 0) {
                    // Each broadcast field comes from the tapped order, so a null entry is skipped
                    // instead of sending empty coordinates.
                    if (EmptyUtils.isNotEmpty(domains.get(position))) {
                        double latitude = domains.get(position).geteLat();
                        double longitude = domains.get(position).geteLng();
                        String address = domains.get(position).geteAddress();
                        String orAddress = domains.get(position).getOrAddress();
                        Intent intent = new Intent();
                        // setPackage limits delivery to this app's own receivers; isCollection 0
                        // marks the place as not coming from saved addresses.
                        intent.setAction("com.activity.location");
                        intent.setPackage(mContext.getPackageName());
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("longitude", longitude);
                        intent.putExtra("name", address);
                        intent.putExtra("orAddress", orAddress);
                        intent.putExtra("isCollection", 0);
                        mContext.sendBroadcast(intent);
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refetches on every return to this page, so the list picks up orders finished since the
        // last visit.
        if (isVisibleToUser && !isFirstIn) { // 可见并且不是第一次展示
            requestHistoryPlace();
        }
    }

    private void requestHistoryPlace() {
        JsonParam jsonParam = new JsonParam();
        Map<String, String> param = new HashMap<>();
        // The filter asks for orders with status code 6 and delivery charge pay status 1, for the
        // stored phone and app type.
        param.put("orderStatus", "6");
        param.put("deliveryChargePayStatus", "1");
        param.put("tel", mPhone);
        param.put("type", Constant.TYPECODE);
        jsonParam.setParam(param);
        String toJson = mGson.toJson(jsonParam);
        LogUtils.e("请求的json-------------" + toJson);
        String url = Constant.URL + Constant.ANDROID_GETORDERLISTBYTYPE;
        OkHttpUtils.postString().url(url).content(toJson).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (EmptyUtils.isNotEmpty(response)) {
                    mAllOrder = mGson.fromJson(response, OrderEntity.class);
                    if (EmptyUtils.isNotEmpty(mAllOrder)) {
                        // Code 0 is taken as success; any other code shows the server's info text
                        // as a toast.
                        if (mAllOrder.getCode() == 0) {
                            List<OrderEntity.DomainsBean> listHistoryAddress = mAllOrder.getDomains();
                            if (listHistoryAddress != null && listHistoryAddress.size() > 0) {
                                if (domains != null) {
                                    // Clearing only when the reply holds orders means an empty
                                    // reply leaves the earlier entries on screen.
                                    domains.clear();
                                }
                                // at most the five latest addresses
                                for (int i = 0; i < 5 && i < listHistoryAddress.size(); i++) {
                                    // For example, eight orders from the server put the first five
                                    // in domains; three orders put all three.
                                    OrderEntity.DomainsBean domainsBean = listHistoryAddress.get(i);
                                    domains.add(domainsBean);
                                }
                                // The adapter is attached only once there is data, so the ListView
                                // has no adapter before the first non-empty reply.
                                if (domains != null && domains.size() > 0) {
                                    mLv_history.setAdapter(historyListAdapter);
                                }
                                historyListAdapter.setListData(domains);
                                historyListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showShortToast(mContext, mAllOrder.getInfo());
                        }
                    }
                }
            }
        });
    }


}

/*
 * Lists the user's orders that match fixed filters (deliveryChargePayStatus 1, orderStatus 4 and
 * Constant.TYPECODE) in pages of 10, with pull-to-refresh and load-more. Both gestures post
 * sendPostJson after 100 ms; page is the shared cursor, reset to 1 by refresh, advanced by
 * load-more and rolled back when a load-more fails. A refresh replaces mDomains with the reply's
 * list and a load-more appends to it; mDomains is the list handed to the adapter, so tap positions
 * index it directly. The list refreshes again each time the fragment becomes visible.
 */
package com.pritaza.speedhelper.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.activity.DelivererLocationActivity;
import com.pritaza.speedhelper.adapter.DelverGoodsAdapter;
import com.pritaza.speedhelper.base.BaseFragment;
import com.pritaza.speedhelper.entity.JsonParam;
import com.pritaza.speedhelper.entity.OrderEntity;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.utils.EmptyUtils;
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

/**
 * Function: 已送达fragment
 */
public class DeliverGoodsFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private String mPhone;
    private DelverGoodsAdapter mDelverGoodsAdapter;
    private PullToRefreshLayout ptrl;
    private ListView listView;
    private Handler mHandler;
    /**
     * Example: a refresh sends currentpage 1, two load-mores send 2 then 3, and if the request for
     * 3 fails page returns to 2, so the next load-more asks for 3 again.
     */
    private int page = 1;
    /**
     * Reply of the latest request; when a reply fails to parse it keeps its old value.
     */
    private OrderEntity mAllOrder;
    private List<OrderEntity.DomainsBean> mDomains;


    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_waitpiackgoods, null);
        ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
        listView = ((ListView) view.findViewById(R.id.content_view));
        mHandler = new Handler();
        return view;
    }

    @Override
    public void initData() {
        ptrl.autoRefresh();
        ptrl.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        mDelverGoodsAdapter = new DelverGoodsAdapter(mContext);
        listView.setAdapter(mDelverGoodsAdapter);
        mPhone = UserSpBusiness.getInstance().getPhone();
    }

    private void sendPostJson(final boolean isLoadmore) {
        startProgressDialog(getActivity());
        JsonParam json = new JsonParam();
        HashMap<String, Object> param = new HashMap<>();
        param.put("tel", mPhone);
        // Filter values go as strings, like currentpage and pagesize below.
        param.put("deliveryChargePayStatus", String.valueOf(1));
        param.put("orderStatus", String.valueOf(4));
        param.put("type", Constant.TYPECODE);

        param.put("currentpage", String.valueOf(page));
        param.put("pagesize", "10");
        json.setParam(param);

        OkHttpUtils.postString().url(Constant.URL + Constant.ANDROID_GETORDERLISTBYPAGE).content(new Gson().toJson(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only load-more rolls page back, undoing the increment made before its
                        // request.
                        if (isLoadmore) {
                            page--;
                        }
                        loadFailed(ptrl, isLoadmore);
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        if (!EmptyUtils.isEmpty(json)) {
                            try {
                                jsonToBean(json);
                            } catch (JsonSyntaxException e) {
                                // A parse failure is handled like a network error, so the page
                                // rollback and failure display run and this handler returns early.
                                onError(null, e, id);
                                return;
                            }

                            if (!isLoadmore) {
                                // Refresh swaps in the reply's list, and the adapter gets that
                                // same reference.
                                if (mAllOrder != null) {
                                    mDomains = mAllOrder.getDomains();
                                    mDelverGoodsAdapter.setData(mDomains);
                                }
                                ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                            } else {
                                List<OrderEntity.DomainsBean> DomainsBean = mAllOrder != null ? mAllOrder.getDomains() : null;

                                // An empty or missing page adds nothing; the load-more is still
                                // reported as succeeded.
                                if (DomainsBean != null && DomainsBean.size() > 0) {

                                    if (mDomains == null) {
                                        mDomains = new ArrayList<>();
                                    }
                                    // Appends in place to the list from the last refresh, which is
                                    // the object the adapter already holds.
                                    mDomains.addAll(DomainsBean);
                                    mDelverGoodsAdapter.setData(mDomains);
                                }
                                ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                            if (mDelverGoodsAdapter != null) {
                                mDelverGoodsAdapter.notifyDataSetChanged();
                            }
                        }
                        stopProgressDialog();
                    }
                });
    }

    private void jsonToBean(String response) {
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<OrderEntity>() {
        }.getType();
        mAllOrder = gson.fromJson(response, type);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //OrderEntity 整个的数据
        OrderEntity.DomainsBean orderEntity = mDomains.get(position);
        //跳转里面的详情界面，展示数据进来
        Intent intent = new Intent(mContext, DelivererLocationActivity.class);
        // The tapped order travels as the orderEntity extra, so OrderEntity.DomainsBean must be
        // Serializable or Parcelable for this putExtra to compile.
        intent.putExtra("orderEntity", orderEntity);
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendPostJson(false);
            }
        }, 100);
        // page is reset at once, before the 100 ms delay ends, so the delayed refresh request asks
        // for page 1.
        page = 1;
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Incremented inside the delayed task, right before the request that uses it.
                page += 1;
                sendPostJson(true);
            }
        }, 100);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check covers calls that arrive before initView has created ptrl.
        if (isVisibleToUser && ptrl != null) {
            ptrl.autoRefresh();
        }
    }
}

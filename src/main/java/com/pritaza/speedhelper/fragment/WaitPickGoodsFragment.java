/*
 * Lists the user's orders filtered by delivery-charge status "1" and order status "3" in a
 * pull-to-refresh list, ten per page, and opens the location screen for a tapped order. onRefresh
 * and onLoadMore schedule sendPostJson after a short delay. sendPostJson parses the reply through
 * jsonToBean into mAllOrder, then replaces or extends mDomains, which the adapter shows. page
 * holds the last requested page and is rolled back when a load-more fails.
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
import com.pritaza.speedhelper.adapter.WaitPickGoodsAdapter;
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
 * 待配送
 */
public class WaitPickGoodsFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * 1-based index of the last requested page. It is reset to 1 by onRefresh, raised by
     * onLoadMore, and lowered again when a load-more fails.
     */
    private int page = 1;

    private PullToRefreshLayout ptrl;

    private ListView listView;

    private WaitPickGoodsAdapter mWaitPickGoodsAdapter;
    private Handler mHandler;

    /**
     * Holds only the latest parsed page; the full list is kept in mDomains.
     */
    private OrderEntity mAllOrder;
    /**
     * Rows on screen: a refresh replaces this list and a load-more appends to it.
     */
    private List<OrderEntity.DomainsBean> mDomains;
    private String mPhone;

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_waitpiackgoods, null);
        ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
        listView = (ListView) view.findViewById(R.id.content_view);
        mHandler = new Handler();
        return view;
    }

    @Override
    public void initData() {

        ptrl.autoRefresh();
        ptrl.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        mWaitPickGoodsAdapter = new WaitPickGoodsAdapter(mContext);
        listView.setAdapter(mWaitPickGoodsAdapter);
        mPhone = UserSpBusiness.getInstance().getPhone();


    }

    /**
     * @param isLoadmore 是否加载更多
     *                   访问网络
     */
    private void sendPostJson(final boolean isLoadmore) {
        // 提示对话框
        startProgressDialog(getActivity());

        // Same request as the unpaid-orders list, with status filters "1" and "3", currentpage
        // taken from page, and page size "10".
        JsonParam json = new JsonParam();

        HashMap<String, Object> param = new HashMap<>();
        param.put("tel", mPhone);
        param.put("deliveryChargePayStatus", String.valueOf(1));
        param.put("orderStatus", String.valueOf(3));
        param.put("type", Constant.TYPECODE);
        param.put("currentpage", String.valueOf(page));
        param.put("pagesize", "10");
        json.setParam(param);

        OkHttpUtils.postString().url(Constant.URL + Constant.ANDROID_GETORDERLISTBYPAGE)
                .content(new Gson().toJson(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Undoes the increment made in onLoadMore, so a failed request for page 2
                        // leaves page at 1 and the next pull retries page 2.
                        if (isLoadmore) {
                            page--;
                        }
                        loadFailed(ptrl, isLoadmore);
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        if (!EmptyUtils.isEmpty(json)) {
                            try {
                                // Malformed JSON is handled like a network failure, which also
                                // rolls back the page number for a load-more.
                                jsonToBean(json);
                            } catch (JsonSyntaxException e) {
                                onError(null, e, id);
                                return;
                            }
                            if (!isLoadmore) {// 刷新
                                if (mAllOrder != null) {
                                    // The parsed list becomes mDomains and is given to the
                                    // adapter. A null parse result leaves the old rows in place.
                                    mDomains = mAllOrder.getDomains();
                                    mWaitPickGoodsAdapter.setData(mDomains);
                                }
                                ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                            } else {// 加载更多
                                // An empty or missing page appends nothing but still finishes the
                                // load-more gesture.
                                List<OrderEntity.DomainsBean> DomainsBean = mAllOrder != null ? mAllOrder.getDomains() : null;
                                if (DomainsBean != null && DomainsBean.size() > 0) {
                                    // Covers a load-more whose reply arrives before any refresh
                                    // has filled the list.
                                    if (mDomains == null) {
                                        mDomains = new ArrayList<>();
                                    }
                                    mDomains.addAll(DomainsBean);
                                    mWaitPickGoodsAdapter.setData(mDomains);
                                }
                                ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                            if (mWaitPickGoodsAdapter != null) {
                                mWaitPickGoodsAdapter.notifyDataSetChanged();
                            }
                        }
                        // An empty reply changes nothing in the list but still closes the dialog.
                        stopProgressDialog();

                    }

                });
    }

    /**
     * @param response 将得到的json转成javabean
     */
    private void jsonToBean(String response) {
        // Throws JsonSyntaxException on malformed input, which sendPostJson catches. The result is
        // stored in mAllOrder.
        Gson gson = new Gson();
        Type type = new TypeToken<OrderEntity>() {
        }.getType();
        mAllOrder = gson.fromJson(response, type);
    }

    /**
     * listview的监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes mDomains directly. The screen is started without a request
        // code, so coming back from it does not reload this list.
        if (mDomains != null && mDomains.size() > 0) {
            OrderEntity.DomainsBean orderEntity = mDomains.get(position);
            Intent intent = new Intent(mContext, DelivererLocationActivity.class);
            intent.putExtra("orderEntity", orderEntity);
            startActivity(intent);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the tab becomes visible, once initView has created ptrl.
        if (isVisibleToUser && ptrl != null) {
            ptrl.autoRefresh();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The request runs 100 ms later, while page is reset immediately, so it always fetches
        // page 1.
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
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Raised inside the delayed task just before the request, and rolled back by
                // onError if the request fails.
                page++;
                sendPostJson(true);

            }
        }, 100);

    }
}

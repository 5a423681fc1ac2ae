/*
 * Narrows the shared order list to completed orders by swapping in CompleteOrderAdapter and adding
 * two query filters. It relies on AllOrderFragment calling createAdapter before setData, and
 * calling putStatus while it builds the request.
 */
package com.pritaza.speedhelper.fragment;

import android.widget.BaseAdapter;

import com.pritaza.speedhelper.adapter.CompleteOrderAdapter;
import com.pritaza.speedhelper.entity.OrderEntity;
import com.pritaza.speedhelper.global.Constant;

import java.util.HashMap;
import java.util.List;

/**
 * 已完成订单（已送达、异常送达）：再来一单由CompleteOrderAdapter处理，评价按钮同全部订单
 */
public class CompleteOrderFragment extends AllOrderFragment {
    private CompleteOrderAdapter mCompleteOrderAdapter;

    @Override
    protected BaseAdapter createAdapter() {
        return mCompleteOrderAdapter = new CompleteOrderAdapter(this);
    }

    @Override
    protected void setData(List<OrderEntity.DomainsBean> list) {
        // mCompleteOrderAdapter is set only inside createAdapter, so calling this earlier fails
        // with a null field.
        mCompleteOrderAdapter.setData(list);
    }

    @Override
    protected void putStatus(HashMap<String, Object> param) {
        // Both filters are plain strings; the status list is sent as one parenthesised,
        // comma-separated value, not as a collection.
        param.put(Constant.DELIVERYCHARGEPAYSTATUS, "1");
        param.put(Constant.ORDERSTATUSLIST, "(6,13)");
    }
}

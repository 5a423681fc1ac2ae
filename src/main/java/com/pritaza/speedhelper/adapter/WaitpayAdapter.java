/*
 * Renders unpaid orders with a shortened order code, a type label, the order time, the addresses,
 * the delivery charge and a countdown to the order's deletion. For status 0 it labels the row 待支付
 * and wires the pay and cancel buttons to the ListItemClickHelp callback. Each button passes its
 * view id, so one callback serves both. setDeleteOrderTime compares the creation time with the
 * current clock only when getView runs, so the countdown advances only when the list redraws.
 */
package com.pritaza.speedhelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.entity.OrderEntity;
import com.pritaza.speedhelper.impl.ListItemClickHelp;
import com.pritaza.speedhelper.utils.DateUtil;
import com.pritaza.speedhelper.utils.EmptyUtils;
import com.pritaza.speedhelper.utils.OtherUtils;

import java.util.Date;
import java.util.List;

public class WaitpayAdapter extends BaseAdapter {
    private List<OrderEntity.DomainsBean> mList;
    private LayoutInflater mInflater = null;
    private Context mContext;
    private ListItemClickHelp callback;

    public WaitpayAdapter(Context context, ListItemClickHelp callback) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    /**
     * Replaces the list reference and redraws; null empties the list, because getCount then
     * returns 0.
     */
    public void setData(List<OrderEntity.DomainsBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Not null-guarded; valid only for positions below getCount.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.waitpay_listview_item, null);
            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);//订单号
            holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);//订单类型
            holder.tv_orde_other_state = (TextView) convertView.findViewById(R.id.tv_orde_other_state);//待支付
            holder.tv_allorder_cost = (TextView) convertView.findViewById(R.id.tv_allorder_cost);//订单服务费
            holder.tv_bottom_deletetime = (TextView) convertView.findViewById(R.id.tv_bottom_deletetime);
            holder.tv_order_num_time = (TextView) convertView.findViewById(R.id.tv_order_num_time);//下单时间
            holder.tv_order_topaddress = (TextView) convertView.findViewById(R.id.tv_order_topaddress);//取货地址
            holder.tv_order_bottomaddress = (TextView) convertView.findViewById(R.id.tv_order_bottomaddress);//收货地址

            holder.tv_order_pay = (Button) convertView.findViewById(R.id.tv_order_pay);//去支付
            holder.tv_order_cancalpay = (Button) convertView.findViewById(R.id.tv_order_cancalpay);//取消支付

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both ids come from the holder's buttons. Every row inflates the same layout, so the ids
        // tell the two buttons apart, not the rows.
        final int order_pay = holder.tv_order_pay.getId();
        final int order_cancalpay = holder.tv_order_cancalpay.getId();
        //订单编号
        String orderCode = mList.get(position).getOrderCode();
        String substr = OtherUtils.getSubStr(orderCode);
        holder.tv_order_num.setText(substr);

        //订单类型
        int orderType = mList.get(position).getOrderType();

        // Type 1 is a pickup order, 2 a delivery order and 3 a purchase order; any other type
        // leaves the label text unchanged.
        if (orderType == 1) {
            holder.tv_order_state.setText("取货订单-");
        } else if (orderType == 2) {

            holder.tv_order_state.setText("送货订单-");
        }
        if (orderType == 3) {

            holder.tv_order_state.setText("买货订单-");
        }
        //订单状态
        int orderStatus = mList.get(position).getOrderStatus();
        // Only status 0 gets the status label and the button listeners; for any other status
        // neither is touched here.
        if (orderStatus == 0) {//待支付

            holder.tv_orde_other_state.setText("待支付");
            setWaitPay(holder.tv_order_pay, holder.tv_order_cancalpay, parent, order_pay, order_cancalpay, position);
        }

        //订单下单时间
        String cTime = mList.get(position).getcTime();
        //距离多长时间删除
        setDeleteOrderTime(holder.tv_bottom_deletetime, cTime);
        holder.tv_order_num_time.setText("下单时间:" + DateUtil.orderDate(cTime));

        //取货地址
        String bAddress = mList.get(position).getbAddress();
        String bDetialAddress = mList.get(position).getbDetialAddress();
        String eAddress = mList.get(position).geteAddress();
        String orAddress = mList.get(position).getOrAddress();

        holder.tv_order_topaddress.setText(OtherUtils.getReplaceDate(bAddress) + OtherUtils.getReplaceDate(bDetialAddress));
        //收货地址
        holder.tv_order_bottomaddress.setText(OtherUtils.getReplaceDate(eAddress) + OtherUtils.getReplaceDate(orAddress));
        double deliveryCharge = mList.get(position).getDeliveryCharge();
        // Default double formatting, so 6.5 shows as 6.5元 and 6 shows as 6.0元.
        holder.tv_allorder_cost.setText(deliveryCharge + "元");
        return convertView;
    }

    /**
     * 订单距离多长时间被删除
     */
    private void setDeleteOrderTime(TextView tv_bottom_deletetime, String cTime) {
        // When EmptyUtils.isNotEmpty rejects cTime, nothing is computed and the label's visibility
        // and text stay as they were.
        if (EmptyUtils.isNotEmpty(cTime)) {
            // The parsed creation time is subtracted from the device clock. A creation time 5
            // minutes ahead gives min of -5 and a countdown of 35.
            Date startTime = DateUtil.strToDateLong(cTime);
            Date endTime = new Date(System.currentTimeMillis());
            long between = (endTime.getTime() - startTime.getTime());// 得到两者的毫秒数
            // Split of the elapsed time. For 4,500,000 ms: day 0, hour 1, min 75 (all the minutes).
            long day = between / (24 * 60 * 60 * 1000);
            long hour = (between / (60 * 60 * 1000) - day * 24);
            // Integer division counts whole elapsed minutes, so 599,999 ms gives 9, not 10.
            long min = between / (60 * 1000);
            // Window of 30 minutes. All the elapsed minutes are subtracted: 10 min elapsed shows 20,
            // and from 30 min on it shows 0.
            long time = 30;//单位分钟
            long surplusTime = Math.max(0, time - min);
            tv_bottom_deletetime.setVisibility(View.VISIBLE);
            tv_bottom_deletetime.setText(surplusTime+"分钟后订单删除");
        }
    }

    /**
     * Attaches the two click listeners. The ids and the position are captured as finals, while the
     * list is read from the field at click time.
     */
    private void setWaitPay(Button tv_order_pay, Button tv_order_cancalpay, final ViewGroup parent
            , final int order_pay, final int order_cancalpay, final int position) {
        tv_order_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pay click: the callback receives the clicked view, the parent, the row position,
                // the pay button's id, null and the full list.
                callback.onClick(v, parent, position, order_pay, null,mList);
            }
        });

        tv_order_cancalpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same call with the cancel button's id, so the callback tells the two buttons
                // apart by that argument.
                callback.onClick(v, parent, position, order_cancalpay, null,mList);
            }
        });
    }

    static class ViewHolder {
        public TextView tv_orde_other_state;
        public TextView tv_allorder_cost;
        public Button tv_order_pay;
        public Button tv_order_cancalpay;
        public TextView tv_order_topaddress;
        public TextView tv_order_bottomaddress;
        public TextView tv_order_num;
        public TextView tv_order_state;
        public TextView tv_bottom_deletetime;
        public TextView tv_order_num_time;
    }
}

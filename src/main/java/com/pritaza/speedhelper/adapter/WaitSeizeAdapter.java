/*
 * Renders orders open for grabbing. Each row shows a shortened order code, a type label, the fixed
 * status 待抢单, the order time, the pickup and delivery addresses and the delivery charge. The
 * single row button hands its click to the ListItemClickHelp callback given at construction, along
 * with the parent, the position, the button's view id and the current list. The caller decides
 * what grabbing does. setData swaps the list and redraws.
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
import com.pritaza.speedhelper.utils.OtherUtils;

import java.util.List;

public class WaitSeizeAdapter extends BaseAdapter {
    private List<OrderEntity.DomainsBean> mList;
    private LayoutInflater mInflater = null;
    private Context mContext;
    /**
     * Must be non-null, since every grab-button click calls it directly.
     */
    private ListItemClickHelp callback;

    public WaitSeizeAdapter(Context context, ListItemClickHelp callback) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.callback = callback;
    }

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
        // Not null-guarded, unlike getCount.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.waitseize_listview_item,
                    null);
            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);//订单号
            holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);//订单类型
            holder.tv_orde_other_state = (TextView) convertView.findViewById(R.id.tv_orde_other_state);//待抢单
            holder.tv_allorder_cost = (TextView) convertView.findViewById(R.id.tv_allorder_cost);//订单服务费

            holder.tv_order_num_time = (TextView) convertView.findViewById(R.id.tv_order_num_time);//下单时间
            holder.tv_order_topaddress = (TextView) convertView.findViewById(R.id.tv_order_topaddress);//取货地址
            holder.tv_order_bottomaddress = (TextView) convertView.findViewById(R.id.tv_order_bottomaddress);//收货地址
            holder.tv_order_cancalpay = (Button) convertView.findViewById(R.id.tv_order_cancalpay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The button's view id becomes the fourth callback argument. It is the same for every row,
        // since each row inflates the same layout.
        final int cancalorderid = holder.tv_order_cancalpay.getId();
        //订单编号
        String orderCode = mList.get(position).getOrderCode();
        String substr = OtherUtils.getSubStr(orderCode);
        holder.tv_order_num.setText(substr);

        //订单类型
        int orderType = mList.get(position).getOrderType();
        // Type 1 is a pickup order, 2 a delivery order and 3 a purchase order; any other value
        // writes nothing, so the label keeps its previous text.
        if (orderType == 1) {
            holder.tv_order_state.setText("取货订单-");
        } else if (orderType == 2) {

            holder.tv_order_state.setText("送货订单-");
        }
        if (orderType == 3) {
            holder.tv_order_state.setText("买货订单-");
        }

        // The status text is set unconditionally, whatever the bean's own status is.
        holder.tv_orde_other_state.setText("待抢单");

        //抢单
        holder.tv_order_cancalpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fifth argument is always null here. The list passed is the adapter's list at
                // click time, and the position indexes into it.
                callback.onClick(v, parent, position, cancalorderid, null,mList);

            }
        });

        //订单下单时间
        String cTime = mList.get(position).getcTime();
        holder.tv_order_num_time.setText("下单时间:" + DateUtil.orderDate(cTime));

        //取货地址
        String bAddress = mList.get(position).getbAddress();
        String bDetialAddress = mList.get(position).getbDetialAddress();
        String eAddress = mList.get(position).geteAddress();
        String orAddress = mList.get(position).getOrAddress();

        // The area address and the detail address are concatenated without a separator, after each
        // goes through OtherUtils.getReplaceDate.
        holder.tv_order_topaddress.setText(OtherUtils.getReplaceDate(bAddress) + OtherUtils.getReplaceDate(bDetialAddress));
        //收货地址
        holder.tv_order_bottomaddress.setText(OtherUtils.getReplaceDate(eAddress) + OtherUtils.getReplaceDate(orAddress));
        double deliveryCharge = mList.get(position).getDeliveryCharge();
        // Default double-to-string formatting, so a charge of 8 shows as 8.0元.
        holder.tv_allorder_cost.setText(deliveryCharge + "元");

        return convertView;
    }

    static class ViewHolder {

        public Button tv_order_cancalpay;
        public TextView tv_allorder_cost;
        public TextView tv_order_topaddress;
        public TextView tv_order_bottomaddress;
        public TextView tv_order_num;
        public TextView tv_order_state;
        public TextView tv_orde_other_state;
        public TextView tv_order_num_time;
    }
}

/*
 * Binds completed orders to list rows for a CompleteOrderFragment. Each row shows a shortened
 * order code, a label per order type, a status text and colour, the order time, two address lines
 * and the delivery charge. Its repeat button opens PlaceOrderActivity filled from the order. Its
 * two rating buttons pass clicks to the fragment, which must implement View.OnClickListener and
 * reads the row from the button's tag. setData replaces the list and refreshes the view at once.
 */
package com.pritaza.speedhelper.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.activity.PlaceOrderActivity;
import com.pritaza.speedhelper.entity.OrderEntity;
import com.pritaza.speedhelper.fragment.CompleteOrderFragment;
import com.pritaza.speedhelper.utils.DateUtil;
import com.pritaza.speedhelper.utils.OtherUtils;

import java.util.List;

public class CompleteOrderAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private CompleteOrderFragment mContext;
    /**
     * Null until setData is called; getCount reports 0 then, so the list asks for no rows and
     * getView and getItem are not reached.
     */
    private List<OrderEntity.DomainsBean> mList;

    public CompleteOrderAdapter(CompleteOrderFragment context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context.getActivity());
    }

    public void setData(List<OrderEntity.DomainsBean> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views are cached in a holder kept in the tag; recycled
        // rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.complete_listview_item, null);
            holder.tv_order_num = ((TextView) convertView.findViewById(R.id.tv_order_num));
            holder.tv_order_state = ((TextView) convertView.findViewById(R.id.tv_order_state));
            holder.tv_orde_other_state = ((TextView) convertView.findViewById(R.id.tv_orde_other_state));
            holder.tv_allorder_cost = ((TextView) convertView.findViewById(R.id.tv_allorder_cost));
            holder.tv_order_num_time = ((TextView) convertView.findViewById(R.id.tv_order_num_time));
            holder.tv_order_topaddress = ((TextView) convertView.findViewById(R.id.tv_order_topaddress));
            holder.tv_order_bottomaddress = ((TextView) convertView.findViewById(R.id.tv_order_bottomaddress));
            holder.tv_agagin_order = ((Button) convertView.findViewById(R.id.tv_agagin_order));
            //评论相关
            holder.btnRating = ((Button) convertView.findViewById(R.id.btnRating));
            holder.btnCheckRating = ((Button) convertView.findViewById(R.id.btnCheckRating));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        String orderCode = mList.get(position).getOrderCode();
        holder.tv_order_num.setText(OtherUtils.getSubStr(orderCode));

        int orderType = mList.get(position).getOrderType();
        // Order types 1, 2 and 3 each get a fixed label text.
        if (orderType == 1) {
            holder.tv_order_state.setText("取货订单-");
        } else if (orderType == 2) {
            holder.tv_order_state.setText("送货订单-");
        }
        if (orderType == 3) {
            holder.tv_order_state.setText("买货订单-");
        }

        int orderStatus = mList.get(position).getOrderStatus();
        // Status 6 shows one text in the white colour, and status 13 shows another text in the
        // colorff3a32 colour.
        if (orderStatus == 6) {
            holder.tv_orde_other_state.setText("成功送达");
            holder.tv_orde_other_state.setTextColor(this.mContext.getResources().getColor(R.color.white));
        } else if (orderStatus == 13) {
            holder.tv_orde_other_state.setText("异常送达");
            holder.tv_orde_other_state.setTextColor(this.mContext.getResources().getColor(R.color.colorff3a32));
        }
        holder.tv_agagin_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompleteOrderAdapter.this.mContext.getActivity(), PlaceOrderActivity.class);
                // The type is sent as a string extra. Type 1 sends the e-side address and
                // coordinates, type 2 sends the b-side ones, and type 3 sends only the type.
                intent.putExtra("orderType", String.valueOf(orderType));
                if (orderType == 1) {
                    intent.putExtra("name", mList.get(position).geteAddress());
                    intent.putExtra("mLatitude", mList.get(position).geteLat());
                    intent.putExtra("mLongitude", mList.get(position).geteLng());
                } else if (orderType == 2) {
                    intent.putExtra("name", mList.get(position).getbAddress());
                    intent.putExtra("mLatitude", mList.get(position).getbLat());
                    intent.putExtra("mLongitude", mList.get(position).getbLng());
                }
                CompleteOrderAdapter.this.mContext.startActivity(intent);
            }
        });
        // The stored time goes through DateUtil.orderDate and is shown after a fixed prefix.
        String cTime = mList.get(position).getcTime();
        holder.tv_order_num_time.setText("下单时间:" + DateUtil.orderDate(cTime));

        String bAddress = mList.get(position).getbAddress();
        String bDetialAddress = mList.get(position).getbDetialAddress();
        String eAddress = mList.get(position).geteAddress();
        String orAddress = mList.get(position).getOrAddress();

        // Each address part passes through OtherUtils.getReplaceDate, and the two results are
        // joined with no separator.
        holder.tv_order_topaddress
                .setText(OtherUtils.getReplaceDate(bAddress) + OtherUtils
                        .getReplaceDate(bDetialAddress));
        holder.tv_order_bottomaddress
                .setText(OtherUtils.getReplaceDate(eAddress) + OtherUtils
                        .getReplaceDate(orAddress));

        double deliveryCharge = mList.get(position).getDeliveryCharge();
        // The charge prints as a double, for example 12.5 gives "12.5元" and 10 gives "10.0元".
        holder.tv_allorder_cost.setText(deliveryCharge + "元");

        //评论相关
        holder.btnRating.setOnClickListener(mContext);
        // The position tag tells the fragment's shared click handler which order the button
        // belongs to. It is reset on every bind because rows are recycled.
        holder.btnRating.setTag(position);
        holder.btnCheckRating.setOnClickListener(mContext);
        holder.btnCheckRating.setTag(position);
        // Only one rating button is visible at a time: isEvaluation 1 shows the check button, and
        // any other value shows the rate button. Both visibilities are set on every bind, so a
        // recycled row never keeps another row's choice.
        if (mList.get(position).isEvaluation == 1) {
            holder.btnRating.setVisibility(View.GONE);
            holder.btnCheckRating.setVisibility(View.VISIBLE);
        } else {
            holder.btnRating.setVisibility(View.VISIBLE);
            holder.btnCheckRating.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Views of one row, found once when the row is inflated.
     */
    static class ViewHolder
    {
        public Button tv_agagin_order;
        public TextView tv_allorder_cost;
        public TextView tv_orde_other_state;
        public TextView tv_order_bottomaddress;
        public TextView tv_order_num;
        public TextView tv_order_num_time;
        public TextView tv_order_state;
        public TextView tv_order_topaddress;

        //评论相关
        public Button btnRating;
        public Button btnCheckRating;
    }
}

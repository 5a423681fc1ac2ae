/*
 * Binds in-progress delivery orders to list rows, showing the order code, a type label, a status
 * text, the time, the addresses and the charge, with two buttons. One button opens
 * DistributionClerkActivity with the whole order bean as an extra. The other builds a confirmation
 * dialog that leads to a direct phone call to the courier, asking for CALL_PHONE first if it is
 * missing. The Context must be an Activity, because callPhone casts it in order to request that
 * permission.
 */
package com.pritaza.speedhelper.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.activity.DistributionClerkActivity;
import com.pritaza.speedhelper.entity.OrderEntity;
import com.pritaza.speedhelper.utils.DateUtil;
import com.pritaza.speedhelper.utils.OtherUtils;
import com.pritaza.speedhelper.view.AlertDialog;

import java.util.List;

public class DelverGoodsAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater mInflater = null;
    /**
     * Null until setData, which also refreshes the view; getCount reports 0 while it is null.
     */
    private List<OrderEntity.DomainsBean> mList;

    public DelverGoodsAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    public void setData(List<OrderEntity.DomainsBean> list){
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
        // Only a new row is inflated; a recycled row returns its cached holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.delver_listview_item, null);
            holder.tv_order_num = ((TextView) convertView.findViewById(R.id.tv_order_num));
            holder.tv_order_state = ((TextView) convertView.findViewById(R.id.tv_order_state));
            holder.tv_orde_other_state = ((TextView) convertView.findViewById(R.id.tv_orde_other_state));
            holder.tv_allorder_cost = ((TextView) convertView.findViewById(R.id.tv_allorder_cost));
            holder.tv_order_num_time = ((TextView) convertView.findViewById(R.id.tv_order_num_time));
            holder.tv_order_topaddress = ((TextView) convertView.findViewById(R.id.tv_order_topaddress));
            holder.tv_order_bottomaddress = ((TextView) convertView.findViewById(R.id.tv_order_bottomaddress));

            holder.tv_order_cancal = ((TextView) convertView.findViewById(R.id.tv_order_cancal));
            holder.tv_order_pay = ((Button) convertView.findViewById(R.id.tv_order_pay));
            holder.tv_order_cancalpay = ((Button) convertView.findViewById(R.id.tv_order_cancalpay));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String orderCode = (mList.get(position)).getOrderCode();
        holder.tv_order_num.setText(OtherUtils.getSubStr(orderCode));

        int orderType = (mList.get(position)).getOrderType();
        // Order types 1, 2 and 3 each get a fixed label text.
        if (orderType == 1) {
            holder.tv_order_state.setText("取货订单-");
        } else if (orderType == 2) {
            holder.tv_order_state.setText("送货订单-");
        }
        if (orderType == 3) {
            holder.tv_order_state.setText("买货订单-");
        }

        int orderStatus = (mList.get(position)).getOrderStatus();
        // Only status 4 shows text; every other status clears the text, so a recycled row does not
        // keep it.
        if (orderStatus == 4) {
            holder.tv_orde_other_state.setText("秒送中");
        } else {
            holder.tv_orde_other_state.setText("");
        }

        // Both button texts are set on every bind and override the layout. The click handlers
        // capture position, so each acts on this row's order.
        holder.tv_order_pay.setText("查看配送员");
        holder.tv_order_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // putExtra accepts the bean only because its type is Serializable or Parcelable.
                Intent intent = new Intent(mContext, DistributionClerkActivity.class);
                // The receiving activity reads the bean under the key "mList".
                intent.putExtra("mList", mList.get(position));
                mContext.startActivity(intent);
            }
        });

        holder.tv_order_cancalpay.setText("联系配送员");
        holder.tv_order_cancalpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The courier phone is read from the list when the button is clicked, not when the
                // row is bound.
                callCourier(mList.get(position).getCourPhone());
            }
        });

        String cTime = (mList.get(position)).getcTime();
        holder.tv_order_num_time.setText("下单时间:" + DateUtil.orderDate(cTime));

        String bAddress = (mList.get(position)).getbAddress();
        String bDetialAddress = (mList.get(position)).getbDetialAddress();
        String eAddress = (mList.get(position)).geteAddress();
        String orAddress = (mList.get(position)).getOrAddress();

        // Address parts pass through OtherUtils.getReplaceDate and are joined directly. The charge
        // below prints as a double, for example 8 gives "8.0元".
        holder.tv_order_topaddress.setText(OtherUtils.getReplaceDate(bAddress) + OtherUtils
                .getReplaceDate(bDetialAddress));
        holder.tv_order_bottomaddress.setText(OtherUtils.getReplaceDate(eAddress) + OtherUtils
                .getReplaceDate(orAddress));
        double deliveryCharge = (mList.get(position)).getDeliveryCharge();
        holder.tv_allorder_cost.setText(deliveryCharge + "元");

        return convertView;
    }

    static class ViewHolder
    {
        public TextView tv_order_cancal;
        public Button tv_order_cancalpay;
        public Button tv_order_pay;
        public TextView tv_allorder_cost;
        public TextView tv_orde_other_state;
        public TextView tv_order_bottomaddress;
        public TextView tv_order_num;
        public TextView tv_order_num_time;
        public TextView tv_order_state;
        public TextView tv_order_topaddress;
    }

    /**
     * Builds the confirmation dialog. The positive button, labelled cancel, only dismisses it; the
     * negative button, labelled dial, dismisses it and then calls the number.
     */
    private void callCourier(final String phone) {
        final AlertDialog ad = new AlertDialog(mContext);
        ad.setTitle("联系配送员");
        ad.setMessage("是否拨打" + phone);
        ad.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });

        ad.setNegativeButton("拨打", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                callPhone(phone);
            }
        });
    }

    /**
     * ACTION_CALL dials without further confirmation and requires CALL_PHONE. Without that
     * permission this asks for it and does not dial.
     */
    private void callPhone(String phone) {
        // The tel: URI is built from the phone string exactly as given.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager
                .PERMISSION_GRANTED) {
            // The answer arrives in the activity's onRequestPermissionsResult with request code 1.
            // Nothing here dials after the permission is granted, so the user must tap again.
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return;
        } else {
            mContext.startActivity(intent);
        }
    }
}

/*
 * Renders orders awaiting pickup. Each row shows a shortened order code, a type label, a waiting
 * status, the order time, the pickup and delivery addresses and the delivery charge. setData
 * replaces the list and redraws it. One row button opens DistributionClerkActivity with that row's
 * order bean. The other builds a dialog asking whether to phone the courier and places the call
 * only if CALL_PHONE is already granted.
 */
package com.pritaza.speedhelper.adapter;

import android.Manifest;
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

public class WaitPickGoodsAdapter extends BaseAdapter {
    private List<OrderEntity.DomainsBean> mList;
    private LayoutInflater mInflater = null;
    private Context mContext;

    public WaitPickGoodsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference and triggers a redraw; passing null empties the list,
     * because getCount then returns 0.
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
        // Views are looked up once per inflated row and cached in the holder set as the tag, so
        // recycled rows skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.waitpickgoods_listview_item,
                    null);
            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);//订单号
            holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);//订单类型
            holder.tv_orde_other_state = (TextView) convertView.findViewById(R.id.tv_orde_other_state);//待取货
            holder.tv_allorder_cost = (TextView) convertView.findViewById(R.id.tv_allorder_cost);//订单服务费

            holder.tv_order_num_time = (TextView) convertView.findViewById(R.id.tv_order_num_time);//下单时间
            holder.tv_order_topaddress = (TextView) convertView.findViewById(R.id.tv_order_topaddress);//取货地址
            holder.tv_order_bottomaddress = (TextView) convertView.findViewById(R.id.tv_order_bottomaddress);//收货地址

            holder.tv_order_cancal = (TextView) convertView.findViewById(R.id.tv_order_cancal);//申请取消

            holder.tv_order_pay = (Button) convertView.findViewById(R.id.tv_order_pay);//配送记录
            holder.tv_order_cancalpay = (Button) convertView.findViewById(R.id.tv_order_cancalpay);//联系配送员
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //订单编号
        String orderCode = mList.get(position).getOrderCode();
        String substr = OtherUtils.getSubStr(orderCode);
        holder.tv_order_num.setText(substr);

        //订单类型
        int orderType = mList.get(position).getOrderType();
        // Type 1 is a pickup order, 2 a delivery order and 3 a purchase order; any other value
        // sets nothing, so the label keeps the text it already had.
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
        // Only status 3 sets this label; other statuses leave it as it was.
        if (orderStatus == 3) {//待取货
            holder.tv_orde_other_state.setText("待取货");
        }
        //配送记录
        holder.tv_order_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent distribution_clerk_Intent = new Intent(mContext, DistributionClerkActivity.class);
                // The whole order bean travels as an intent extra under the key "mList", so
                // DistributionClerkActivity must read it with that key.
                distribution_clerk_Intent.putExtra("mList", mList.get(position));
                mContext.startActivity(distribution_clerk_Intent);

            }
        });
        //联系配送员
        holder.tv_order_cancalpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read when the button is clicked, from the list held at that
                // moment, so a later setData changes which order this position points to.
                callCourier(mList.get(position).getCourPhone());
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

        // The pickup text is the area address followed directly by the detail address, and the
        // delivery text is the end address followed by its detail address; each part first goes
        // through OtherUtils.getReplaceDate.
        holder.tv_order_topaddress.setText(OtherUtils.getReplaceDate(bAddress) + OtherUtils.getReplaceDate(bDetialAddress));
        //收货地址
        holder.tv_order_bottomaddress.setText(OtherUtils.getReplaceDate(eAddress) + OtherUtils.getReplaceDate(orAddress));
        double deliveryCharge = mList.get(position).getDeliveryCharge();
        // The double is concatenated with Java's default formatting, so a charge of 5 shows as
        // 5.0元 and 12.5 shows as 12.5元.
        holder.tv_allorder_cost.setText(deliveryCharge + "元");

        return convertView;
    }

    /**
     * Builds the confirmation dialog with the number in its message. The button labelled 取消
     * (cancel) is wired as the positive button and only dismisses. The negative button, labelled
     * 拨打 (dial), dismisses and then dials.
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

    private void callPhone(String tel) {
        // ACTION_CALL places the call directly without showing the dialer, which is why the
        // CALL_PHONE permission check follows.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + tel));
        // 检查是否获得了权限（Android6.0运行时权限）
        if (ActivityCompat.checkSelfPermission(mContext,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission the method returns silently: no call, no permission request
            // and no message.
            return;
        }
        mContext.startActivity(intent);
    }

    static class ViewHolder {

        public Button tv_order_pay;
        public Button tv_order_cancalpay;
        public TextView tv_allorder_cost;
        public TextView tv_order_cancal;
        public TextView tv_order_topaddress;
        public TextView tv_order_bottomaddress;
        public TextView tv_order_num;
        public TextView tv_order_state;
        public TextView tv_orde_other_state;
        public TextView tv_order_num_time;
    }

}

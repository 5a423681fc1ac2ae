/*
 * Binds a list of order records to the rows of an order list owned by a fragment, which hands in
 * the data through setData. getView chooses one display state from each order's status and
 * delivery-fee pay status, and then fills in the order time, the two addresses and the fee for
 * every row. Row action buttons report to the ListItemClickHelp callback with the view, parent,
 * row position, the pressed button's view id, its label and the whole list. The rating buttons use
 * the fragment itself as click listener, with the row position stored in their tag. Because row
 * views are recycled, each state branch resets the visibility, colours and listeners it relies on.
 */
package com.pritaza.speedhelper.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.entity.OrderEntity;
import com.pritaza.speedhelper.fragment.AllOrderFragment;
import com.pritaza.speedhelper.impl.ListItemClickHelp;
import com.pritaza.speedhelper.utils.DateUtil;
import com.pritaza.speedhelper.utils.EmptyUtils;
import com.pritaza.speedhelper.utils.OtherUtils;

import java.util.Date;
import java.util.List;

public class AllOrderAdapter extends BaseAdapter {
	/**
	 * The owning fragment supplies resources and the inflater's activity, and also acts as click
	 * listener for the rating buttons.
	 */
	private AllOrderFragment mContext;
	private LayoutInflater mInflater = null;
	/**
	 * The adapter keeps the caller's list object itself and passes that same list to every
	 * callback, so later changes by the caller appear on the next redraw.
	 */
	private List<OrderEntity.DomainsBean> mList;
	/**
	 * Receives every action-button click from the rows, wired in setAgainOrder, setDelverGoods,
	 * setWaitSeize and setWaitPay.
	 */
	private ListItemClickHelp callback;

	public AllOrderAdapter(AllOrderFragment context, ListItemClickHelp callBack) {
		this.mContext = context;
		// getActivity is read here, so the adapter must be built while the fragment is attached to
		// an activity.
		mInflater = LayoutInflater.from(mContext.getActivity());
		this.callback = callBack;
	}

	/**
	 * Passing null is allowed: getCount then reports 0 rows and no other method is asked for an
	 * item.
	 */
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
		// Valid only for positions below getCount, so mList is non-null whenever the list view
		// calls this.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across setData calls.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every child view is looked up once when a row is first inflated and cached in a
		// ViewHolder stored as the row's tag. A recycled row reuses those references.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.allorder_listview_item, null);
			holder = new ViewHolder();
			holder.tv_order_num = (TextView) convertView
					.findViewById(R.id.tv_order_num);
			holder.tv_order_state = (TextView) convertView
					.findViewById(R.id.tv_order_state);
			holder.tv_orde_other_state = (TextView) convertView
					.findViewById(R.id.tv_orde_other_state);
			holder.tv_allorder_cost = (TextView) convertView
					.findViewById(R.id.tv_allorder_cost);
			holder.tv_order_num_time = (TextView) convertView
					.findViewById(R.id.tv_order_num_time);
			holder.tv_order_topaddress = (TextView) convertView
					.findViewById(R.id.tv_order_topaddress);
			holder.tv_order_bottomaddress = (TextView) convertView
					.findViewById(R.id.tv_order_bottomaddress);
			holder.tv_order_cancal = (TextView) convertView
					.findViewById(R.id.tv_order_cancal);
			holder.tv_bottom_deletetime = (TextView) convertView
					.findViewById(R.id.tv_bottom_deletetime);
			holder.tv_order_pay = (Button) convertView
					.findViewById(R.id.tv_order_pay);
			holder.tv_order_cancalpay = (Button) convertView
					.findViewById(R.id.tv_order_cancalpay);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_pic1 = (ImageView) convertView.findViewById(R.id.iv_pic1);
			holder.ll_order_title = (LinearLayout) convertView
					.findViewById(R.id.ll_order_title);
			holder.tv_distributionfee = (TextView) convertView
					.findViewById(R.id.tv_distributionfee);

			holder.btnRating = (Button) convertView.findViewById(R.id.btnRating);
			holder.btnCheckRating = (Button) convertView.findViewById(R.id.btnCheckRating);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This final copy of the position is captured by the click listeners, so each listener
		// reports the row it was bound for.
		final int pnum = position;

		final String orderCode = mList.get(position).getOrderCode();
		holder.tv_order_num.setText(OtherUtils.getSubStr(orderCode));

		// Only types 1, 2 and 3 set this label, and any other type leaves the text the recycled
		// view already showed.
		int orderType = mList.get(position).getOrderType();
		if (orderType == 1) {
			holder.tv_order_state.setText("取货订单-");
		} else if (orderType == 2) {
			holder.tv_order_state.setText("送货订单-");
		} else if (orderType == 3) {
			holder.tv_order_state.setText("买货订单-");
		}

		// 订单状态：0：待支付；3:待取货; 4:配送中; 5、8:已取消; 6:已送达; 13:异常; 14、15:待抢单
		final int orderStatus = mList.get(position).getOrderStatus();
		final int delivery_charge_pay_status = mList.get(position)
				.getDelivery_charge_pay_status();

		// The two button view ids act as action codes for the callback, telling it which button of
		// the row was pressed.
		final int order_pay = holder.tv_order_pay.getId();
		final int order_cancalpay = holder.tv_order_cancalpay.getId();

		final String orderid = mList.get(position).getId();

		// Cleared up front because only the status 6 and 13 branches show the check-rating button,
		// and a recycled row from a rated order would otherwise keep it visible.
		holder.btnCheckRating.setVisibility(View.GONE);

		// 待抢单：订单状态0且配送费支付状态1，或订单状态14、15
		if ((orderStatus == 0 && delivery_charge_pay_status == 1)
				|| orderStatus==14 || orderStatus==15) {
			// This branch has to be tested before the plain status-0 branch below. With the order
			// swapped, a status-0 order whose fee pay status is 1 would show as awaiting payment
			// instead of awaiting pickup by a courier.
			holder.tv_orde_other_state.setText("待抢单");
			holder.tv_orde_other_state.setTextColor(mContext.getResources()
					.getColorStateList(R.color.white));

			// Restores the active title background, text colours and address icons, which a
			// recycled row from a cancelled order may still show greyed out.
			changeLayout(holder);

			holder.tv_order_pay.setVisibility(View.GONE);
			holder.tv_order_cancalpay.setVisibility(View.VISIBLE);
			holder.tv_order_cancalpay.setText("取消订单");

			holder.tv_distributionfee.setTextColor(mContext.getResources()
					.getColor(R.color.black));
			holder.tv_order_cancal.setVisibility(View.GONE);
			holder.tv_bottom_deletetime.setVisibility(View.INVISIBLE);
			holder.tv_orde_other_state.setTextColor(mContext.getResources()
					.getColor(R.color.white));

			// The listener is attached only if the literal label set above equals the
			// cancellationorder string resource.
			setWaitSeize(holder.tv_order_cancalpay, parent, order_cancalpay,
					mList, pnum);

			holder.btnRating.setVisibility(View.GONE);

		} else if (orderStatus == 0) {
			holder.tv_orde_other_state.setText("待支付");
			holder.tv_orde_other_state.setTextColor(mContext.getResources()
					.getColorStateList(R.color.white));

			changeLayout(holder);

			holder.tv_order_pay.setVisibility(View.VISIBLE);
			holder.tv_order_cancalpay.setVisibility(View.VISIBLE);
			holder.tv_order_cancal.setVisibility(View.GONE);

			holder.tv_order_pay.setBackgroundResource(R.mipmap.to_pay_bg);
			holder.tv_order_pay.setTextColor(mContext.getResources().getColor(
					R.color.white));

			// Only unpaid orders show the removal countdown. The other branches hide that label
			// again so a recycled row does not keep it.
			String cTime = mList.get(position).getcTime();

			setDeleteOrderTime(holder.tv_bottom_deletetime, cTime);

			holder.tv_distributionfee.setTextColor(mContext.getResources()
					.getColor(R.color.black));
			holder.tv_orde_other_state.setTextColor(mContext.getResources()
					.getColor(R.color.white));
			// Replaces both button labels with the topay and cancelpay resources and wires each
			// button to the callback with its own view id.
			setWaitPay(holder.tv_order_pay, holder.tv_order_cancalpay,
					holder.tv_order_cancal, parent, orderid, order_pay,
					order_cancalpay, mList, pnum);

			holder.btnRating.setVisibility(View.GONE);

		} else if (orderStatus == 3) {
			changeLayout(holder);

			holder.tv_orde_other_state.setText("待取货");
			holder.tv_orde_other_state.setTextColor(mContext.getResources()
					.getColorStateList(R.color.white));

			holder.tv_order_pay.setTag("查看配送员");
			holder.tv_order_pay.setTextColor(mContext.getResources().getColor(
					R.color.colore02bd0c));
			holder.tv_order_pay.setVisibility(View.VISIBLE);
			holder.tv_order_cancalpay.setVisibility(View.VISIBLE);
			holder.tv_order_cancal.setVisibility(View.GONE);
			holder.tv_order_cancalpay.setText("联系配送员");
			holder.tv_order_cancalpay.setBackgroundResource(R.mipmap.right_bg);
			holder.tv_order_pay.setBackgroundResource(R.mipmap.bg_green_frame);
			holder.tv_distributionfee.setTextColor(mContext.getResources()
					.getColor(R.color.black));
			holder.tv_bottom_deletetime.setVisibility(View.INVISIBLE);
			holder.tv_orde_other_state.setTextColor(mContext.getResources()
					.getColor(R.color.white));
			// setDelverGoods overwrites the labels set just above with the distributionclerk and
			// contactdistribution resources. The pay button then reports the view-courier action
			// and the other button the contact action.
			setDelverGoods(holder.tv_order_pay, holder.tv_order_cancalpay,
					holder.tv_order_cancal, parent, order_pay, order_cancalpay,
					mList, pnum);

			holder.btnRating.setVisibility(View.GONE);

		} else if (orderStatus == 4) {
			changeLayout(holder);

			holder.tv_orde_other_state.setText("秒送中");
			holder.tv_orde_other_state.setTextColor(mContext.getResources()
					.getColorStateList(R.color.white));

			holder.tv_orde_other_state.setTextColor(mContext.getResources()
					.getColorStateList(R.color.white));
			holder.tv_order_pay.setTag("查看配送员");
			holder.tv_order_pay.setTextColor(mContext.getResources().getColor(
					R.color.colore02bd0c));
			holder.tv_order_pay.setVisibility(View.VISIBLE);
			holder.tv_order_cancal.setVisibility(View.GONE);
			holder.tv_order_cancalpay.setVisibility(View.VISIBLE);
			holder.tv_order_cancalpay.setText("联系配送员");
			holder.tv_order_cancalpay.setBackgroundResource(R.mipmap.right_bg);
			holder.tv_order_pay.setBackgroundResource(R.mipmap.bg_green_frame);
			holder.tv_distributionfee.setTextColor(mContext.getResources()
					.getColor(R.color.black));
			holder.tv_bottom_deletetime.setVisibility(View.INVISIBLE);
			holder.tv_orde_other_state.setTextColor(mContext.getResources()
					.getColor(R.color.white));

			setDelverGoods(holder.tv_order_pay, holder.tv_order_cancalpay,
					holder.tv_order_cancal, parent, order_pay, order_cancalpay,
					mList, pnum);

			holder.btnRating.setVisibility(View.GONE);

		} else if (orderStatus == 6) {
			holder.tv_orde_other_state.setText("成功送达");
			holder.tv_orde_other_state.setTextColor(mContext.getResources()
					.getColorStateList(R.color.white));
			changeLayout(holder);

			holder.tv_order_cancal.setVisibility(View.GONE);
			holder.tv_order_pay.setVisibility(View.GONE);
			holder.tv_order_cancalpay.setVisibility(View.VISIBLE);
			holder.tv_order_cancalpay.setText(R.string.again_order);
			holder.tv_order_cancalpay.setBackgroundResource(R.mipmap.right_bg);
			holder.tv_distributionfee.setTextColor(mContext.getResources()
					.getColor(R.color.black));
			holder.tv_bottom_deletetime.setVisibility(View.INVISIBLE);

			holder.tv_orde_other_state.setTextColor(mContext.getResources()
					.getColor(R.color.white));
			// The label read inside setAgainOrder is passed to the callback. That lets the
			// callback tell this reorder action apart from a cancel action, since both use the
			// same button id.
			setAgainOrder(holder.tv_order_cancalpay, parent, order_cancalpay,
					mList, pnum);

			// Comparing with 1 unboxes the Integer, so isEvaluation must be non-null for delivered
			// orders.
			Integer isEval = mList.get(position).isEvaluation;

			if (isEval == 1) { // 显示已评价
				holder.btnRating.setVisibility(View.GONE);
				holder.btnCheckRating.setVisibility(View.VISIBLE);
			} else { // 显示待评价
				holder.btnRating.setVisibility(View.VISIBLE);
				holder.btnCheckRating.setVisibility(View.GONE);
			}

		} else if (orderStatus == 13) {
			// 异常
			changeLayout(holder);

			holder.tv_orde_other_state.setText(R.string.abnormaldelivery);
			holder.tv_orde_other_state.setTextColor(mContext.getResources()
					.getColorStateList(R.color.color_e51000));
			holder.tv_order_cancal.setVisibility(View.GONE);
			holder.tv_order_pay.setVisibility(View.GONE);
			holder.tv_order_cancalpay.setVisibility(View.GONE);
			holder.tv_distributionfee.setTextColor(mContext.getResources()
					.getColor(R.color.black));
			holder.tv_bottom_deletetime.setVisibility(View.INVISIBLE);

			holder.tv_order_cancalpay.setVisibility(View.VISIBLE);
			holder.tv_order_cancalpay.setText(R.string.again_order);
			setAgainOrder(holder.tv_order_cancalpay, parent, order_cancalpay,
					mList, pnum);

			// Like the delivered branch, an abnormal order offers reordering and either the rating
			// or the check-rating button, and isEvaluation must be non-null here too.
			Integer isEval = mList.get(position).isEvaluation;

			if (isEval == 1) { // 显示已评价
				holder.btnRating.setVisibility(View.GONE);
				holder.btnCheckRating.setVisibility(View.VISIBLE);
			} else { // 显示待评价
				holder.btnRating.setVisibility(View.VISIBLE);
				holder.btnCheckRating.setVisibility(View.GONE);
			}

		}
		// 已取消
		else if (orderStatus == 5 || orderStatus == 8) {

			// Cancelled rows grey out the title, texts and icons, and hide both action buttons.
			// They do not call changeLayout, so the grey styling stays until another branch
			// reapplies the active one.
			holder.tv_orde_other_state.setText("已取消");
			holder.tv_orde_other_state.setTextColor(mContext.getResources()
					.getColorStateList(R.color.white));

			holder.ll_order_title.setBackgroundResource(R.color.color656565);
			holder.tv_order_num_time.setTextColor(mContext.getResources()
					.getColor(R.color.color656565));
			holder.tv_order_topaddress.setTextColor(mContext.getResources()
					.getColor(R.color.color656565));
			holder.tv_order_bottomaddress.setTextColor(mContext.getResources()
					.getColor(R.color.color656565));
			holder.tv_allorder_cost.setTextColor(mContext.getResources()
					.getColor(R.color.color656565));
			holder.iv_pic.setBackgroundResource(R.mipmap.grayempty_top);
			holder.iv_pic1.setBackgroundResource(R.mipmap.graysolid_bottom);

			holder.tv_order_cancal.setVisibility(View.VISIBLE);
			holder.tv_order_cancal.setText("取消订单");
			holder.tv_distributionfee.setTextColor(mContext.getResources()
					.getColor(R.color.color656565));
			holder.tv_order_cancal.setTextColor(mContext.getResources()
					.getColorStateList(R.color.color_e51000));
			holder.tv_order_pay.setVisibility(View.GONE);
			holder.tv_order_cancalpay.setVisibility(View.GONE);
			holder.tv_bottom_deletetime.setVisibility(View.INVISIBLE);

			holder.btnRating.setVisibility(View.GONE);
		}

		// The time label is written only when cTime is non-empty, and otherwise the recycled text
		// stays.
		String cTime = mList.get(position).getcTime();
		if (EmptyUtils.isNotEmpty(cTime)) {
			DateUtil.orderDate(cTime);
			holder.tv_order_num_time.setText("下单时间:"
					+ DateUtil.orderDate(cTime));
		}

		String bAddress = mList.get(position).getbAddress();
		String bDetialAddress = mList.get(position).getbDetialAddress();
		String eAddress = mList.get(position).geteAddress();
		String orAddress = mList.get(position).getOrAddress();

		// Top line holds the b-prefixed address fields and bottom line the e-prefixed and
		// or-prefixed ones, each run through OtherUtils.getReplaceDate before joining.
		holder.tv_order_topaddress.setText(OtherUtils.getReplaceDate(bAddress)
				+ OtherUtils.getReplaceDate(bDetialAddress));
		holder.tv_order_bottomaddress.setText(OtherUtils
				.getReplaceDate(eAddress) + OtherUtils.getReplaceDate(orAddress));


		// 运费

		double deliveryCharge = mList.get(position).getDeliveryCharge();
		// Uses Java's default double-to-string conversion, so a charge of 12.5 reads "12.5元" and a
		// charge of 10 reads "10.0元".
		holder.tv_allorder_cost.setText(deliveryCharge + "元");

		// The fragment works out which order was tapped from the Integer position in the button's
		// tag. The tag is rewritten on every bind, so recycled buttons always carry their current
		// row.
		holder.btnRating.setOnClickListener(mContext);
		holder.btnRating.setTag(Integer.valueOf(position));

		holder.btnCheckRating.setOnClickListener(mContext);
		holder.btnCheckRating.setTag(Integer.valueOf(position));

		return convertView;
	}

	/**
	 * Holds the child views of one inflated row so getView avoids repeated findViewById lookups.
	 * One instance lives in each row view's tag.
	 */
	static class ViewHolder {
		public TextView tv_order_num;
		public TextView tv_order_state;
		public TextView tv_orde_other_state;
		public TextView tv_allorder_cost;
		public TextView tv_order_num_time;
		public TextView tv_order_topaddress;
		public TextView tv_order_bottomaddress;
		public TextView tv_order_cancal;
		public Button tv_order_pay;
		public Button tv_order_cancalpay;
		public TextView tv_bottom_deletetime;
		public TextView tv_distributionfee;
		public ImageView iv_pic;
		public ImageView iv_pic1;
		public LinearLayout ll_order_title;
		public Button btnRating;
		public Button btnCheckRating;
	}

	/**
	 * Shows how many minutes remain of a 30-minute window counted from the order's creation time,
	 * and makes the label visible. Nothing happens when cTime is empty.
	 */
	private void setDeleteOrderTime(TextView tv_bottom_deletetime, String cTime) {
		if (EmptyUtils.isNotEmpty(cTime)) {
			Date startTime = DateUtil.strToDateLong(cTime);
			// 当前系统时间
			Date endTime = new Date(System.currentTimeMillis());

			// A creation time in the future makes this negative. For example, -150000 ms gives min
			// -2 after truncation toward zero, and the label reads 32.
			long between = (endTime.getTime() - startTime.getTime());// 得到两者的毫秒数

			// For 25 hours elapsed, 90000000 ms, day is 1 and hour is 25 - 24 = 1.
			long day = between / (24 * 60 * 60 * 1000);

			long hour = (between / (60 * 60 * 1000) - day * 24);

			// min is all the minutes elapsed. For example, 12 minutes elapsed gives min 12, so
			// 30 - 12 = 18 and the label reads "18分钟后订单删除"; from 30 minutes on it reads 0.
			long min = between / (60 * 1000);

			long overtime = 0;

			overtime = Math.max(0, 30 - min);

			tv_bottom_deletetime.setVisibility(View.VISIBLE);
			tv_bottom_deletetime.setText(overtime + "分钟后订单删除");

		}
	}

	
	
	
	/**
	 * Captures the button's current label when the row is bound and forwards it, with the
	 * cancel-button id, to the callback on click. The caller must set the label first.
	 */
	private void setAgainOrder(Button tv_order_cancalpay, ViewGroup parent, int order_cancalpay, List<OrderEntity.DomainsBean> list, int pnum) {
		final String text1 = tv_order_cancalpay.getText().toString();
		tv_order_cancalpay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.onClick(v, parent, pnum, order_cancalpay, text1,
						list);
			}
		});
	}




	/**
	 * Applies the active styling: dark title background, black time and address text, orange fee
	 * text and the two address icons.
	 */
	private void changeLayout(ViewHolder holder) {
		holder.ll_order_title.setBackgroundResource(R.color.color_3333943);
		holder.tv_order_num_time.setTextColor(mContext.getResources().getColor(
				R.color.black));

		holder.tv_order_topaddress.setTextColor(mContext.getResources()
				.getColor(R.color.black));
		holder.tv_order_bottomaddress.setTextColor(mContext.getResources()
				.getColor(R.color.black));
		holder.tv_allorder_cost.setTextColor(mContext.getResources().getColor(
				R.color.colorff9148));
		holder.iv_pic.setBackgroundResource(R.mipmap.buy_address_ico);
		holder.iv_pic1.setBackgroundResource(R.mipmap.goods_address_ico);
	}

	/**
	 * Sets both button labels and then reads them back. A listener is attached only when the text
	 * read back equals the matching string resource, and each listener forwards its own action id,
	 * checkclerk or callclerk.
	 */
	protected void setDelverGoods(Button tv_order_pay,
			Button tv_order_cancalpay, TextView tv_order_cancal, ViewGroup p,
			final int checkclerk, final int callclerk,
			final List<OrderEntity.DomainsBean> list, final int pnum) {

		tv_order_pay.setText(R.string.distributionclerk);
		tv_order_cancalpay.setText(R.string.contactdistribution);

		// getText returns a CharSequence, and the cast relies on it being a plain String here.
		final String text1 = (String) tv_order_pay.getText();
		// 查看配送员
		if (text1.equals(mContext.getResources().getString(
				R.string.distributionclerk))) {
			tv_order_pay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callback.onClick(v, p, pnum, checkclerk, text1, list);

				}
			});
		}

		// 联系配送员
		final String text = (String) tv_order_cancalpay.getText();

		if (text.equals(mContext.getResources().getString(
				R.string.contactdistribution))) {
			tv_order_cancalpay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callback.onClick(v, p, pnum, callclerk, text, list);
				}
			});
		}

	}

	/**
	 * Wires the cancel button only when its current label matches the cancellationorder resource,
	 * forwarding the given action id and that label to the callback.
	 */
	private void setWaitSeize(Button tv_order_cancalpay, ViewGroup parent,
			int cancellationorder, List<OrderEntity.DomainsBean> list, int pnum) {
		final String text = (String) tv_order_cancalpay.getText();

		if (text.equals(mContext.getResources().getString(
				R.string.cancellationorder))) {
			tv_order_cancalpay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callback.onClick(v, parent, pnum, cancellationorder, text,
							list);
				}
			});
		}
	}

	/**
	 * Labels the pay button with topay and the other button with cancelpay, then attaches
	 * listeners that send orderPay or cancel_pay as the action id.
	 */
	private void setWaitPay(Button tv_order_pay, Button tv_order_cancalpay,
			TextView tv_order_cancal, final ViewGroup parent, String ordid,
			final int orderPay, final int cancel_pay,
			final List<OrderEntity.DomainsBean> list, final int pnum) {

		tv_order_pay.setText(R.string.topay);
		tv_order_cancalpay.setText(R.string.cancelpay);

		// The text passed to the callback is the label read back here, so the callback receives
		// the resolved resource text rather than the resource id.
		final String text = (String) tv_order_pay.getText();
		// 去支付
		if (text.equals(mContext.getResources().getString(R.string.topay))) {
			tv_order_pay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callback.onClick(v, parent, pnum, orderPay, text, list);
				}
			});
		}

		// 取消支付
		final String text1 = (String) tv_order_cancalpay.getText();
		if (text1.equals(mContext.getResources().getString(
				R.string.cancelpay))) {
			tv_order_cancalpay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callback.onClick(v, parent, pnum, cancel_pay, text1, list);
				}
			});
		}
	}
}

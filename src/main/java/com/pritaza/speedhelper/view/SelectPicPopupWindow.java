/*
 * Full-width popup shown at the bottom, offering two icon-and-label choices and a close icon. The
 * isselected flag picks the content: the alipay and wxpay resources when true, photo album and
 * camera otherwise. Both branches give the same click listener to the two icons, so the caller
 * tells them apart by view id. The close icon dismisses the window, and so does a touch released
 * above the pop_layout view. Because it is focusable, the popup takes input focus while shown.
 */
package com.pritaza.speedhelper.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritaza.speedhelper.R;

/**
 * 为弹出窗口实现监听类
 */
public class  SelectPicPopupWindow extends PopupWindow {

	/**
	 * Root of the inflated alert_popupwindow layout; the touch listener reads pop_layout's top
	 * from it.
	 */
	private View mMenuView;
	private ImageView iv_popup_left;
	private ImageView iv_popup_right;
	private ImageView iv_popup_close;
	private TextView tv_popup_left;
	private TextView tv_popup_right;
	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick,boolean isselected) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the width and height set on the popup below decide its size.
		mMenuView = inflater.inflate(R.layout.alert_popupwindow, null);
		if(isselected){
			iv_popup_left = mMenuView.findViewById(R.id.iv_popup_left);
			iv_popup_right = mMenuView.findViewById(R.id.iv_popup_right);
			iv_popup_close = mMenuView.findViewById(R.id.iv_popup_close);
			tv_popup_left = mMenuView.findViewById(R.id.tv_popup_left);
			tv_popup_right = mMenuView.findViewById(R.id.tv_popup_right);

			iv_popup_left.setImageDrawable(context.getResources().getDrawable(R.mipmap.alipay_ico));
			iv_popup_right.setImageDrawable(context.getResources().getDrawable(R.mipmap.wxpay_ico));
			tv_popup_left.setText(R.string.alipay);
			tv_popup_right.setText(R.string.wxpay);
			iv_popup_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			// Only the icons get itemsOnClick; the labels get no listener here.
			iv_popup_left.setOnClickListener(itemsOnClick);
			iv_popup_right.setOnClickListener(itemsOnClick);
		}else{
			iv_popup_left = mMenuView.findViewById(R.id.iv_popup_left);
			iv_popup_right = mMenuView.findViewById(R.id.iv_popup_right);
			iv_popup_close = mMenuView.findViewById(R.id.iv_popup_close);
			tv_popup_left = mMenuView.findViewById(R.id.tv_popup_left);
			tv_popup_right = mMenuView.findViewById(R.id.tv_popup_right);

			tv_popup_left.setText(R.string.photoalbum);
			tv_popup_right.setText(R.string.camera);
			iv_popup_left.setImageDrawable(context.getResources().getDrawable(R.mipmap.right_popup_selectalbum));
			iv_popup_right.setImageDrawable(context.getResources().getDrawable(R.mipmap.left_popup_selectcamera));
			iv_popup_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			iv_popup_left.setOnClickListener(itemsOnClick);
			iv_popup_right.setOnClickListener(itemsOnClick);
		}


		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// pop_layout's top is measured in mMenuView coordinates, the same frame as
				// event.getY, so y < height means the finger lifted in the dimmed area above the
				// panel: with a top of 800, a release at y 300 dismisses, and one at y 900 does
				// not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// true is returned for every action so this view keeps receiving the gesture
				// through to ACTION_UP; returning false on ACTION_DOWN would stop later events
				// reaching it.
				return true;
			}
		});

	}

}

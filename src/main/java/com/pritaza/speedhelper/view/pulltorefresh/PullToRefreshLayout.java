/*
 * Pull-to-refresh container. It watches every touch before its children do, moves the content_view
 * child by half the finger's travel, and on release starts a refresh or a load-more once the
 * offset reaches refreshDist. Hint text views above and below the content show progress. Each
 * state stays until refreshFinish or loadmoreFinish is called; those calls reset the state and
 * slide the content back 500 ms later.
 */
package com.pritaza.speedhelper.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritaza.speedhelper.R;

/**
 * 下拉刷新、上拉加载的布局：子控件content_view（实现Pullable）被拉下超过刷新距离松手后刷新，拉上超过后加载更多
 */
public class PullToRefreshLayout extends RelativeLayout {
	/**
	 * Callers pass SUCCEED to the finish methods, and any other value shows the failure text.
	 */
	public static final int SUCCEED = 0;
	/**
	 * INIT shares the value 0 with SUCCEED but is part of a separate, private set of gesture
	 * states.
	 */
	private static final int INIT = 0, REFRESHING = 1, LOADING = 2;
	private int state = INIT;
	private OnRefreshListener mListener;
	private View pullableView;
	private TextView headView;
	private TextView footView;
	private float downY;
	/**
	 * The current content offset: positive when pulled down, negative when pulled up.
	 */
	private float pullDistance;
	/** 释放刷新的距离 */
	private final float refreshDist;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60dp in pixels; at density 2 this is 120px, which is also the height of each hint.
		refreshDist = 60 * getResources().getDisplayMetrics().density;
		// The hints are added in the constructor, before the XML children, so the content is drawn
		// over them and hides them until it is moved.
		headView = addHint(ALIGN_PARENT_TOP);
		footView = addHint(ALIGN_PARENT_BOTTOM);
	}

	private TextView addHint(int rule) {
		TextView hint = new TextView(getContext());
		hint.setGravity(Gravity.CENTER);
		hint.setVisibility(GONE);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) refreshDist);
		lp.addRule(rule);
		addView(hint, lp);
		return hint;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The content_view child must implement Pullable, because dispatchTouchEvent casts it on
		// every move.
		pullableView = findViewById(R.id.content_view);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** 自动刷新（下一轮消息中开始） */
	public void autoRefresh() {
		post(new Runnable() {
			@Override
			public void run() {
				state = REFRESHING;
				// pull sets the "release" text, and the next line immediately replaces it with the
				// in-progress text.
				pull(refreshDist);
				headView.setText("正在刷新...");
				// setOnRefreshListener must be called before this runs, or the call fails on a
				// null listener.
				mListener.onRefresh(PullToRefreshLayout.this);
			}
		});
	}

	public void refreshFinish(int refreshResult) {
		finish(headView, refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
	}

	public void loadmoreFinish(int refreshResult) {
		finish(footView, refreshResult == SUCCEED ? "加载成功" : "加载失败");
	}

	private void finish(TextView hint, String text) {
		// The state resets right away, so a new drag can start during the 500 ms while the result
		// text is still showing.
		state = INIT;
		hint.setText(text);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				pull(0);
			}
		}, 500);
	}

	/** 内容下移（正）或上移（负）distance，并显示对应的提示 */
	private void pull(float distance) {
		pullDistance = distance;
		pullableView.setTranslationY(distance);
		// At most one hint is visible at a time, and at an offset of 0 both are hidden.
		headView.setVisibility(distance > 0 ? VISIBLE : GONE);
		footView.setVisibility(distance < 0 ? VISIBLE : GONE);
		headView.setText(distance >= refreshDist ? "释放立即刷新" : "下拉刷新");
		footView.setText(-distance >= refreshDist ? "释放立即加载" : "上拉加载更多");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (state == INIT) {
					// Halving the finger travel makes a 240px drag move the content 120px, just
					// enough to reach refreshDist at density 2.
					float dy = (ev.getY() - downY) / 2;
					Pullable pullable = (Pullable) pullableView;
					// A move in a direction the content can't handle right now yields 0, so the
					// content snaps back instead of moving.
					pull(dy > 0 && pullable.canPullDown() || dy < 0 && pullable.canPullUp() ? dy : 0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A release during a refresh or load is ignored, and the content stays where it
				// was left.
				if (state != INIT) {
					break;
				}
				// The content stays at the pulled offset, not at refreshDist, until the finish
				// method moves it back.
				if (pullDistance >= refreshDist) {
					state = REFRESHING;
					headView.setText("正在刷新...");
					mListener.onRefresh(this);
				} else if (-pullDistance >= refreshDist) {
					state = LOADING;
					footView.setText("正在加载...");
					mListener.onLoadMore(this);
				} else {
					pull(0);
				}
				break;
		}
		// Children always receive the event too, and returning true keeps the rest of the gesture
		// coming to this layout.
		super.dispatchTouchEvent(ev);
		return true;
	}

	public interface OnRefreshListener {
		/** 刷新操作 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/** 加载操作 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}

// Stand-in for SlidingMenu (com.slidingmenu.lib): a side menu laid over the activity's
// content; toggle() shows and hides it, a tap on the faded rest of the screen hides it. No swipe opens it.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    private int mode;
    private int behindOffset;
    private float fadeDegree;
    private boolean fadeEnabled;
    private View menu;
    private OnOpenListener openListener;
    private OnClosedListener closedListener;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    public SlidingMenu(Context context) {
        super(context);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /** 0: the menu sits on the left, 1: on the right. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    /** The app passes 2 (no swipe opens the menu), which is all this stand-in does. */
    public void setTouchModeAbove(int touchMode) {
    }

    /** Attaches the menu to the activity. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        if (menu != null) removeView(menu);
        menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        menu.setClickable(true);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                mode == 1 ? Gravity.RIGHT : Gravity.LEFT);
        if (mode == 1) lp.leftMargin = behindOffset;
        else lp.rightMargin = behindOffset;
        addView(menu, lp);
    }

    public View getMenu() {
        return menu;
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
        applyFade();
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
        applyFade();
    }

    private void applyFade() {
        setBackgroundColor(fadeEnabled ? Color.argb((int) (255 * fadeDegree), 0, 0, 0) : Color.TRANSPARENT);
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    /** Shows the menu when hidden and hides it when shown. */
    public void toggle() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (closedListener != null) closedListener.onClosed();
        } else {
            setVisibility(VISIBLE);
            bringToFront();
            if (openListener != null) openListener.onOpen();
        }
    }
}

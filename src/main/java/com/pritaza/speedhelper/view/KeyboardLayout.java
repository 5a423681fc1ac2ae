/*
 * Root LinearLayout that reports a shrink in height as the keyboard appearing and a growth as the
 * keyboard closing. It relies on the window resizing with the keyboard.
 */
package com.pritaza.speedhelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 根布局：高度变小时软键盘弹出，恢复时软键盘收起
 */
public class KeyboardLayout extends LinearLayout {
    private onSizeChangedListener mListener;

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(onSizeChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An old height of 0 means the first layout pass, which is not a keyboard change and is
        // ignored.
        if (mListener != null && oldh != 0) {
            // A drop from 1800 to 1000 reports true; any width-only change reports false, because
            // h equals oldh.
            mListener.onChanged(h < oldh);
        }
    }

    public interface onSizeChangedListener {
        void onChanged(boolean showKeyboard);
    }
}

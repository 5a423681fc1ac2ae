/*
 * Keeps a full-screen activity's root layout sized to the part of the window the soft keyboard
 * leaves visible. A global-layout listener recomputes the visible height on every layout pass and
 * writes it into the root view's layout params.
 */
package com.pritaza.speedhelper.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 全屏界面弹出软键盘时窗口不会缩小：让内容布局的高度跟随窗口的可见区域
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        // The first child of android.R.id.content is the activity's own root view from
        // setContentView.
        final View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                // The visible frame excludes the area under the keyboard; for example, top 50 and
                // bottom 1000 give a height of 950.
                int height = visible.bottom - visible.top;
                // The height is set only when it differs, so the requestLayout it triggers doesn't
                // start an endless layout loop.
                if (height > 0 && content.getLayoutParams().height != height) {
                    content.getLayoutParams().height = height;
                    content.requestLayout();
                }
            }
        });
    }
}

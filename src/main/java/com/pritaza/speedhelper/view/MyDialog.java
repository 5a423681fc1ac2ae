/*
 * Dialog that shows a given view with a given theme, and sets an explicit window size only when
 * both dimensions are positive.
 */
package com.pritaza.speedhelper.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * 自定义弹窗：显示给定的布局，宽高为 0 时按布局大小
 */
public class MyDialog extends Dialog {

    public MyDialog(Activity context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        // If either value is 0 or less, both are ignored: width 600 with height 0 keeps the
        // default window size.
        if (width > 0 && height > 0) {
            getWindow().setLayout(width, height);
        }
    }
}

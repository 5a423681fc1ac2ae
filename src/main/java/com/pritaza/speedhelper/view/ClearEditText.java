/*
 * A plain EditText that only has the constructor used for XML inflation.
 */
package com.pritaza.speedhelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 登录界面的输入框
 */
public class ClearEditText extends EditText {
    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Dialog whose content is the layout resource given at construction, set once in onCreate; the
 * three-argument constructor also applies a theme.
 */
package com.pritaza.speedhelper.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class EvaluateDailog extends Dialog {

    Context context;
    /**
     * Layout id set by the two- and three-argument constructors and read only in onCreate.
     */
    int layoutRes;

    public EvaluateDailog(Context context) {
        super(context);
        this.context = context;
    }

    public EvaluateDailog(Context context, int resLayout) {
        super(context);
        this.context = context;
        this.layoutRes = resLayout;
    }

    public EvaluateDailog(Context context, int theme, int resLayout) {
        super(context, theme);
        this.context = context;
        this.layoutRes = resLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
    }

}

/*
 * Centered loading dialog that plays a frame animation under an optional message. createDialog
 * builds the instance with the CustomProgressDialog style, sets its layout and binds the message
 * and image views, then keeps it in a static field. onCreate, run on first show, loads the
 * animation and starts it later on the view's queue. show returns without showing when the owning
 * activity is null, finishing or destroyed.
 */
package com.pritaza.speedhelper.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritaza.speedhelper.R;

public class LoadingDialog extends Dialog {
    /**
     * Last dialog built by createDialog; each call overwrites it, and setTitile returns this
     * instance rather than the receiver.
     */
    private static LoadingDialog customProgressDialog = null;
    protected Activity mActivity;
    private TextView sTvmessage;
    private ImageView sIv_animation;
    private AnimationDrawable animationDrawable;

    public LoadingDialog(Activity context) {
        super(context);
        this.mActivity = context;
    }

    public LoadingDialog(Activity context, int theme) {
        super(context, theme);
        this.mActivity = context;
    }

    public static LoadingDialog createDialog(Activity context) {

        customProgressDialog = new LoadingDialog(context,
                R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.common_dialog_loading_layout);
        // The views are looked up right after setContentView, so setMessage works before show is
        // called.
        customProgressDialog.sTvmessage = customProgressDialog.findViewById(R.id.emptyView);
        customProgressDialog.sIv_animation = customProgressDialog.findViewById(R.id.iv_animation);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;


        return customProgressDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sIv_animation.setImageResource(R.drawable.load_animation);
        animationDrawable = (AnimationDrawable) sIv_animation.getDrawable();
        // Start is posted to the image view so it runs after onCreate, once the view is attached.
        sIv_animation.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (customProgressDialog == null) {
            return;
        }


    }

    public LoadingDialog setTitile(String strTitle) {


        return customProgressDialog;
    }

    /**
     * Relies on a dialog made by createDialog, because only that path binds sTvmessage.
     */
    public LoadingDialog setMessage(String strMessage) {
        sTvmessage.setText(strMessage);
        return this;
    }

    @Override
    public void show() {
        if (mActivity == null || mActivity.isFinishing() || isDestroyed(mActivity, false)) {
            return;
        }
        super.show();
    }

    private boolean isDestroyed(Activity activity, boolean defaultValue) {
        // isDestroyed exists only from API 17, so older versions use defaultValue, which show
        // passes as false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? activity.isDestroyed() : defaultValue;
    }
}

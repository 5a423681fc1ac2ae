/*
 * Confirmation dialog built from dialog_alert. The constructor inflates the layout and shows the
 * dialog at once, and the setters then fill in the title, message and the two buttons' text and
 * click handlers.
 */
package com.pritaza.speedhelper.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pritaza.speedhelper.R;

/**
 * 确认对话框：标题、内容和两个按钮，创建即显示
 */
public class AlertDialog extends Dialog {
    private TextView mTitle;
    private TextView mMessage;
    private Button mPositive;
    private Button mNegative;

    public AlertDialog(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);
        mTitle = (TextView) findViewById(R.id.tv_alert_title);
        mMessage = (TextView) findViewById(R.id.tv_alert_message);
        mPositive = (Button) findViewById(R.id.bt_alert_positive);
        mNegative = (Button) findViewById(R.id.bt_alert_negative);
        // Because the dialog is already visible, each setter updates it on screen, and callers
        // need not call show().
        show();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    /**
     * The listener replaces any previous one, and the button does not dismiss the dialog by
     * itself; the listener has to call dismiss.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        mPositive.setText(text);
        mPositive.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        mNegative.setText(text);
        mNegative.setOnClickListener(listener);
    }
}

package com.pritaza.speedhelper.view;

public interface OnDismissListener {

    /**
     * This method will be invoked when the dialog is dismissed.
     *
     */
    void onDismiss(Object object);
}

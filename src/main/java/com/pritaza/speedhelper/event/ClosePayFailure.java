/*
 * Same shape as CloseEvent: one message string, fixed at construction.
 */
package com.pritaza.speedhelper.event;

public class ClosePayFailure {
    private String mMsg;
    public  ClosePayFailure(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}

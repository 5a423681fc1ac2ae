/*
 * Carries one message string, fixed when the event is created.
 */
package com.pritaza.speedhelper.event;

public class CloseEvent {
    private String mMsg;

    public CloseEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}

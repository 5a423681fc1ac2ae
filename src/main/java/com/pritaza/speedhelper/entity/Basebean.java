/*
 * Common response fields, a numeric code and an info message, inherited by each entity that
 * extends this class.
 */
package com.pritaza.speedhelper.entity;

import java.io.Serializable;

public class Basebean implements Serializable {

    private int code;
    private String info;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}

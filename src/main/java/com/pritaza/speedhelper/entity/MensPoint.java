/*
 * Rider position whose latitude and longitude arrive as strings and must be parsed before use.
 */
package com.pritaza.speedhelper.entity;

/**
 * Function ： 骑士的位置
 */

public class MensPoint {

    private String lat;
    private String lng;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}

/*
 * Request envelope that callers fill and turn into the JSON body with Gson; the fragments put a
 * map of string fields into param.
 */
package com.pritaza.speedhelper.entity;

public class JsonParam {
    private String city_code;
    private String action;
    private Object user;
    /**
     * Typed as Object so any map or bean fits; Gson skips null fields by default, so unset members
     * are left out of the body.
     */
    private Object param;
    public Object basisFee;
    public Object domain;
    public Object evaluation;
    public String deliveryTime;

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    /** 旧版页面的网关接口名 */
    public void setAction(String action) {
        this.action = action;
    }

    public Object getUser() {
        return user;
    }

    public void setUser(Object user) {
        this.user = user;
    }

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }
}

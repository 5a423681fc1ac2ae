/*
 * Login reply read by LoginCallBack, where code1 of 0 means success and userinfo is the part
 * saved; info holds the server's message.
 */
package com.pritaza.speedhelper.entity;

import java.io.Serializable;

public class LoginUser implements Serializable {

    private int code1;
    private String info;
    private UserinfoBean userinfo;

    public int getCode1() {
        return code1;
    }

    public void setCode1(int code1) {
        this.code1 = code1;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public String toString() {
        // Prints all three fields, userinfo through its own toString, and still works when
        // userinfo is null.
        return "LoginUser{" +
                "code1=" + code1 +
                ", info='" + info + '\'' +
                ", userinfo=" + userinfo +
                '}';
    }
}

/*
 * Serializable user profile record of ten String fields, from id, account and phone to image,
 * sysNo and nickName. Each field has a plain getter and setter with no other logic. Because the
 * class is Serializable, a whole record can be passed in an Intent extra or written out in one
 * piece.
 */
package com.pritaza.speedhelper.entity;

import java.io.Serializable;

public class UserinfoBean implements Serializable {

    private String id;
    private String account;
    private String phone;
    /**
     * inTime is kept as raw text; this class does no date parsing.
     */
    private String inTime;
    /**
     * type, isActive and sysStatus are Strings, so any check on them compares text, as in
     * "1".equals(isActive), rather than an int.
     */
    private String type;
    private String isActive;
    private String sysStatus;
    private String image;
    private String sysNo;
    private String nickName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getSysStatus() {
        return sysStatus;
    }

    public void setSysStatus(String sysStatus) {
        this.sysStatus = sysStatus;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSysNo() {
        return sysNo;
    }

    public void setSysNo(String sysNo) {
        this.sysNo = sysNo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}

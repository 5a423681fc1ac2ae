/*
 * Holds a response with a linked list of saved addresses. Each entry has an id, name, orAddress,
 * userName, phone, coordinates and a collection flag, and the response inherits code and info from
 * Basebean.
 */
package com.pritaza.speedhelper.entity;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * Function ： 收藏的地址列表 (isCollection 2 = 默认地址)
 */

public class AddressEntity extends Basebean {

    private LinkedList<DomainsBean> domains;

    public LinkedList<DomainsBean> getDomains() {
        return domains;
    }

    /**
     * Serializable so that an entry can be passed in an Intent extra. id is the only field with a
     * setter; the other fields are read-only once filled.
     */
    public static class DomainsBean implements Serializable {

        private String id;
        private String name;
        private String orAddress;
        private String userName;
        private String phone;
        private double latitude;
        private double longitude;
        private int isCollection;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getOrAddress() {
            return orAddress;
        }

        public String getUserName() {
            return userName;
        }

        public String getPhone() {
            return phone;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public int getIsCollection() {
            return isCollection;
        }
    }
}

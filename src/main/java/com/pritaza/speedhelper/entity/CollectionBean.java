package com.pritaza.speedhelper.entity;

import java.util.List;

/**
 * Function ： 收藏的地址 (type 1 = 勾选)
 */

public class CollectionBean extends Basebean {

    private List<DomainsBean> domains;

    public List<DomainsBean> getDomains() {
        return domains;
    }

    public static class DomainsBean {

        public int type;
        private String id;
        private String name;
        private String orAddress;
        private String userName;
        private String phone;
        private double latitude;
        private double longitude;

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
    }
}

/*
 * Response holding one page of orders. Each DomainsBean carries codes, times, type and status, the
 * delivery charge and its pay status, and two address groups, one b-prefixed and one e-prefixed,
 * with names, phones and coordinates. It also holds the courier's phone and position.
 * AllOrderFragment pages through these orders and passes single entries to other screens in Intent
 * extras.
 */
package com.pritaza.speedhelper.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Function ： 订单列表
 */

public class OrderEntity extends Basebean {

    private List<DomainsBean> domains;

    public List<DomainsBean> getDomains() {
        return domains;
    }

    /**
     * Serializable because AllOrderFragment puts whole entries into Intents. To re-order, it takes
     * the e-prefixed address and coordinates when orderType is 1, and the b-prefixed ones when
     * orderType is 2.
     */
    public static class DomainsBean implements Serializable {

        /**
         * isEvaluation 1 = 已评价; type 1 = 已收藏 (collectionId 为收藏地址的id)
         */
        public Integer isEvaluation;
        /**
         * isEvaluation is an Integer, so an absent value stays null, while type and the other int
         * fields default to 0. These three public fields can be changed directly by callers.
         */
        public int type;
        public String collectionId;
        private String id;
        private String orderCode;
        private String cTime;
        private String updateTime;
        private int orderType;
        private int orderStatus;
        private int delivery_charge_pay_status;
        private double deliveryCharge;
        private String bAddress;
        /**
         * The b-prefixed group also has a separate bDetialAddress, which the e-prefixed group
         * lacks.
         */
        private String bDetialAddress;
        private String bName;
        private String bTel;
        private double bLat;
        private double bLng;
        private String eAddress;
        private String eName;
        private String eTel;
        private double eLat;
        private double eLng;
        private String orAddress;
        private String courPhone;
        private double courierLat;
        private double courierLng;

        public String getId() {
            return id;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public String getcTime() {
            return cTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getOrderType() {
            return orderType;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public int getDelivery_charge_pay_status() {
            return delivery_charge_pay_status;
        }

        public double getDeliveryCharge() {
            return deliveryCharge;
        }

        public String getbAddress() {
            return bAddress;
        }

        public String getbDetialAddress() {
            return bDetialAddress;
        }

        public String getbName() {
            return bName;
        }

        public String getbTel() {
            return bTel;
        }

        public double getbLat() {
            return bLat;
        }

        public double getbLng() {
            return bLng;
        }

        public String geteAddress() {
            return eAddress;
        }

        public String geteName() {
            return eName;
        }

        public String geteTel() {
            return eTel;
        }

        public double geteLat() {
            return eLat;
        }

        public double geteLng() {
            return eLng;
        }

        public String getOrAddress() {
            return orAddress;
        }

        public String getCourPhone() {
            return courPhone;
        }

        public double getCourierLat() {
            return courierLat;
        }

        public double getCourierLng() {
            return courierLng;
        }
    }
}

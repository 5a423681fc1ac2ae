/*
 * Response bean whose domain object carries a delivery-charge quote: two charges, a dish count, a
 * weight, two coordinate pairs and a selection flag, each with plain accessors.
 */
package com.pritaza.speedhelper.entity;

import java.io.Serializable;

public class DeliveryChargeBean extends Basebean {

    /**
     * Stays null until set, so read it with a null check.
     */
    private DomainBean domain;

    public DomainBean getDomain() {
        return domain;
    }

    public void setDomain(DomainBean domain) {
        this.domain = domain;
    }

    /**
     * Non-static inner class, so creating one directly needs an enclosing DeliveryChargeBean
     * instance (outer.new DomainBean()).
     */
    public class DomainBean implements Serializable{

        /**
         * deliveryCharge and courierDeliveryCharge are kept apart; numeric fields default to zero
         * when never set.
         */
        private double deliveryCharge;
        private double courierDeliveryCharge;
        private int dishCount;
        /**
         * Accessor names capitalize the field's first letter (getBLat for bLat, getELng for eLng);
         * tools that bind by field rather than accessor see the lowercase names.
         */
        private double bLat;
        private double bLng;
        private double eLng;
        private double eLat;
        private double weight;
        /**
         * Defaults to false; its accessors are named isIsSelect and setIsSelect rather than
         * isSelect.
         */
        private boolean isSelect;

        public double getDeliveryCharge() {
            return deliveryCharge;
        }

        public void setDeliveryCharge(double deliveryCharge) {
            this.deliveryCharge = deliveryCharge;
        }

        public int getDishCount() {
            return dishCount;
        }

        public void setDishCount(int dishCount) {
            this.dishCount = dishCount;
        }

        public double getCourierDeliveryCharge() {
            return courierDeliveryCharge;
        }

        public void setCourierDeliveryCharge(double courierDeliveryCharge) {
            this.courierDeliveryCharge = courierDeliveryCharge;
        }

        public double getBLat() {
            return bLat;
        }

        public void setBLat(double bLat) {
            this.bLat = bLat;
        }

        public double getBLng() {
            return bLng;
        }

        public void setBLng(double bLng) {
            this.bLng = bLng;
        }

        public double getELat() {
            return eLat;
        }

        public void setELat(double eLat) {
            this.eLat = eLat;
        }

        public double getELng() {
            return eLng;
        }

        public void setELng(double eLng) {
            this.eLng = eLng;
        }

        public double getWeight() {
            return weight;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public boolean isIsSelect() {
            return isSelect;
        }

        public void setIsSelect(boolean select) {
            isSelect = select;
        }
    }
}

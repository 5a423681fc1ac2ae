/*
 * Basis-fee reply: one GoodsType entry per product type and time status with in-area and
 * out-of-area charges, plus the shop's delivery area.
 */
package com.pritaza.speedhelper.entity;

import java.util.ArrayList;
import java.util.List;

public class GoodsTypebean extends Basebean {
    public List<GoodsType> basisFeeList = new ArrayList<GoodsType>();
    public Integer shopDeliveryArea;

    public class GoodsType
    {
        public Integer productType;
        public Integer timeStatus;
        public double deliveryChargeOutArea;
        public double deliveryCharge;

        public String productTypeName;
        public String timeStatusName;
    }
}

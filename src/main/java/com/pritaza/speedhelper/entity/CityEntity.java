/*
 * Response holding a list of cities, each with an integer id and a name, alongside the code and
 * info fields inherited from Basebean.
 */
package com.pritaza.speedhelper.entity;

import java.util.List;

/**
 * Function ： 开通服务的城市
 */

public class CityEntity extends Basebean {

    private List<CityListBean> cityList;

    public List<CityListBean> getCityList() {
        return cityList;
    }

    public static class CityListBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

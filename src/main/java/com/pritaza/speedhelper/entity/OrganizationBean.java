/*
 * Reply listing organizations, each with id, name, address, a numeric city_code and cTime kept as
 * a string.
 */
package com.pritaza.speedhelper.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Function ： 责任组
 */

public class OrganizationBean extends Basebean {
    public List<Organization> organizations = new ArrayList<Organization>();

    public class Organization {
        public int id;
        public String name;
        public String address;
        public int city_code;
        public String cTime;
    }
}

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

    public static class DomainsBean extends AddressEntity.DomainsBean {

        public int type = 1; // a listed address is a collected one
    }
}

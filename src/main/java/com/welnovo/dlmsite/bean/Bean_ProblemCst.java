/*
 * Holds a page of customers with a long cst_id, name, mobile, an order_time string and an int
 * expired_days count that starts at 0.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_ProblemCst {

    public int total;
    public int pagenum;
    public List<ItemsBean> items;

    public static class ItemsBean {

        public long cst_id = 0;
        public String cst_name = "";
        public String cst_mobile = "";
        public String order_time = "";
        public int expired_days = 0;

    }
}

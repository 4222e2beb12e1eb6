/*
 * Holds a page of customer rows in which status, address, saler and source are all strings, next
 * to a long cst_id, name and mobile; the items list is null until assigned.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_PublicCst {

    public int total;
    public int pagenum;
    public List<ItemsBean> items;

    public static class ItemsBean {

        public long cst_id = 0;
        public String cst_status = "";
        public String cst_name = "";
        public String cst_mobile = "";
        public String cst_address = "";
        public String cst_saler = "";
        public String cst_source = "";
    }
}

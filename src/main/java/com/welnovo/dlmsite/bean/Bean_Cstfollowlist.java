/*
 * Holds one page of customer follow-up rows, each with an id, a customer name, a booked time, an
 * actual follow time, a status and a booking class, with total and pagenum kept beside the list.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

/**
 * Applicable  顾客预约_跟进_未跟进
 */
public class Bean_Cstfollowlist {


    /**
     * total : 10
     * pagenum : 2
     * items : [{"follow_id":10,"cst_name":"cst_name","follow_booktime":"2016-12-24 10:37:55","follow_time":"2001-01-01 01:01:01","follow_status":1,"follow_bookclass":"follow_bookclass"},{"follow_id":9,"cst_name":"cst_name","follow_booktime":"2016-12-24 10:37:53","follow_time":"2001-01-01 01:01:01","follow_status":0,"follow_bookclass":"follow_bookclass"},{"follow_id":8,"cst_name":"cst_name","follow_booktime":"2016-12-24 10:37:52","follow_time":"2001-01-01 01:01:01","follow_status":0,"follow_bookclass":"follow_bookclass"},{"follow_id":7,"cst_name":"cst_name","follow_booktime":"2016-12-24 10:37:50","follow_time":"2001-01-01 01:01:01","follow_status":0,"follow_bookclass":"follow_bookclass"},{"follow_id":6,"cst_name":"cst_name","follow_booktime":"2016-12-24 10:37:49","follow_time":"2001-01-01 01:01:01","follow_status":1,"follow_bookclass":"follow_bookclass"},{"follow_id":5,"cst_name":"cst_name","follow_booktime":"2016-12-24 10:37:47","follow_time":"2001-01-01 01:01:01","follow_status":0,"follow_bookclass":"follow_bookclass"},{"follow_id":4,"cst_name":"cst_name","follow_booktime":"2016-12-24 10:37:44","follow_time":"2001-01-01 01:01:01","follow_status":1,"follow_bookclass":"follow_bookclass"},{"follow_id":3,"cst_name":"cst_name","follow_booktime":"2016-12-24 10:37:41","follow_time":"2001-01-01 01:01:01","follow_status":1,"follow_bookclass":"follow_bookclass"},{"follow_id":2,"cst_name":"cst_name","follow_booktime":"2001-01-01 01:01:01","follow_time":"2001-01-01 01:01:01","follow_status":0,"follow_bookclass":"follow_bookclass"},{"follow_id":1,"cst_name":"cst_name","follow_booktime":"2016-12-24 10:36:26","follow_time":"2001-01-01 01:01:01","follow_status":1,"follow_bookclass":"follow_bookclass"}]
     */

    public int total;
    public int pagenum;
    /**
     * No initializer, so items is null until assigned; a null check is what tells an unset list
     * apart from an empty page.
     */
    public List<ItemsBean> items;

    /**
     * Static nested, so rows can be built without an outer instance, unlike the followed-customer
     * bean's rows; follow_id is long even though the sample ids here run only from 1 to 10.
     */
    public static class ItemsBean {
        /**
         * follow_id : 10
         * cst_name : cst_name
         * follow_booktime : 2016-12-24 10:37:55
         * follow_time : 2001-01-01 01:01:01
         * follow_status : 1
         * follow_bookclass : follow_bookclass
         */
        public long follow_id=0;
        public String cst_name="";
        public String follow_booktime="";
        public String follow_time="";
        /**
         * In the sample, rows take only the values 0 and 1 here, mixed across the same page.
         */
        public int follow_status=0;
        public String follow_bookclass="";
    }
}

/*
 * Holds one page of followed-up customers, each with follow id, name, booked and actual follow
 * times, status and booking class.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

/**
 * 已跟进客户
 */
public class Bean_Cstfollowed {

    /**
     * total : 1
     * items : [{"follow_id":1077773718523905,"cst_name":"测试客户","follow_booktime":"2017-01-09 11:50:38","follow_time":"2017-01-05 11:50:38","follow_status":1,"follow_bookclass":"类型"}]
     * pagenum : 1
     */

    public int total=0;
    public int pagenum=0;
    public List<ItemsBean> items;

    /**
     * Declared as an inner, non-static class, so each instance needs an enclosing Bean_Cstfollowed
     * to exist; follow_id is long to fit 16-digit ids.
     */
    public class ItemsBean {
        /**
         * follow_id : 1077773718523905
         * cst_name : 测试客户
         * follow_booktime : 2017-01-09 11:50:38
         * follow_time : 2017-01-05 11:50:38
         * follow_status : 1
         * follow_bookclass : 类型
         */

        public long follow_id=0;
        public String cst_name="";
        public String follow_booktime="";
        public String follow_time="";
        public int follow_status=0;
        public String follow_bookclass="";
    }
}

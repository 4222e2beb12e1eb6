/*
 * Holds one page of staff commission entries, each with a long id, a time string, a double amount
 * and an operation type string.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

/**
 * 员工佣金
 */

public class Bean_Commlist {

    /**
     * total : 5
     * items : [{"comm_id":1077000113319936,"commision_time":"2017-01-09T08:57:51.000Z","commision_money":1000},
     * {"comm_id":1077000113315840,"commision_time":"2017-01-09T08:57:39.000Z","commision_money":2000},
     * {"comm_id":1077000113323008,"commision_time":"2017-01-09T08:58:23.000Z","commision_money":3000},
     * {"comm_id":1077000113322007,"commision_time":"2017-01-09T08:57:51.000Z","commision_money":4000},
     * {"comm_id":1077000113323003,"commision_time":"2017-01-09T08:58:51.000Z","commision_money":5000}]
     */

    public int total;
    public int pagenum;
    public List<ItemsBean> items;

    /**
     * commision_money is a double, so whole sample amounts like 1000 read as 1000.0; comm_id is
     * long to hold 16-digit ids.
     */
    public static class ItemsBean {
        /**
         * comm_id : 1077000113319936
         * commision_time : 2017-01-09T08:57:51.000Z
         * account_optype
         * commision_money : 1000
         */

        public long comm_id = 0;
        public String commision_time = "";
        public double commision_money = 0.0;
        /**
         * Listed among the sample keys without a value; defaults to an empty string.
         */
        public String account_optype = "";
    }
}

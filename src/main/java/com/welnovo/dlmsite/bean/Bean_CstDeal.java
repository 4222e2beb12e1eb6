/*
 * Holds one page of deal tasks, each with an id, a time range, a title, a type code and an
 * attached file id.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_CstDeal {

    /**
     * total : 1
     * items : [{"task_id":4,"task_fromtime":"2017-02-16 11:10:00","task_endtime":"2017-02-16 11:10:00","task_title":"测试题目","task_type":0,"fileid":1078431989819392}]
     * pagenum : 1
     */

    public int total;
    public int pagenum;
    public List<ItemsEntity> items;

    /**
     * task_id is an int while fileid is a long, since sample file ids reach 16 digits, past int's
     * 2147483647 maximum.
     */
    public static class ItemsEntity {
        /**
         * task_id : 4
         * task_fromtime : 2017-02-16 11:10:00
         * task_endtime : 2017-02-16 11:10:00
         * task_title : 测试题目
         * task_type : 0
         * fileid : 1078431989819392
         */

        public int task_id = 0;
        public String task_fromtime = "";
        public String task_endtime = "";
        public String task_title = "";
        public int task_type = 0;
        public long fileid = 0;
    }
}

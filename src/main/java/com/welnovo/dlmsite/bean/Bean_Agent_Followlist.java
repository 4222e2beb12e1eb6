/*
 * Holds one page of follow-up records for distribution contacts: a total and page number beside an
 * items list of per-follow-up rows with name, booked and actual times, status and booking class.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

/**
 * 分销跟进(bottom)
 */
public class Bean_Agent_Followlist {

    /**
     * total : 1
     * items : [{"agent_name":"aaa","follow_booktime":"2017-03-28 11:28:00","follow_id":1080779351228480,
     * "follow_time":"2017-03-28 11:28:32","follow_status":0,"follow_bookclass":"紧急"}]
     * pagenum : 1
     */

    public int total;
    public int pagenum;
    /**
     * No initializer, so items is null until assigned.
     */
    public List<ItemsBean> items;


    /**
     * follow_id is a long because ids like the sample's 16-digit one exceed int's 2147483647
     * maximum.
     */
    public static class ItemsBean {
        /**
         * agent_name : aaa
         * follow_booktime : 2017-03-28 11:28:00
         * follow_id : 1080779351228480
         * follow_time : 2017-03-28 11:28:32
         * follow_status : 0
         * follow_bookclass : 紧急
         */

        public long follow_id= 0;
        public String agent_name= "";
        public String follow_booktime= "";
        public String follow_time= "";
        public int follow_status= 0;
        public String follow_bookclass= "";
    }
}

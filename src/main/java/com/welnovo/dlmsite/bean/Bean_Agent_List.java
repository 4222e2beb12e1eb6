/*
 * Holds one page of distribution contacts, each row with a long id, name, mobile and per-contact
 * customer counts for wishes, visits, orders and contracts.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

/**
 * 分销列表
 */
public class Bean_Agent_List {

    public int total = 0;
    public int pagenum = 0;
    public List<ItemsBean> items;

    public static class ItemsBean {

        public boolean isTrue=false;

        public long agent_id=0;
        public String agent_name="";
        public String agent_mobile="";
        public int cstwishnum = 0;
        public int cstvisitnum = 0;
        public int cstordernum = 0;
        public int cstcontractnum = 0;
        /**
         * Defaults to '#' for any row whose letter is never set.
         */
        public char contact_pinyin = '#';
    }
}

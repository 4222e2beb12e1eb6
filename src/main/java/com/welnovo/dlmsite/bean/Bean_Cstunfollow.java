/*
 * Holds one page of not-yet-followed rows; each row adds agent_name and follow_source to the usual
 * follow-up fields.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

/**
 * 未跟进客户
 */
public class Bean_Cstunfollow {

    public int total=0;
    public int pagenum=0;
    public List<ItemsBean> items;

    /**
     * Inner, non-static class, so instances need an enclosing Bean_Cstunfollow.
     */
    public class ItemsBean {

        public long follow_id=0;
        public String cst_name = "";
        public String agent_name = "";
        public String follow_booktime = "";
        public String follow_time = "";
        public int follow_status = 0;
        public int follow_source = 0;
        public String follow_bookclass = "";
    }
}

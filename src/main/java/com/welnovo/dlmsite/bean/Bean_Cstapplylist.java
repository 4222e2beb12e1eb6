/*
 * Holds one page of customer applications, each with ids, class, reason, delay, result and result
 * message, plus the customer's name and mobile.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

/**
 * 申请记录
 */
public class Bean_Cstapplylist {

    public int total=0;
    public int pagenum=0;
    public List<ItemsBean> items;

    public static class ItemsBean {

        public long id=0;
        public long apply_cstid=0;
        public int apply_class=0;
        public String apply_reason="";
        public int apply_delay=0;
        public String apply_ret="";
        public String apply_retmsg="";
        public String cst_name="";
        public String cst_mobile="";
    }
}

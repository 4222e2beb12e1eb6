/*
 * Holds a page of follow-up records for loan customers: a total, the page number and items with
 * booking time, follow time, int status and source codes, and a booking class.
 */
package com.welnovo.dlmsite.bean;

import java.util.ArrayList;

public class Bean_LoanCst {

    public int total;
    public int pagenum = 0;
    /**
     * Declared as ArrayList rather than List and left null until assigned.
     */
    public ArrayList<ItemsBean> items;

    public static class ItemsBean {

        public long follow_id = 0;
        public String cst_name = "";
        public String follow_booktime = "";
        public String follow_time = "";
        public int follow_status = 0;//	跟进状态	number
        public int follow_source = 0;//	客户来源	number
        public String follow_bookclass = "";//	预约类别

    }
}

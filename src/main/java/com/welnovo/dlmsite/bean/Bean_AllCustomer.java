/*
 * Holds one page of customer rows with name, mobile, call and text counts, level and status; items
 * stays null until assigned.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_AllCustomer {

    public int total;
    public int pagenum;
    public List<ItemsBean> items;

    public static class ItemsBean {
        public boolean isTrue = false;

        public long cst_id = 0;
        public String cst_name = "";
        public String cst_mobile = "";
        public int cst_phonenum = 0;
        public int cst_smsnum = 0;
        public int cst_level = 0;
        public int cst_status = 0;
        public char contact_pinyin = '#';
    }
}

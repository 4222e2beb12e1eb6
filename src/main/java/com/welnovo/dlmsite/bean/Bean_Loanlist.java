/*
 * Holds a page of repayment rows, each with an int amount, planned and logged date strings,
 * customer name and mobile, and a long loan_id.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_Loanlist {

    public int total;
    public List<ItemsBean> items;

    public int pagenum;

    public static class ItemsBean {

        public int repay_money = 0;
        public String repay_dateplan = "";
        public String cst_mobile = "";
        public String repay_datelog = "";
        public String cst_name = "";
        public long loan_id = 0;

    }
}

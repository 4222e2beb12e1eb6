/*
 * Holds one page of loan application rows: a total, the page number and a list of items with
 * amount, term in months, apply date, an int status and the customer name.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_LoanApply {

    public int total = 0;
    public int pagenum = 0;
    /**
     * Left null until assigned, while the scalar fields start at 0 or empty.
     */
    public List<ItemsEntity> items;

    public static class ItemsEntity {

        public int loan_id = 0;
        public double loan_money = 0;
        public int loan_months = 0;
        public String loan_applydate = "";
        public int loan_status = 0;
        public String cst_name = "";
    }
}

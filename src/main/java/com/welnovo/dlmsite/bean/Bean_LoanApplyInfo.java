/*
 * Describes a single loan in full: customer contact and ID fields, amount, term, rate, dates,
 * payment way, status, notes and room, plus a nested repayment schedule in payitems.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_LoanApplyInfo {

    public String cst_name = "";
    public String cst_mobile = "";
    public String cst_address = "";
    public double loan_money = 0;
    public int loan_months = 0;
    public int loan_rate = 0;
    public String loan_applydate = "";
    public String loan_givendate = "";
    public String loan_payway = "";
    /**
     * Status is a string here, while Bean_LoanApply keeps loan_status as an int.
     */
    public String loan_status = "";
    public String loan_note = "";
    public String loan_room = "";
    public String cst_idcard = "";

    /**
     * Null until assigned; its total and items list give the repayment rows, each with an int
     * amount, planned and logged date strings and an index.
     */
    public PayitemsEntity payitems;

    public static class PayitemsEntity {

        public int total = 0;
        public List<ItemsEntity> items;

        public static class ItemsEntity {

            public int repay_money = 0;
            public String repay_dateplan = "";
            public String repay_datelog = "";
            public int repay_index = 0;
        }
    }
}

/*
 * Mirrors the loan shape of Bean_LoanApplyInfo without loan_room and cst_idcard, with a nested
 * payitems repayment list.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_LoanInfo {

    public String cst_name = "";
    public String cst_mobile = "";
    public String cst_address = "";
    /**
     * An int here, whereas Bean_LoanApplyInfo stores loan_money as a double, so fractional amounts
     * are not kept in this class.
     */
    public int loan_money = 0;
    public int loan_months = 0;
    /**
     * A long here, but an int in Bean_LoanApplyInfo.
     */
    public long loan_rate = 0;
    public String loan_applydate = "";
    public String loan_givendate = "";
    public String loan_payway = "";
    public String loan_status = "";
    public String loan_note = "";

    public PayitemsBean payitems;

    public static class PayitemsBean {

        public int total;
        public List<ItemsBean> items;

        public static class ItemsBean {

            public int repay_money = 0;
            public String repay_dateplan = "";
            public String repay_datelog = "";
            public int repay_index = 0;
        }
    }
}

/*
 * Holds one page of cash-out requests, each with requested and offered amounts as doubles, a
 * balance state code, an approval status and two date strings.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

/**
 * 分销提现
 */

public class Bean_Atgcashlist {

    /**
     * total : 1
     * pagenum : 1
     * items : [{"apply_id":1080159546783744,"apply_date":"2017-03-05","apply_money":1111.0,"apply_aprdate":"2017-03-05","apply_offerdate":"2017-03-0"}]
     */

    public int total;
    public int pagenum;
    public List<ItemsBean> items;

    /**
     * apply_id is long to hold 16-digit ids such as the sample's.
     */
    public static class ItemsBean {
        /**
         * apply_id : 1080159546783744
         * apply_date : 2017-03-05
         * apply_money : 1111.0
         * apply_aprdate : 2017-03-05
         * apply_offerdate : 2017-03-0
         */
        public long apply_id = 0;
        public String apply_date = "";
        public double apply_money = 0.00;
        public double apply_offer_money = 0.00;
        /**
         * Though named like an amount, this int carries only the state codes listed beside it.
         */
        public int left_money = 0;//-1-欠款中,0-正常,1-超额
        public int apply_status = 0;// 0-待审批，-1-已驳回，1-通过
        public String apply_aprdate = "";
        public String apply_offerdate = "";
    }
}

/*
 * Holds customer booking rows with visit count, status, booking type and date, id card and a
 * selection flag; there is no pagenum.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

/**
 * 顾客-预约
 */

public class Bean_Cstlesslist {

    public int total;
    public List<ItemsBean> items;

    public static class ItemsBean {

        public long cst_id=0;
        public String cst_name="";
        public String cst_mobile="";
        public int cst_visitnum = 0;
        public int cst_status = 0;//客户级别[0-A,1-B,2-C,3-D,4-E,5-F]
        /**
         * The -1 default matches none of the 0, 1 or 2 codes, so it marks an unset type.
         */
        public int book_type = -1;//客户预定2表明是预约凭证,0定金.1下定
        public String book_date="";
        public String cst_idcard="";//(身份证号)
        public boolean isTrue = false;
    }
}

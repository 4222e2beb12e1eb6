/*
 * Holds a page of customer rows with int pbm_ flags and a note, a long id, and the customer's name
 * and mobile.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_ProCst {

    public int total;
    public int pagenum;
    public List<ItemsEntity> items;

    public static class ItemsEntity {

        public int pbm_delay = 0;//	是否放弃
        public String pbm_note = "";//	转发note
        /**
         * Like pbm_delay, these int flags start at 0 until set.
         */
        public int pbm_isfocus = 0;
        public int pbm_isreport = 0;
        public long id = 0;
        public String cst_name = "";
        public String cst_mobile = "";

    }
}

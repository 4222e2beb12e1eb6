/*
 * Holds one page of rows that each pair a distribution contact with a customer, carrying both ids,
 * both names and both mobiles.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

/**
 * 报帐-分销列表
 */
public class Bean_Agtsimplelist {

    public int total;
    public int pagenum;
    public List<ItemsBean> items;

    public static class ItemsBean {
        public boolean isTrue = false;

        public long agent_id = 0;
        public long cst_id = 0;
        public String cst_name = "";
        public String agent_name = "";
        public String agent_mobile = "";
        public String cst_mobile = "";
        /**
         * '#' is the fallback letter for rows where none is set.
         */
        public char contact_pinyin = '#';
    }
}

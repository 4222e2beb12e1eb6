/*
 * Lists name and mobile rows with a '#' default letter and a false flag; unlike most lists here it
 * has no pagenum.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_Batch {

    public int total = 0;
    public List<ItemsBean> items;

    public static class ItemsBean {

        public String name = "";
        public String mobile = "";
        public char contact_pinyin = '#';
        public boolean isTrue = false;
    }
}

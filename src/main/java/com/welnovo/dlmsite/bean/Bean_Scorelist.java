/*
 * Holds a page of rank history rows, each with a rank_date string, rank_scores and rank_num.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_Scorelist {

    public int total;
    public int pagenum;
    public List<ItemsBean> items;

    public static class ItemsBean {

        public String rank_date = "";
        public int rank_scores = 0;
        public int rank_num = 0;

    }
}

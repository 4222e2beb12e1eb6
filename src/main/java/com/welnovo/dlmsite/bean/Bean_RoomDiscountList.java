/*
 * Holds a page of discount entries, each with a title, from and end time strings and an int dc_id;
 * items is an ArrayList that stays null until assigned.
 */
package com.welnovo.dlmsite.bean;

import java.util.ArrayList;

public class Bean_RoomDiscountList {

    public int total;
    public int pagenum;
    public ArrayList<ItemsBean> items;

    public static class ItemsBean {

        public String dc_title = "";
        public String dc_fromtime = "";
        public String dc_endtime = "";
        public int dc_id = 0;

    }
}

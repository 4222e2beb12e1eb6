/*
 * Holds a total and a list of holiday entries, each with a long id, a name and a day string.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_Holiday {

    public int total;
    public List<ItemsBean> items;

    public static class ItemsBean {

        public long holiday_id = 0;
        public String holiday_name = "";
        public String holiday_day = "";
    }
}

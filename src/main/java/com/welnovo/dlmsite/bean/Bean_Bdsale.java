/*
 * Holds one page of points, each with an int id, a title and a description.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_Bdsale {

    public int total;
    public int pagenum;
    public List<ItemsEntity> items;

    public static class ItemsEntity {

        public int point_id = 0;
        public String point_title = "";
        public String point_desc = "";
    }
}

/*
 * Holds a page of room groups: each item names a room_group and room_unit and lists its rooms by
 * int room_id and name, in two levels of ArrayList that are null until assigned.
 */
package com.welnovo.dlmsite.bean;

import java.util.ArrayList;

public class Bean_Roomavailablelist {

    public int total = 0;
    public int pagenum = 0;
    public ArrayList<ItemsBean> items;

    public static class ItemsBean {

        public String room_group = "";
        public String room_unit = "";
        public ArrayList<RoomitemsBean> roomitems;

        public static class RoomitemsBean {

            public int room_id = 0;
            public String room_name = "";

        }
    }
}

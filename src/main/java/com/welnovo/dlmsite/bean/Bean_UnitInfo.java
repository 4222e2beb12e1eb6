/*
 * Holds one unit's room layout: a total, the page number, a floors count, and items giving each
 * room's id, name, floor and int status.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_UnitInfo {

    public int total = 0;
    public int pagenum = 0;
    public int floors = 0;
    public List<ItemsEntity> items;

    public static class ItemsEntity {


        public int room_id = 0;
        public String room_name = "";
        public int room_floor = 0;
        public int room_status = 0;
    }
}

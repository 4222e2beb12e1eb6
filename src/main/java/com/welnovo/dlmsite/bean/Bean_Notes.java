/*
 * Holds a page of notices: a total, the page number and items with a long id, time and title
 * strings, and a boolean note_status that starts false.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_Notes {

    public int total;
    public int pagenum;
    public List<ItemsEntity> items;

    public static class ItemsEntity {

        public long note_id = 0;
        public String note_time = "";
        public String note_title = "";
        public boolean note_status = false;//	是否存在通知

    }
}

/*
 * Holds a page of picture groups: each item has a roomnum count and a fileitems list of files with
 * description, type, int area and file id.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_RoomPics {

    public int total;
    public int pagenum;
    public List<ItemsEntity> items;

    public static class ItemsEntity {

        public int roomnum = 0;
        /**
         * Null until assigned, and roomnum is not tied to this list's size by this class.
         */
        public List<FileitemsEntity> fileitems;

        public static class FileitemsEntity {

            public String house_desc = "";
            public String house_type = "";
            public int house_area = 0;
            public int file_id = 0;

        }
    }
}

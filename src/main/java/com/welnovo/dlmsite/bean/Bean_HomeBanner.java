/*
 * Carries a total and a list of banner items, each pairing an int file id with a URL string and a
 * title.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_HomeBanner {

    public int total;
    public List<ItemsEntity> items;

    public static class ItemsEntity {

        public int file_id = 0;
        public String banner_url = "";
        public String dc_title = "";
    }
}

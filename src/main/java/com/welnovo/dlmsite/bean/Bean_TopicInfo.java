/*
 * Holds a page of talk entries with the same fields as Bean_Topiclist, but every field here is
 * private.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_TopicInfo {

    private int total = 0;
    private int pagenum = 0;
    private List<ItemsBean> items;

    public static class ItemsBean {

        /**
         * id has no initialiser, so it starts at 0 like the other numeric fields.
         */
        private long id;
        private String talk_content = "";
        private String talk_time = "";
        private String talk_fromname = "";
        private String talk_toname = "";


    }
}

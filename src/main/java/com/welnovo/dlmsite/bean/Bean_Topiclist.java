/*
 * Holds a page of talk topics, each with a long id and content, time, sender name and receiver
 * name strings, all public and starting empty or at 0.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_Topiclist {

    public int total = 0;
    public int pagenum = 0;
    public List<ItemsBean> items;

    public static class ItemsBean {

        public long id = 0;
        public String talk_content = "";//	TEXT	话题名称
        public String talk_time = "";//	STRING	发布时间
        public String talk_fromname = "";//	发布人名称
        public String talk_toname = "";//	STRING	指定接收人

    }
}

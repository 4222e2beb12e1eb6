/*
 * Holds one page of contact records, each row pairing a contact's name and mobile with counts of
 * calls, texts, training sessions and face-to-face meetings.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

/**
 * 分销联络
 */
public class Bean_Agent_Link {


    public int total = 0;
    public int pagenum = 0;
    public List<ItemsBean> items;

    public static class ItemsBean {

        public long link_id=0;
        public String agent_name="";
        public String agent_mobile="";
        public int link_phonenum=0;
        public int link_smsnum=0;
        public int link_trainnum=0;
        public int link_facenum=0;
    }
}

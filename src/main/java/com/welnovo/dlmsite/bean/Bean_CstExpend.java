/*
 * Holds one page of customer-expansion tasks, each with id, time range, title, note and int goal
 * and log values defaulting to zero.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

/**
 * 客户拓展
 */
public class Bean_CstExpend {

    public int total;
    public int pagenum;
    public List<ItemsEntity> items;

    public static class ItemsEntity {

        public int task_id = 0;
        public String task_fromtime = "";
        public String task_endtime = "";
        public String task_title = "";
        public String task_note = "";
        public int task_goal = 0;
        public int task_log = 0;
    }
}

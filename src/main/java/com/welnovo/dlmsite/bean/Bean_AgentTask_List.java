/*
 * Holds one page of task rows with total and pagenum; items has no initializer, so it stays null
 * until assigned.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_AgentTask_List {
    public int total=0;
    public int pagenum=0;
    public List<ItemsBean> items;

    public static class ItemsBean {
        public long task_id=0;
        public String task_fromtime="";
        public String task_endtime="";
        public String task_title="";
        public int task_status = 0;
    }
}

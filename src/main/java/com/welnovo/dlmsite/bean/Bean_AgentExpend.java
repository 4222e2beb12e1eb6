/*
 * Holds one page of task records: total and pagenum sit beside an items list whose rows each carry
 * a task id, time range, title and status.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_AgentExpend {

    public int total;
    public int pagenum;
    public List<ItemsEntity> items;

    public static class ItemsEntity {

        public long task_id = 0;
        public String task_fromtime = "";
        public String task_endtime = "";
        public String task_title = "";
        public int task_status = 0;
    }
}

/*
 * Holds one page of task id and title pairs, the same layout as the distribution task list.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

/**
 * 客户
 */

public class Bean_Csttasklist2 {

    /**
     * total : 2
     * items : [{"task_id":1077415505211392,"task_title":"报帐测试01"},{"task_id":1077416407570496,"task_title":"报帐测试02"}]
     * pagenum : 1
     */

    public int total;
    public int pagenum;
    public List<ItemsBean> items;

    /**
     * task_id is long because sample ids have 16 digits, over int's 2147483647 cap.
     */
    public static class ItemsBean {
        /**
         * task_id : 1077415505211392
         * task_title : 报帐测试01
         */

        public long task_id=0;
        public String task_title="";
    }
}

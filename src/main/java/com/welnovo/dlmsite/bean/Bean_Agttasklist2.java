/*
 * Holds one page of task id and title pairs with total and pagenum.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

/**
 * 分销列表
 */
public class Bean_Agttasklist2 {

    /**
     * total : 2
     * pagenum : 1
     * items : [{"task_id":1077415505211392,"task_title":"报帐测试01"},{"task_id":1077416407570496,"task_title":"报帐测试02"}]
     */

    public int total = 0;
    public int pagenum = 0;
    public List<ItemsBean> items;

    /**
     * task_id is long because the sample ids run to 16 digits, past int's 2147483647 limit.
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

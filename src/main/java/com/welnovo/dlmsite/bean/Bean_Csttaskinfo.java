package com.welnovo.dlmsite.bean;

/**
 * 客户任务信息
 */
public class Bean_Csttaskinfo {

    /**
     * task_fromtime : 2017-01-09 00:00:00
     * task_log : 0
     * task_title : 第一个任务
     * task_note : 任务原因
     * task_type : 0
     * task_endtime : 2017-01-09 00:00:00
     * task_goal : 0
     * fileid : 1076450939456000
     */

    public String task_fromtime = "";
    public int task_log = 0;
    public String task_title = "";
    public String task_note = "";
    public int task_type = 0;
    /**
     * In the sample the start and end times are equal, so the end time need not be later than the
     * start.
     */
    public String task_endtime= "";
    public int task_goal = 0;
    public long fileid = 0;
}

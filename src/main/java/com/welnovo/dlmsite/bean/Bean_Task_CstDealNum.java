/*
 * Holds one task's title, note, from and end times, an int type, goal and log values, and a long
 * file id.
 */
package com.welnovo.dlmsite.bean;

public class Bean_Task_CstDealNum {

    public String task_fromtime = "";
    public int task_log = 0;
    public String task_title = "";
    public String task_note = "";
    public int task_type = 0;
    public String task_endtime = "";
    public int task_goal = 0;
    public long fileid = 0;

}

/*
 * Holds one ranking task's title, note, times, file id and the user's own myrank, plus a ranks
 * list with a rank, a name and a deal count for each user.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_Task_CstDealSort {

    public String task_fromtime = "";
    public int myrank = 0;
    public String task_title = "";
    public String task_note = "";
    public String task_endtime = "";
    public long fileid = 0;

    public List<RanksEntity> ranks;

    public static class RanksEntity {

        public int user_rank = 0;
        public String user_name = "";
        public int user_dealnum = 0;

    }
}

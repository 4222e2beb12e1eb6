/*
 * Bundles one application's details, a list of Integer picture entries and the list of approval
 * steps, each step carrying approver name, time, status and note.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_ApplyInfo {

    /**
     * Null until assigned, as are pics and approvelist, since none of the three has an
     * initializer.
     */
    public ApplyinfoEntity applyinfo;
    public List<Integer> pics;
    public List<ApprovelistEntity> approvelist;

    public static class ApplyinfoEntity {

        public String apply_time = "";
        public int apply_status = 0;
        public String apply_endtime = "";
        public String apply_fromtime = "";
        public String apply_note = "";
        public int apply_type = 0;
        public String apply_user = "";
    }

    public static class ApprovelistEntity {

        public String approve_time = "";
        public int approve_status = 0;// 0-待审批，-1-已驳回，1-通过
        public String user_name = "";
        public String approve_note = "";
    }
}

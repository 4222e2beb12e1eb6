/*
 * Holds one task record shared by several task screens: header fields such as title, participants,
 * captain, status and times, then groups prefixed step1_ to step6_. Planned and logged values sit
 * in parallel pairs, such as step3_attent_plan beside step3_attent_log, and step5 keeps a matching
 * ids string and name string for each activity. Counts are ints defaulting to zero, and text
 * fields default to empty strings.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

/**
 * 通用型的 分销的任务信息
 */
public class Bean_Agent_Infoss {

    public String task_fromtime = "";
    public int step3_wishcst = 0;//寻房客户数
    public int step2_nums_plan = 0;
    public int step2_nums_log = 0;
    public int step3_attent_plan = 0;//重点关注-计划
    public int step4_planbuys = 0;//预约成交数-计划
    public int step3_attent_log = 0;//重点关注-日志
    public int step4_logbuys = 0;//预约成交数-日志
    public int step6_filenum = 0;//附件数
    public int step5_plan_agtwish = 0;
    public int step5_plan_agttalk = 0;
    public int step5_plan_agtcorp = 0;
    public int step5_log_agtwish = 0;
    public int step5_log_agttalk = 0;
    public int step5_log_agtcorp = 0;//合作企业-日志数

    public String task_title = "";//任务名称
    public int task_agent = 0;//是否关联分销-1是，0否
    public String task_participants = "";//任务参与人
    public String task_captain = "";//任务队长
    public int task_status = 0;//1-落单，2-审批中，3-进行中，4-审批失败
    public int task_dealcst = 0;//成交客户数
    public int task_wishcst = 0;//寻房客户数
    public String task_endtime = "";
    public String task_logendtime = "";
    //step1
    public String step1_plan = "";//计划
    public String step1_log = "";//日志
    public String step1_logids = "";
    //step2
    public String setp2_cstnames = "";//关联客户名称
    public String step2_cstids = "";//关联客户id
    public String step2_plannames = "";
    public String step2_names = "";
    public String step2_ids = "";
    public int step2_filenum = 0;
    /**
     * Declared without an initializer, so it is null until assigned; step6_files behaves the same
     * way.
     */
    public List<Step2FilesBean> step2_files;
    //step3
    public String step3_taskname = "";//任务名称
    /**
     * Starts at -1 rather than 0, unlike the other int fields in this class.
     */
    public int step3_taskform = -1;//任务形式
    public String step3_taskaddr = "";//任务地点
    public String step3_plandate = "";//任务日期-计划
    public String step3_taskdoc = "";//任务说明
    public String step3_wishagtids = "";//分销-计划
    public String step3_wishagtnames = "";//分销-计划
    public String step3_logdate = "";//任务日期-日志
    public String step3_wishcstnames = "";//寻房客户名称
    public String step3_wishcstids = "";//寻房客户id
    //step4
    public int step4_planorders = 0;//下定数-计划
    public String step4_logordernames = "";//下定数名称-日志
    public String step4_logorderids = "";//下定数-日志
    public int step4_logorders = 0;//下定数-日志
    public String step4_logbuynames = "";//下定数-日志
    public String step4_logbuyids = "";//下定数-日志
    //step5 分销id 和分销 name 相对应
    public String step5_plan_agttalkids = "";
    public String step5_plan_agttalkname = "";//商谈分销-计划
    public String step5_plan_agtwishids = "";
    public String step5_plan_agtwishname = "";//培训分销-日志
    public String step5_plan_agtcorpids = "";
    public String step5_plan_agtcorpname = "";//合作企业-日志
    public String step5_log_agttalkids = "";
    public String step5_log_agttalkname = "";//商谈分销-计划
    public String step5_log_agtwishids = "";
    public String step5_log_agtwishname = "";//培训分销-日志
    public String step5_log_agtcorpids = "";
    public String step5_log_agtcorpname = "";//合作企业-日志
    //step6
    public String step6_train = "";//是否培训
    public String step6_meeting = "";//是否例会


    public List<Step6FilesBean> step6_files;

    /**
     * Both file beans hold only an int file_id defaulting to zero, so they differ by name alone.
     */
    public static class Step6FilesBean {

        public int file_id = 0;
    }

    public static class Step2FilesBean {

        public int file_id = 0;
    }
}

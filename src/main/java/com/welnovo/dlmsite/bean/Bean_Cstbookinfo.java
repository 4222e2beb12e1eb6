package com.welnovo.dlmsite.bean;

/**
 * 预约任务信息
 */

public class Bean_Cstbookinfo {

    /**
     * follow_time : 2017-01-12 13:52:20
     * follow_type : 手机
     * follow_result : ersrtuoh
     * follow_bookclass : 跟进预约
     * follow_bookevent : wikuyj
     * follow_booktime : 2017-01-12 13:52:16
     * follow_status : 0
     * follow_cstid : 1076716250580992
     */
    // type 0 - 预约定金, 1 - 预约下定, 2 - 追踪类型, 3 - 放弃类型, 4 - 购买
    public String follow_time = "";
    public String follow_type = "";
    public String follow_result = "";
    public String follow_bookclass = "";
    public String follow_bookevent = "";
    public String follow_booktime = "";
    public int follow_status = 0;//是否已跟进[0-否,1-是]
    /**
     * A long because the sample value 1076716250580992 exceeds the int range.
     */
    public long follow_cstid = 0;

    /**
     * The next_ fields are not in the sample and stay "" when absent.
     */
    public String next_booktime = "";
    public String next_bookcls = "";
    public String next_bookevent = "";

}

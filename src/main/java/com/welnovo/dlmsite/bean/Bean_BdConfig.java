package com.welnovo.dlmsite.bean;

/**
 * 获取用户所在部门的相关信息
 */
public class Bean_BdConfig {
    /**
     * bd_id : 1
     * bd_name : 测试片区
     * bd_city : 北京
     * bd_address : 地址
     * bd_loan : 1080181096620032
     * bd_logo : 1080181097668608
     * bd_noteid : 1075874045051968
     * bd_visitck_day : 2
     * bd_orderck_day : 3
     * bd_notetitle : 公告
     * bd_notetime : 2017-03-22 09:18:45
     */
    public int bd_id = 0;
    /**
     * Fields default to 0 or "", so a missing key leaves that value rather than null. bd_notetime
     * is "yyyy-MM-dd HH:mm:ss" text.
     */
    public String bd_name = "";
    public String bd_city = "";
    public String bd_address = "";
    public long bd_loan = 0;
    public long bd_logo = 0;
    public long bd_noteid = 0;
    public int bd_visitck_day = 0;
    public int bd_orderck_day = 0;
    public String bd_notetitle = "";
    public String bd_notetime = "";
}

/*
 * Holds one follow-up record for a customer without an order: type, result, interval, status,
 * booked and actual times, the customer id, booking class and event.
 */
package com.welnovo.dlmsite.bean;

/**
 * 未下定-任务信息
 */

public class Bean_Cstunpayinfo {

    public String follow_type = "";
    public String follow_result = "";
    public int follow_days = 0;//间隔天数
    public int follow_status = 0;
    public String follow_booktime = "";
    public long follow_cstid = 0;
    public String follow_time = "";
    public int follow_delay = 0;//间隔天数  0--天,1--周
    public String follow_bookclass = "";
    public String follow_bookevent = "";
}

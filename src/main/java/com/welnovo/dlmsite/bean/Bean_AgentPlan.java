/*
 * Holds six pairs of counters, each plan_ field beside the log_ field for the same activity, from
 * adding through phone contact; all start at zero.
 */
package com.welnovo.dlmsite.bean;

/**
 * 计划信息
 */
public class Bean_AgentPlan {

    public int plan_add = 0;
    public int log_add = 0;
    public int plan_talk = 0;
    public int log_talk = 0;
    public int plan_corp = 0;
    public int log_corp = 0;
    public int plan_train = 0;
    public int log_train = 0;
    public int plan_face = 0;
    public int log_face = 0;
    public int plan_phone = 0;
    public int log_phone = 0;

}

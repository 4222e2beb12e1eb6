/*
 * Holds five pairs of a log_agent_ count and its score, for add, talk, work, phone and sms; the
 * phone and sms scores are doubles and the rest are ints.
 */
package com.welnovo.dlmsite.bean;

public class Bean_agent_score {

    public int log_agent_add = 0;
    public int agent_add_score = 0;
    public int log_agent_talk = 0;
    public int agent_talk_score = 0;
    public int log_agent_work = 0;
    public int agent_work_score = 0;
    public int log_agent_phone = 0;
    public double agent_phone_score = 0;
    public int log_agent_sms = 0;
    public double agent_sms_score = 0;

}

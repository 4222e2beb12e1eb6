/*
 * Holds twelve plan and log counter pairs for customer visiting, one plan_ field beside the
 * matching log_ field for each step from adding through checking; all start at zero.
 */
package com.welnovo.dlmsite.bean;

/**
 * 客户寻访-信息
 */

public class Bean_CstPlan {

    public int plan_add = 0;
    public int log_add = 0;
    public int plan_intent = 0;
    public int log_intent = 0;
    public int plan_visit = 0;
    public int log_visit = 0;
    public int plan_order = 0;
    public int log_order = 0;
    public int plan_pay = 0;
    public int log_pay = 0;
    public int plan_sign = 0;
    public int log_sign = 0;
    public int plan_doc = 0;
    public int log_doc = 0;
    public int plan_face = 0;
    public int log_face = 0;
    public int plan_hock = 0;
    public int log_hock = 0;
    public int plan_loan = 0;
    public int log_loan = 0;
    public int plan_phone = 0;
    public int log_phone = 0;
    public int plan_check = 0;
    public int log_check = 0;
}

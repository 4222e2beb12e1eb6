/*
 * Holds four pairs of a log_cst_ count and its score, for add, visit, phone and sms; the phone and
 * sms scores are doubles.
 */
package com.welnovo.dlmsite.bean;

public class Bean_working_score {

    public int log_cst_add = 0;
    public int cst_add_score = 0;
    public int log_cst_visit = 0;
    public int cst_visit_score = 0;
    public int log_cst_phone = 0;
    public double cst_phone_score = 0;
    public int log_cst_sms = 0;
    public double cst_sms_score = 0;

}

/*
 * Holds four pairs of an hour count and a score, for adjust, hospital, person and year; every
 * score except person_score is a double.
 */
package com.welnovo.dlmsite.bean;

public class Bean_worktime_score {

    public int log_adjust_hour = 0;
    public double adjust_score = 0;
    public int log_hospital_hour = 0;
    public double hospital_score = 0;
    public int log_person_hour = 0;
    public int person_score = 0;
    public int log_year_hour = 0;
    public double year_socre = 0;

}

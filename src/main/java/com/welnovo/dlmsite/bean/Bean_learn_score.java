/*
 * Holds three bands, each with a log_learn_ count and a learn_ score named after the band, plus a
 * list of per-subject test scores that is null until assigned.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_learn_score {

    public int log_learn_6080 = 0;
    public int learn_6080_score = 0;
    public int log_learn_8090 = 0;
    public int learn_8090_score = 0;
    public int log_learn_90100 = 0;
    public int learn_90100_score = 0;
    public List<ItemsBean> items;

    public static class ItemsBean {

        public int test_score = 0;
        public String subject_name = "";

    }
}

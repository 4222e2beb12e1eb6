/*
 * Splits customers into sent and unsent greeting lists, both typed SendyesBean, with sendyesnum
 * and sendnonum stored apart from the lists themselves.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_Birthday {

    public int sendyesnum;
    public List<SendyesBean> sendyes;
    public int sendnonum;
    public List<SendyesBean> sendno;

    public static class SendyesBean {

        public long cst_id = 0;
        public String cst_name="";
        public String cst_mobile="";
        public String cst_birthmonth="";
        public String cst_birthday="";
        public int greet_way=0;
        public String greet_date="";
    }
}

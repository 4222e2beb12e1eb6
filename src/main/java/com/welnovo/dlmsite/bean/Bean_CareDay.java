/*
 * Same shape as the birthday bean: sent and unsent customer greeting lists sharing SendyesBean,
 * with their counts held in separate int fields.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_CareDay {

    public int sendyesnum;
    public int sendnonum;
    public List<SendyesBean> sendyes;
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

/*
 * Holds one page of selectable staff rows with id, name, department, icon id, mobile, an isTrue
 * flag starting false and a '#' default letter.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_Attend_Approver {

    public int total=0;
    public int pagenum=0;
    public List<ItemsBean> items;

    public static class ItemsBean {

        public int user_id=0;
        public boolean isTrue=false;
        public String user_name="";
        public String user_depart="";
        public char contact_pinyin = '#';
        public int user_iconid = 0;
        public String user_mobile = "";
    }
}

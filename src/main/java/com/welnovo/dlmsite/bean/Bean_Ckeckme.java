/*
 * Holds one page of visit confirmations, each with an int id, from and check times and a user
 * name; both the outer bean and its rows implement Serializable.
 */
package com.welnovo.dlmsite.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 拜访确认
 */
public class Bean_Ckeckme implements Serializable{

    public int total = 0;
    public int pagenum = 0;
    public List<ItemsBean> items;

    public static class ItemsBean implements Serializable {

        public int check_id = 0;
        public String checkreq_fromtime = "";
        public String checkreq_checktime = "";
        public String user_name = "";
    }
}

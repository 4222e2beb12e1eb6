/*
 * Holds user groups as a list of lists of users next to a departlist of strings; each user has a
 * long id and icon id, a name, a mobile and an isTrue flag that starts false.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_Usergroups {

    public int total = 0;
    public int pagenum = 0;
    public List<List<UserlistBean>> userlist;
    public List<String> departlist;

    public static class UserlistBean {

        public long user_id = 0;
        public String user_name = "";
        public long user_iconid = 0;
        public String user_mobile = "";
        public boolean isTrue = false;


    }
}

/*
 * Holds a total and a list of users, each with an int icon id and a name.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_UserRank {

    public int total;
    public List<ItemsEntity> items;

    public static class ItemsEntity {

        public int user_iconid = 0;
        public String user_name = "";

    }
}

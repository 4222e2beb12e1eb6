/*
 * Holds a total and a list of study items, each with an id, a name, a test score and a test time.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_Study {

    public int total;
    public List<ItemsEntity> items;



    public static class ItemsEntity {

        public int id = 0;
        public String name = "";
        /**
         * The defaults are -2 and "-1" rather than 0 and empty, so code reading an unset item sees
         * those values.
         */
        public int test_score = -2;
        public String test_time = "-1";

    }
}

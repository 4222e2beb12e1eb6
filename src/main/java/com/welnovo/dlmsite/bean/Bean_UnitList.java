/*
 * Holds a page of units, each with a long id, a name and a group; unlike most beans here, the
 * string fields have no initialiser and start null.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_UnitList {

    public int total;
    public int pagenum;
    public List<Unit> items;

    public static class Unit {

        public long unit_id;
        public String unit_name;
        public String unit_group; // 楼盘分组

    }
}

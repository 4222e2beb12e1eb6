/*
 * Holds a page of applications; each item has a long apply_id, a name, int status and type codes,
 * and start and end time strings.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_MinegwApply {

    public int total;
    public int pagenum;

    /**
     * Null until assigned, unlike the scalar fields, which start at 0 or empty.
     */
    public List<ItemsEntity> items;

    public static class ItemsEntity {

        public long apply_id = 0;
        public String user_name = "";//	员工姓名
        public int apply_status = 0;//	申请状态
        public int apply_type = 0;//	申请类型
        public String apply_fromtime = "";//	申请开始时间
        public String apply_endtime = "";//	申请结束时间
    }
}

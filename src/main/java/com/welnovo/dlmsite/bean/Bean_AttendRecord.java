/*
 * Holds one page of leave or attendance applications, each with an id, a submit time, from and end
 * times, a type code and an approval status.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_AttendRecord {

    /**
     * total : 1
     * items : [
     * {"apply_id":1083176904739840,"apply_time":"2017-04-10 17:20:42",
     * "apply_fromtime":"2017-04-08 00:00:00","apply_endtime":"2017-04-17 00:00:00",
     * "apply_type":1,"apply_status":0}]
     * pagenum : 1
     */

    public int total;
    public int pagenum;
    public List<ItemsEntity> items;

    /**
     * apply_id is long since sample ids have 16 digits, beyond int range; all times are kept as
     * plain strings.
     */
    public static class ItemsEntity {
        /**
         * apply_id : 1083176904739840
         * apply_time : 2017-04-10 17:20:42
         * apply_fromtime : 2017-04-08 00:00:00
         * apply_endtime : 2017-04-17 00:00:00
         * apply_type : 1
         * apply_status : 0
         */

        public long apply_id = 0;
        public String apply_time = "";
        public String apply_fromtime = "";
        public String apply_endtime = "";
        public int apply_type = 0;
        public int apply_status = 0;// 0-待审批，-1-已驳回，1-通过

    }
}

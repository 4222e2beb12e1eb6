/*
 * Holds the fields entered for a new customer and is serializable; a nested CstinfoBean carries
 * follow-up data and is created eagerly, so cstinfo is non-null by default.
 */
package com.welnovo.dlmsite.bean;

import java.io.Serializable;

/**
 * 新增客户
 */
public class Bean_Customer implements Serializable {

    public String cst_name = "";
    public String cst_mobile = "";
    public long cst_source = 0;//来源平台：0-120网推,1-58网推
    public long ref_id = 0;//推荐员工ID
    public long cst_id = 0;//客户id

    public int cst_level = 0;//客户级别：0-A级,1-B级,2-C级,3-D级,4-E级,5-F级

    public String cst_idcard = "";//身份证号
    public String cst_address = "";//联系地址
    public String cst_note = "";//客户寻房备注

    public int cst_hasweixin = 1;//是否有微信：0-无，1-有
    /**
     * Defaults to 10, the no-requirement case, not 0, which is the low-floor case.
     */
    public int room_wishlevel = 10;//意向楼层（-1：地下一层 0：低楼层 1：中楼层 2：高楼层 10：无要求）
    public int room_area = 0;
    public int room_type = 0;//意向户型：0-1，2-2，3-3，4-4，5-5，
    public int room_price = 0;//意向价格

    public static class CstinfoBean {
        public String cst_name = "";
        public String cst_mobile = "";
        public String cst_address = "";
        /**
         * int here though the outer cst_source is a long, so copying from the outer field into
         * this one needs a cast.
         */
        public int cst_source = 0;//来源平台：0-120网推,1-58网推
        public int cst_status = 0;//客户跟进状态
        public String cst_phonetime = "";//留电时间
        public int cst_phonenum = 0;
        public int cst_smsnum = 0;
    }

    public CstinfoBean cstinfo = new CstinfoBean();
}

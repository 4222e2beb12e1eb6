/*
 * Holds one serializable customer profile: contact details, source, status, call, text and visit
 * counts, level, and room wishes for price, floor level, area and type.
 */
package com.welnovo.dlmsite.bean;

import java.io.Serializable;

public class Bean_Cst_Info implements Serializable {

    public long cst_id = 0;
    public String cst_name = "";
    public String cst_mobile = "";
    public String cst_address = "";

    public String cst_sourcename = "";
    public int cst_source = 0;
    public int cst_status = 0;
    public String cst_phonetime = "";
    public String cst_idcard = "";
    public int cst_phonenum = 0;
    /**
     * Starts at 1, like the WeChat flag in the other customer beans.
     */
    public int cst_hasweixin = 1;
    public int cst_smsnum = 0;
    public String cst_note = "";
    public int cst_level = 0;
    public int cst_visitnum = 0;

    public int room_price = 0;
    public int room_wishlevel = 0;
    public int room_area = 0;
    public int room_type = 0;
}

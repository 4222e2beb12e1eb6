/*
 * Holds one order's details: amount, type, status and status name, times, note, the customer's
 * name, ID card and mobile, and the room.
 */
package com.welnovo.dlmsite.bean;

public class Bean_OrderInfo {

    public double order_money = 0;
    public String order_type = "";
    /**
     * Starts at -1 rather than 0, so an unset status reads as -1.
     */
    public int order_status = -1;
    public int order_id = 0;
    public String order_time = "";
    public String order_paytime = "";
    public String order_note = "";
    public String cst_name = "";
    public String cst_idcard = "";
    public String cst_mobile = "";
    public String order_room = "";
    public String order_statusname = "";

}

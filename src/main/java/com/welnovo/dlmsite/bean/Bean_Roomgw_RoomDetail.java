/*
 * Holds one room's built and inner areas, unit price and total price as doubles, plus an int type
 * code, a note and a name.
 */
package com.welnovo.dlmsite.bean;

public class Bean_Roomgw_RoomDetail {

    public double room_bdarea = 0;
    public double room_inarea = 0;
    public double room_price = 0;
    public double room_sumprice = 0;
    public int room_type = 0;
    public String room_note = "";
    public String room_name = "";

}

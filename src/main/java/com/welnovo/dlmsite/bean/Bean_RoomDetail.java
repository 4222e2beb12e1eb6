/*
 * Holds one building's detail as flat fields: cost, price and rates as doubles, parking and year
 * as ints, and area, dates, decoration, structure, city, feature, phone, developer, name and types
 * as strings.
 */
package com.welnovo.dlmsite.bean;

public class Bean_RoomDetail {

    public double bd_propcost = 0;
    public String bd_address = "";
    public int bd_parking = 0;
    public double bd_price = 0;
    /**
     * Area is a string here, unlike the numeric price and rate fields.
     */
    public String bd_area = "";
    public String bd_submittime = "";
    public String bd_opentime = "";
    public int bd_year = 0;
    public double bd_volumnrate = 0;
    public double bd_greenrate = 0;
    public String bd_decoration = "";
    public String bd_structure = "";
    public String bd_city = "";
    public String bd_feature = "";
    public String bd_phone = "";
    public String bd_developer = "";
    public String bd_name = "";
    public String bd_types = "";

}

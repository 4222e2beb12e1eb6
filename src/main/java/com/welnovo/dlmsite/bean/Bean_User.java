/*
 * Holds a user's ids, version, department, name, contact, ID card, token and device id as public
 * fields, with mycopy to overwrite one instance from another and toString to print them on one
 * line.
 */
package com.welnovo.dlmsite.bean;

public class Bean_User {

    public long user_iconid = 0;
    public long user_wx2dimg = 0;
    public long user_id = 0;
    public long user_bdid = 0;
    public int tel_version = 0;
    public String user_depart = "";
    public String user_name = "";
    public String user_mobile = "";
    public String user_address = "";
    public String user_idcard = "";
    public String user_token = "";
    public String user_devid = "";

    /**
     * Assigns all twelve fields from bean onto this object, so an existing instance is refreshed
     * in place; a null bean throws NullPointerException on the first read, before any field
     * changes, and string fields end up sharing the same immutable references.
     */
    public void mycopy(Bean_User bean) {
        this.user_iconid = bean.user_iconid;
        this.user_wx2dimg = bean.user_wx2dimg;
        this.user_id = bean.user_id;
        this.user_bdid = bean.user_bdid;
        this.tel_version = bean.tel_version;
        this.user_depart = bean.user_depart;
        this.user_name = bean.user_name;
        this.user_mobile = bean.user_mobile;
        this.user_address = bean.user_address;
        this.user_idcard = bean.user_idcard;
        this.user_token = bean.user_token;
        this.user_devid = bean.user_devid;
    }

    @Override
    public String toString() {
        // Builds text such as Bean_User{user_iconid=0, user_id=0, ...} with string values in
        // single quotes; user_wx2dimg and user_depart are not part of it.
        return "Bean_User{" +
                "user_iconid=" + user_iconid +
                ", user_id=" + user_id +
                ", user_bdid=" + user_bdid +
                ", tel_version=" + tel_version +
                ", user_name='" + user_name + '\'' +
                ", user_mobile='" + user_mobile + '\'' +
                ", user_address='" + user_address + '\'' +
                ", user_idcard='" + user_idcard + '\'' +
                ", user_token='" + user_token + '\'' +
                ", user_devid='" + user_devid + '\'' +
                '}';
    }
}

/*
 * Mutable holder for one contact; fields default to empty strings, '#' and 0, so unset values are
 * never null, and toString prints only name, mobile and initial.
 */
package com.welnovo.dlmsite.contact;

/**
 * 联系人
 */
public class Contact_bean {
    public String contact_name = "";
    public String contact_mobile = "";
    public String contact_onlynumber = "";
    /**
     * Bucket key read by ContactUtil; anything outside 'A'..'Z' sorts into '#'.
     */
    public char contact_pinyin = '#';
    public long cstid = 0;//客户ID

    public boolean isTrue = false;
    public String name = "";
    public String mobile = "";

    @Override
    public String toString() {
        return "Contact_bean{" +
                "contact_name='" + contact_name + '\'' +
                ", contact_mobile='" + contact_mobile + '\'' +
                ", contact_pinyin='" + contact_pinyin + '\'' +
                '}';
    }
}

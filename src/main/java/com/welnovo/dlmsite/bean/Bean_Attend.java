/*
 * Holds a single public integer field, retid, which starts at zero.
 */
package com.welnovo.dlmsite.bean;

public class Bean_Attend {
    public int retid = 0;
}

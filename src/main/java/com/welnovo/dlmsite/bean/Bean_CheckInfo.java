/*
 * Holds one visit check request: place, note, from and check times, the requesting user's name,
 * and int file and reference ids that default to zero.
 */
package com.welnovo.dlmsite.bean;

public class Bean_CheckInfo {

    /**
     * checkreq_fileid : 0
     * checkreq_fromtime :
     * checkreq_note :
     * checkreq_checktime :
     * checkreq_place :
     * fromuser_name :
     * checkreq_refid : 0
     */

    public int checkreq_fileid = 0;
    public String checkreq_fromtime = "";
    public String checkreq_note = "";
    public String checkreq_checktime = "";
    public String checkreq_place = "";
    public String fromuser_name = "";
    public int checkreq_refid = 0;
}

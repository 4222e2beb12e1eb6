package com.welnovo.dlmsite.bean;

/**
 * check_time is held as text in the format shown, not as a date type.
 */
public class Bean_SignInfo {

    public String check_place = "";
    public int check_fileid = 0;//	files 上传的多媒体文件id  file_id
    public String check_time = "";//	2018-05-08 12:34:50  bd add_time
    public String check_note = "";
}

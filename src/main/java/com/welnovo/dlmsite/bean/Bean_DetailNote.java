package com.welnovo.dlmsite.bean;

public class Bean_DetailNote {

    /**
     * note_title : 哈哈哈环境优良
     * note_content : sdfasdfasdfsdf dsf  sdf sdf
     */

    public String note_title = "";
    /**
     * Both fields start as empty strings, so neither is null on a new instance.
     */
    public String note_content = "";
}

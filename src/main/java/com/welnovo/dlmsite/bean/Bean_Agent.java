package com.welnovo.dlmsite.bean;

import java.io.Serializable;

/**
 * 分销客户信息
 */

public class Bean_Agent implements Serializable {
    /**
     * Every field starts as an empty string or 0, so an unfilled field reads as "" rather than
     * null.
     */
    public String agent_name = "";//分销姓名
    public String agent_mobile = "";//联系电话
    public String agent_address = "";//分销地址
    public String agent_idcard = "";//身份证号
    public int agent_status = 0; //分销意向状态
    public String agent_note = "";//备注留言
    public int agent_type = 0;//用途类型: 0-分销, 1-人才
    public long agent_source = 0;//分销来源
    public long ref_id = 0;//推荐员工ID
    /**
     * Starts at 1, unlike the other ints here, which start at 0.
     */
    public int agent_hasweixin = 1;//是否有微信
}

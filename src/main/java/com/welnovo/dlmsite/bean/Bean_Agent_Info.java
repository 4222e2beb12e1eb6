/*
 * Wraps a serializable DataBean that holds one distribution contact's profile together with
 * counters for additions, wishes, visits, contracts, orders, subscriptions, calls, texts and
 * training.
 */
package com.welnovo.dlmsite.bean;

import java.io.Serializable;

/**
 * 分销个人信息
 */
public class Bean_Agent_Info {

    public static class DataBean implements Serializable {
        public String agent_name = "";
        public String agent_mobile = "";
        public String agent_address = "";
        public String agent_note = "";
        public String agent_idcard ="";//身份证号

        public int agent_type = 0;
        public int agent_status = 0;
        public int numadd = 0;
        public int numwish = 0;
        public int numvisit = 0;
        public int numcontract = 0;//合同数
        public int numorder =  0; //下定
        public int numsure = 0;// 认购
        public int link_phonenum = 0;
        public int link_smsnum = 0;
        public int train_num = 0; //培训
        /**
         * Starts at 1, the same default the other contact and customer beans use for this flag.
         */
        public int agent_hasweixin = 1;//是否有微信
    }
}

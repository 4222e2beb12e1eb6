/*
 * Holds one page of commission accounts; each serializable row gives a contact's id, name and
 * mobile with two double amounts, at_usable and at_sumcash.
 */
package com.welnovo.dlmsite.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分销佣金账务
 */

public class Bean_Agtpaylist {

    public int total;
    public int pagenum;
    public List<ItemsBean> items;

    public static class ItemsBean implements Serializable {

        public long agent_id = 0;
        public String agent_name = "";
        public String agent_mobile = "";
        public double at_usable = 0.0;
        public double at_sumcash = 0.0;
    }
}

package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_OrderList {

    public int total;
    public int pagenum;
    public List<ItemsBean> items;

    public static class ItemsBean {

        public int order_id = 0;//	订单id	number
        public double order_money = 0;//	订单金额	number
        /**
         * order_type is an int here but a String in Bean_OrderInfo, and order_status is the
         * reverse.
         */
        public int order_type = 0;//	订单类型	number
        public String order_time = "";//	交易时间	string
        public String order_status = "";//	订单状态	string
        public String cst_name = "";//	客户姓名	string


    }
}

/*
 * Holds paired lookup tables for numeric status and type codes, each an Integer array of codes
 * with a String array of display labels, where the code and label at the same index belong
 * together. The static helpers turn such a pair, or a pair of lists, into a HashMap in either
 * direction. The arrays keep the intended display order, but the maps do not, since HashMap
 * iteration order is unspecified.
 */
package com.welnovo.dlmsite.app;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so callers read the tables and call the helpers without creating an
 * instance.
 */
public class ListMessage {
    /**
     * Code at index i matches label at index i of Apply_Type_str, so the two arrays must be edited
     * together to keep the same length and order.
     */
    public final static Integer[] Apply_Type_arr = {0, 1, 2, 3, 10, 11, 20};
    public final static String[] Apply_Type_str = {"事假", "病假", "年假", "调休", "外出公干", "拜访客户", "其他"};
    public final static Integer[] Apply_status_arr = {0, 1, 10, 20};
    public final static String[] Apply_status_str = {"审批", "撤销", "不同意", "同意"};
    /**
     * Uses the same codes as Apply_status_arr and differs from Apply_status_str only in the label
     * for code 0.
     */
    public final static String[] Apply_status_str2 = {"待审批", "撤销", "不同意", "同意"};

    public final static Integer[] Task_status_arr = {0, 1, 2, 3, 4, 5, 6};
    public final static String[] Task_status_str = {"第一步", "第二步", "第三步", "第四步", "第五步", "第六步", "结束"};
    public final static Integer[] Cus_from_arr = {0, 1, 20, 21, 22, 23, 30};
    public final static String[] Cus_from_str = {"销售发展", "经纪人推介", "自然来访", "拓客任务", "老用户推介", "圈层任务", "公司"};
    public final static Integer[] Cst_status_arr = {0, 1, 2};
    public final static String[] Cst_status_str = {"待跟进", "已跟进结束", "已跟进并有下次预约"};
    /**
     * Codes are not in ascending order (30 sits third), so the array order is the listing order
     * and a label is found by position, not by numeric value.
     */
    public final static Integer[] Agent_type_arr = {0, 1, 30, 10, 11, 20, 21};
    public final static String[] Agent_type_str = {"全民经纪人个人", "全民经纪人团队", "第三方渠道", "中介个人", "中介团队", "门店个人", "门店团队"};
    public final static Integer[] Agent_status_arr = {0, 1, 2, 99};
    public final static String[] Agent_status_str = {"新增", "洽谈", "签约", "停止"};
    public final static Integer[] Cst_state_arr = {0, 10, 20, 30, 31, 40, 41, 50, 51, 60, 61, 62, 63, 70, 80, 90, 100, 110, 120, 130, 140, 150, -40, -41, -42, -30, -21, -20, -11, -10};
    public final static String[] Cst_state_str = {"新增", "意向", "来访", "认筹未支付", "认筹已支付","小定","小定—已支付" ,"认购", "认购—已支付", "签约—全款", "签约—商贷", "签约—公积金贷", "签约—组合贷", "材料", "审批", "面签", "抵押", "放款", "还款", "还清", "全款余款", "全款付清", "公海客户—未来访", "公海客户—公司", "公海客户—未签约", "不买", "问题客户—未回款已上报", "问题客户—未回款", "问题客户—未签约已上报", "问题客户—未签约"};
    /**
     * -10000 is paired with the first label and stands apart from every real status code, so it
     * can serve as an all-statuses choice in a filter.
     */
    public final static Integer[] Cst_Status_arr = {-10000,0, 10, 20,  30,40, 50, 60, 70, 80,  90, 100, 110,  120, 130,  140, 150,-40,-30,-20,-10};
    /**
     * Labels repeat: 140 and 150 share one label, as do -20 and -10, so building a label-to-code
     * map from this pair keeps only the later code. For example, the shared label at 140 and 150
     * ends up mapped to 150.
     */
    public final static String[] Cst_Status_str = {"全部","新增", "意向", "来访",  "认筹","小定", "认购", "签约", "材料", "审批", "面签", "抵押", "放款", "还款", "还清", "全款", "全款","公海客户", "不买", "问题客户","问题客户"};
    public final static Integer[] Cst_Status_arr1 = {-10000,0, 10, 20,  30,40, 50, 60, 70, 80,  90, 100, 110,  120, 130,  140, 150,-40,-30,-20,-10};
    /**
     * Same codes as Cst_Status_arr, but the entries for 140, 150, -20 and -10 carry distinct
     * labels, so a label-to-code map built from this pair loses no entries.
     */
    public final static String[] Cst_Status_str1 = {"全部","新增", "意向", "来访",  "认筹","小定", "认购", "签约", "材料", "审批", "面签", "抵押", "放款", "还款", "还清", "全款余款", "全款付清","公海客户", "不买", "未回款","未签约"};
    public final static Integer[] Room_Model_arr = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
    public final static String[] Room_Model_str = {"不限", "一室一厅", "一室一厅一卫", "一室一卫", "二室一厅一卫", "二室一厅二卫", "二室二厅一卫", "二室二厅二卫", "三室一厅一卫","三室一厅二卫", "三室二厅一卫", "三室二厅二卫", "四室一厅一卫", "四室一厅二卫", "四室二厅一卫", "四室二厅二卫", "四室二厅三卫", "五室二厅二卫", "五室二厅三卫", "五室三厅二卫", "五室三厅三卫"};
    public final static Integer[] Cst_Buy_arr = {0, 10, 20, 30};
    public final static String[] Cst_Buy_str = {"无意愿", "一般", "强烈", "急切"};
    public final static Integer[] Room_Area_arr = {0, 45, 46, 60, 90, 120, 160};
    public final static String[] Room_Area_str = {"不限", "45平米以下", "45—60平米", "61—90平米", "91—120平米", "121—160平米", "161平米以上"};
    public final static Integer[] Room_Price_arr = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    public final static String[] Room_Price_str = {"不限", "4000以下", "4000—6000", "6000—8000", "8000—12000", "12000—15000", "15000—20000", "20000—30000", "30000—50000", "50000—100000", "100000以上"};
    /**
     * -1 is paired with the first label as the all-levels entry, and the real levels count down,
     * so the first letter maps to 2 and the last to 0.
     */
    public final static Integer[] Cst_Level_arr1 = {-1, 2, 1, 0};
    public final static String[] Cst_Level_str1 = {"全部", "A", "B", "C"};
    /**
     * Same mapping as Cst_Level_arr1 without the -1 entry.
     */
    public final static Integer[] Cst_Level_arr = {2, 1, 0};
    public final static String[] Cst_Level_str = {"A", "B", "C"};

    public final static Integer[] Cst_Order_arr = {0, 1, 2, 3, 4, 5, 6};
    public final static String[] Cst_Order_str = {"来访", "看盘", "回访", "认筹", "小定", "认购", "签约"};
    public final static Integer[] Loan_Follow_arr = {10, 11, 12, 13, 14};
    public final static String[] Loan_Follow_str = {"材料", "面签", "抵押", "放款", "还款"};
    public final static Integer[] Loan_Order_type_arr = {0, 1, 2, 3, 4, 5, 6, 10, 11, 12, 13, 14, 15};
    public final static String[] Loan_Order_type_str = {"来访", "看盘", "回访", "认筹", "小定", "认购", "签约", "材料", "审批", "面签", "抵押", "放款", "还款"};
    /**
     * Extends Loan_Order_type_arr with a trailing -1 entry, so index positions 0 to 12 line up
     * with that array.
     */
    public final static Integer[] Loan_BatchBook_type_arr = {0, 1, 2, 3, 4, 5, 6, 10, 11, 12, 13, 14, 15, -1};
    public final static String[] Loan_BatchBook_type_str = {"来访", "看盘", "回访", "认筹", "小定", "认购", "签约", "材料", "审批", "面签", "抵押", "放款", "还款", "取消"};
    public final static Integer[] Loan_BatchBook_type_arr1 = {0, 1, 2, 3, 4, 5, 6, 10, 12, 13, 15};
    public final static String[] Loan_BatchBook_type_str1 = {"来访", "看盘", "回访", "认筹", "小定", "认购", "签约", "材料", "面签", "抵押", "还款"};
    public final static Integer[] Agent_Follow_arr = {20, 21, 22, 23};
    public final static String[] Agent_Follow_str = {"来访", "洽谈", "签约", "培训"};
    public final static Integer[] Agent_Knot_arr = {0, 1, 2, 3};
    public final static String[] Agent_Knot_str = {"审批中", "不通过", "通过", "已发放"};
    public final static Integer[] Follow_Type_arr = {0, 1, 2, 3, 4, 5, 6};
    public final static String[] Follow_Type_str = {"电话", "短信", "微信", "QQ", "邮件", "面对面交流", "会议交流"};
    public final static Integer[] Follow_Type_arr1 = {0, 1, 2, 3, 4, 5, 6, 7};
    public final static String[] Follow_Type_str1 = {"电话", "短信", "微信", "QQ", "邮件", "面对面交流", "会议交流", "申请延期"};
    public final static Integer[] MONEY_RETURN_arr = {0, 1, 2, 3};
    public final static String[] MONEY_RETURN_str = {"等额本息", "等额本金", "按月结息,到期还本", "到期一次还本付息"};
    public final static Integer[] RENT_MONEY_arr = {0, 1, 2, 3, 4};
    public final static String[] RENT_MONEY_str = {"审批中", "审批不通过", "审批通过，待发放", "已放款，还款中", "贷款还清结束"};
    public final static Integer[] ORDER_TYPE_arr = {0, 1, 2};
    public final static String[] ORDER_TYPE_str = {"认筹", "小订", "认购"};
    public final static Integer[] ORDERINFO_TYPE_arr = {0, 1, 2, 3};
    public final static String[] ORDERINFO_TYPE_str = {"待付", "已付", "过期", "取消"};
    public final static String[] deal_type_str = {"跟进", "申请延期", "处理完毕"};
    /**
     * The order is 0, 2, 1, so the second label in deal_type_str maps to 2 and the third to 1; a
     * lookup by position must not assume code equals index.
     */
    public final static Integer[] deal_type_arr = {0, 2, 1};
    public final static String[] deal_type_str1 = {"跟进", "处理完毕"};
    public final static Integer[] deal_type_arr1 = {0, 1};

    public final static Integer[] HOUSE_TYPE_arr = {0, 1, 2, 3, 4, 5};
    public final static String[] HOUSE_TYPE_str = {"全部户型", "一居室", "二居室", "三居室", "四居室", "五居室"};
    public final static String[] actice_type_str = {"宣讲会", "酒会", "烧烤", "沙龙", "其它"};
    public final static Integer[] actice_type_arr = {0, 1, 2, 3, 4};
    public final static String[] cstaim_type_str = {"首次置业", "改善性住房", "小孩上学", "婚房", "养老", "给孩子", "投资"};
    public final static Integer[] cstaim_type_arr = {0, 1, 2, 3, 4, 5, 6};
    public final static String[] keyman_type_str = {"老公", "老婆", "老人", "小孩"};
    /**
     * Codes are the powers of two 1, 2, 4 and 8, unlike the consecutive codes used in the other
     * tables.
     */
    public final static Integer[] keyman_type_arr = {1, 2, 4, 8};
    public final static String[] agree_type_str = {"完全认同", "一般认同", "不认同", "无所谓"};
    public final static Integer[] agree_type_arr = {0, 1, 2, 3};
    public final static String[] Task_type_str = {"日常拓展任务", "团队认筹冲刺任务", "团队认购冲刺任务", "团队拓客任务"};
    /**
     * Codes skip values (0, 3, 4, 6), so a label must be found through this array and not by
     * treating the code as an index.
     */
    public final static Integer[] Task_type_arr = {0, 3, 4, 6};

    /**
     * A separate table from Apply_Type_arr; Java names are case-sensitive, so the two do not
     * clash.
     */
    public final static String[] Apply_type_str = {"延期签约", "延期交材料", "延期面签", "延期抵押", "延期放款", "延期还款", "全款分期", "首付分期", "更名", "其他"};
    public final static Integer[] Apply_type_arr = {0, 1, 2, 3, 4, 5, 10, 11, 20, 30};

    /**
     * Returns a raw Map whose entries are String to String.
     */
    public static Map getMap_keystr(String[] key, String[] val) {
        Map<String, String> map = new HashMap<String, String>();
        // The length of key drives the loop. If val is shorter, the loop throws
        // ArrayIndexOutOfBoundsException; if val is longer, its extra entries are ignored. A
        // repeated key keeps the value from its last position.
        for (int i = 0, len = key.length; i < len; i++) {
            map.put(key[i], val[i]);
        }
        return map;
    }

    /**
     * Overload for a label-to-code lookup; called with a label array as key and a code array as
     * val, it inverts a table pair. Duplicate labels collapse so that the last index wins, as with
     * the Cst_Status_str entries.
     */
    public static Map<String, Integer> getMap_keystr(String[] key, Integer[] val) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        for (int i = 0, len = key.length; i < len; i++) {
            map.put(key[i], val[i]);
        }
        return map;
    }

    /**
     * List version of the String map: key.size() sets the count, and get(i) throws
     * IndexOutOfBoundsException when val holds fewer elements than key.
     */
    public static Map getMap_keylist(List<String> key, List<String> val) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0, len = key.size(); i < len; i++) {
            map.put(key.get(i), val.get(i));
        }
        return map;
    }

    /**
     * Builds the code-to-label lookup, so that, for example, passing Cst_Level_arr and
     * Cst_Level_str maps 2 to "A", 1 to "B" and 0 to "C".
     */
    public static Map<Integer, String> getMap_keyint(Integer[] arr, String[] str) {
        Map<Integer, String> map = new HashMap<Integer, String>();
        // Bounded by arr.length, so str must have at least as many elements. A duplicate code in
        // arr keeps the label from the later index.
        for (int i = 0; i < arr.length; i++) {
            map.put(arr[i], str[i]);
        }
        return map;
    }
}

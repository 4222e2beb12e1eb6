/*
 * Holds one customer survey: the customer's name, mobile, status and level, answers as svy_
 * fields, five housetype name strings, and two nested lists, faces for follow-up records and
 * queries for intro and result pairs.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_Survey {

    /**
     * Both wrappers, and the items lists inside them, are null until assigned.
     */
    public FacesEntity faces;
    public QueriesEntity queries;
    public String cst_name = "";
    public String cst_mobile = "";
    public String cst_status = "";
    public String cst_level = "";
    public int svy_keyman = 0;
    /**
     * The svy_housetype1 to svy_housetype5 ints are declared out of order, and nothing in this
     * class links them to the housetype1 to housetype5 strings below.
     */
    public int svy_housetype2 = 0;
    public int svy_housetype4 = 0;
    public int svy_lowprice = 0;
    public int svy_housetype3 = 0;
    public int svy_housetype5 = 0;
    public String svy_keynote = "";
    public String svy_agreenote = "";
    public int svy_housetype1 = 0;
    /**
     * The low, high and wish prices are separate ints, and no order between them is enforced here.
     */
    public int svy_highprice = 0;
    public int svy_wishprice = 0;
    public int svy_agree = 0;
    public int svy_intent = 0;
    public String housetype1 = "";
    public String housetype2 = "";
    public String housetype3 = "";
    public String housetype4 = "";
    public String housetype5 = "";

    public static class FacesEntity {

        public int total;
        public List<ItemsEntity> items;

        public static class ItemsEntity {

            public int face_id = 0;//	跟进id	number
            public String face_time = "";//	跟进时间	string
            public int face_filenum = 0;//	录音文件数	number
            public int face_way = 0;//	跟进方式	1：电话  2：来访


        }
    }

    public static class QueriesEntity {

        public int total = 0;
        public List<ItemsEntity> items;

        public static class ItemsEntity {

            public int query_id = 0;
            public String query_intro = "";
            public String query_result = "";

        }
    }
}

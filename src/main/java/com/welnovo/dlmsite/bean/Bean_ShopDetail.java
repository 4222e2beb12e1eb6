/*
 * Describes a shop-type building with the same typefile, discount and note shape as
 * Bean_RoomBasic, but with bis_position, bis_invvalue and bis_invback strings in place of the
 * price and tags fields.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_ShopDetail {

    /**
     * Its nested types are separate from those in Bean_RoomBasic, so a value of one cannot be
     * assigned to a field of the other.
     */
    public TypefileEntity typefile;
    public String bd_address = "";
    public String bd_developer = "";
    public String bd_opentime = "";
    public String bd_submittime = "";
    public String bis_position = "";
    public String bis_invvalue = "";
    public String bis_invback = "";
    public int discount_num = 0;
    public int news_num = 0;
    public String ad_title = "";
    public String ad_content = "";
    public int bd_mapfileid = 0;

    public List<DiscountEntity> discount;
    public List<NoteEntity> note;

    public static class TypefileEntity {

        public int filenum = 0;
        public List<FilesEntity> files;

        public static class FilesEntity {

            public int file_id = 0;
            public String house_type = "";
            public int house_area = 0;
            /**
             * Unlike the fields around it, house_desc has no initialiser, so it is null rather
             * than empty until assigned.
             */
            public String house_desc;
        }
    }

    public static class DiscountEntity {

        public String dc_title = "";
        public int dc_id = 0;

    }

    public static class NoteEntity {

        public String dc_title = "";
        public int dc_id = 0;

    }
}

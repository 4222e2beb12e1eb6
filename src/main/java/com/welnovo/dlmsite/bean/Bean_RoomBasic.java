/*
 * Describes a building's basic view: a typefile group of house-type files, price, address, tags,
 * developer, times, discount and news counts, an ad title and content, a map file id, and lists of
 * discount and note entries.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_RoomBasic {

    public TypefileEntity typefile;
    public int bd_price = 0;
    public String bd_address = "";
    public String bd_tags = "";
    public String bd_developer = "";
    public String bd_opentime = "";
    public String bd_submittime = "";
    /**
     * These counts are separate fields, and nothing here keeps them equal to the sizes of the
     * discount and note lists.
     */
    public int discount_num = 0;
    public int news_num = 0;
    public String ad_title = "";
    public String ad_content = "";
    public int bd_mapfileid = 0;

    public List<DiscountEntity> discount;
    public List<NoteEntity> note;

    /**
     * filenum and the files list are set apart, and files is null until assigned.
     */
    public static class TypefileEntity {

        public int filenum = 0;
        public List<FilesEntity> files;

        public static class FilesEntity {

            public int file_id = 0;
            public String house_type = "";
            public int house_area = 0;

        }
    }

    /**
     * DiscountEntity and NoteEntity hold the same two fields, dc_title and dc_id, but they are
     * distinct types and cannot stand in for each other.
     */
    public static class DiscountEntity {

        public String dc_title = "";
        public int dc_id = 0;
    }

    public static class NoteEntity {

        public String dc_title = "";
        public int dc_id = 0;

    }
}

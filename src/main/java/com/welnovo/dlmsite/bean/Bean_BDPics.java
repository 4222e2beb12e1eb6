/*
 * Groups file ids by named type, with total and pagenum kept beside the list.
 */
package com.welnovo.dlmsite.bean;

import java.util.List;

public class Bean_BDPics {

    /**
     * total : 3
     * items : [{"file_ids":[1056551607778304],"file_typename":"logo"},{"file_ids":["1075874044666176KD6H1","1075874044661070","107587404490465280","1075874044478008","1076148922566656","1076148922555140"],"file_typename":"双花"},{"file_ids":[],"file_typename":"wrwe"}]
     * pagenum : 1
     */

    public int total = 0;
    public List<PicItem> items;
    public int pagenum = 0;

    public static class PicItem {
        /**
         * file_ids : [1056551607778304]
         * file_typename : logo
         */

        public String file_typename;
        /**
         * Strings rather than numbers, since the sample mixes plain digit ids with one carrying
         * letters; both fields lack initializers and start null.
         */
        public List<String> file_ids;
    }
}

/*
 * Holds a count and a list of Long file ids; files starts as an empty list, so it is never null by
 * default.
 */
package com.welnovo.dlmsite.bean;

import java.util.ArrayList;

public class Bean_Banner {

    /**
     * total : 1
     * files : [1060025378012160]
     */

    public int total;
    public ArrayList<Long> files = new ArrayList<>();
}

/*
 * Holds a total count and a list of integer items, both public.
 */
package com.welnovo.dlmsite.home.activity;

import java.util.List;

class Bean_surpic {
    public int total;
    public List<Integer> items;
}

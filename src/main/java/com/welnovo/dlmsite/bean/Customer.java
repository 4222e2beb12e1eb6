/*
 * Holds a page number and a list of Bean_Customer items that starts empty rather than null, so it
 * can be iterated at once.
 */
package com.welnovo.dlmsite.bean;

import java.util.ArrayList;

public class Customer {

    public int pagenum = 0;
    public ArrayList<Bean_Customer> items = new ArrayList<>();
}

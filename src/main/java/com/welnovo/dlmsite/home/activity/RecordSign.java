/*
 * Holds one page of check records: a total, a page number, and items with an id, time, place and
 * note.
 */
package com.welnovo.dlmsite.home.activity;

import java.util.List;

class RecordSign{

  public int total;
  public int pagenum;
  public List<ItemsBean> items;

  public static class ItemsBean {
    public int check_id = 0;
    public String check_time = "";
    public String check_place = "";
    public String check_note = "";
  }
}

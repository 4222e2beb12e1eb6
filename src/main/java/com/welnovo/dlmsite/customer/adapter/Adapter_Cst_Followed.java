/*
 * Adapts follow-up records into rows that show the customer name, two date fields and one text
 * field, reusing row views through a Holder kept in each view's tag. Two text views show
 * characters 2 to 9 of follow_booktime and follow_time, and a third shows follow_bookclass as it
 * is.
 */
package com.welnovo.dlmsite.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_Cstfollowed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Adapter_Cst_Followed extends BaseAdapter {
    private List<Bean_Cstfollowed.ItemsBean> list = new ArrayList<>();
    private Map<Integer, String> map = new HashMap<>();
    private Context context;

    /**
     * The map is stored as passed; getView does not read it.
     */
    public Adapter_Cst_Followed(Context context, List<Bean_Cstfollowed.ItemsBean> list, Map<Integer, String> map) {
        this.context = context;
        this.list = list;
        this.map = map;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cst_followed_lv_item, null);
            holder.cst_name = (TextView) convertView.findViewById(R.id.cst_followed_item_name);
            holder.follow_booktime = (TextView) convertView.findViewById(R.id.cst_followed_item_follow_booktime);
            holder.follow_status = (TextView) convertView.findViewById(R.id.cst_followed_item_follow_status);
            holder.follow_bookclass = (TextView) convertView.findViewById(R.id.cst_followed_item_follow_bookclass);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Bean_Cstfollowed.ItemsBean bean_cstfollowed = list.get(position);
        holder.cst_name.setText(bean_cstfollowed.cst_name);
        // substring(2, 10) keeps the eight characters at indexes 2 to 9; strings shorter than 10
        // characters, or null values, make this throw.
        holder.follow_booktime.setText(bean_cstfollowed.follow_booktime.substring(2,10));
        // The view named follow_bookclass shows the trimmed follow_time value, and the next line
        // puts follow_bookclass into the status view.
        holder.follow_bookclass.setText(bean_cstfollowed.follow_time.substring(2,10));
        holder.follow_status.setText(bean_cstfollowed.follow_bookclass);

        return convertView;
    }

    /**
     * Holds the four text views found once per inflated row, so reused rows skip findViewById.
     */
    class Holder {
        TextView cst_name;
        TextView follow_booktime;
        TextView follow_status;
        TextView follow_bookclass;
    }

}

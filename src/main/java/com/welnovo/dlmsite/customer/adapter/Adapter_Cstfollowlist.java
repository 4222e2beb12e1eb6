/*
 * Binds follow-up records to list rows showing the booked date, the date the follow-up was done,
 * its class and an action label. getView reuses rows through the tagged Holder and picks the label
 * from whether follow_time is filled in, so each row's text also shows whether that record has
 * been followed up.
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
import com.welnovo.dlmsite.bean.Bean_Cstfollowlist;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class Adapter_Cstfollowlist extends BaseAdapter {
    private Context context;
    private List<Bean_Cstfollowlist.ItemsBean> list=new ArrayList<>();
    private Map<Integer,String> map_action=new Hashtable<>();
    /**
     * Holds one row's four TextViews and is stored as the row's tag.
     */
    class Holder{
        TextView order_time;
        TextView follow_time;
        TextView type;
        TextView action;
    }

    public Adapter_Cstfollowlist(Context context, List<Bean_Cstfollowlist.ItemsBean> list, Map<Integer, String> map_action) {
        this.context = context;
        this.list = list;
        this.map_action = map_action;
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
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.cstfollow_list_item,null);
            holder=new Holder();
            holder.order_time=convertView.findViewById(R.id.cstfollow_item_order_time);
            holder.follow_time=convertView.findViewById(R.id.cstfollow_item_follow_time);
            holder.type=convertView.findViewById(R.id.cstfollow_item_type);
            holder.action=convertView.findViewById(R.id.cstfollow_item_action);
            convertView.setTag(holder);
        }else {
            holder= (Holder) convertView.getTag();
        }
        Bean_Cstfollowlist.ItemsBean bean=list.get(position);
        // Keeps only the first ten characters, the date part, so follow_booktime must be at least
        // that long.
        holder.order_time.setText(bean.follow_booktime.substring(0,10));
        // A non-empty follow_time marks a finished follow-up: its date is shown with the label
        // "查看" (view). An empty one clears the date, so a recycled row keeps no old text, and
        // shows "跟进" (follow up). follow_time must not be null.
        if (bean.follow_time.length()>0){
            holder.follow_time.setText(bean.follow_time.substring(0,10));
            holder.action.setText("查看");
        }else {
            holder.follow_time.setText("");
            holder.action.setText("跟进");
        }

        // The type view shows the bean's follow_bookclass text as given.
        holder.type.setText(bean.follow_bookclass);

        return convertView;
    }
}

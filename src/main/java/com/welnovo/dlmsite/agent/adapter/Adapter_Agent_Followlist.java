/*
 * Feeds a ListView with follow-up records, one row per ItemsBean in the constructor's list.
 * getView reuses recycled rows through a Holder kept in the view tag. It then fills the booking
 * date and class, and picks the follow date and action label by whether follow_time is empty.
 */
package com.welnovo.dlmsite.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_Agent_Followlist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Adapter_Agent_Followlist extends BaseAdapter {
    private Context mContext;
    private List<Bean_Agent_Followlist.ItemsBean> list = new ArrayList<>();
    private Map<Integer, String> map = new HashMap<>();
    public Adapter_Agent_Followlist(Context mContext, List<Bean_Agent_Followlist.ItemsBean> list, Map<Integer, String> map){
        this.mContext = mContext;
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
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated once and its TextViews are cached in the tag. A recycled row
        // reuses that Holder and skips findViewById.
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.agtfollow_lv_item, null);
            holder.start_time = (TextView) convertView.findViewById(R.id.agtfollow_item_order_time);
            holder.end_time = (TextView) convertView.findViewById(R.id.agtfollow_item_follow_time);
            holder.type = (TextView) convertView.findViewById(R.id.agtfollow_item_type);
            holder.status = (TextView) convertView.findViewById(R.id.agtfollow_item_order_see);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Bean_Agent_Followlist.ItemsBean bean = list.get(position);
        // Keeps the first ten characters, which is the yyyy-MM-dd part of a longer timestamp. A
        // null value, or one shorter than ten characters, throws.
        holder.start_time.setText(bean.follow_booktime.substring(0,10));
        holder.type.setText(bean.follow_bookclass);
        // An empty follow_time means no follow-up yet: the date is cleared, since a recycled row
        // may still show an old one, and the label becomes "跟进". Otherwise the label is "查看" and
        // the trimmed follow date is shown.
        if (bean.follow_time.isEmpty()){
            holder.end_time.setText("");
            holder.status.setText("跟进");
        }else {
            holder.end_time.setText(bean.follow_time.substring(0,10));
            holder.status.setText("查看");
        }
        return convertView;
    }

    class Holder {
        TextView start_time, end_time, type, status;
    }
}

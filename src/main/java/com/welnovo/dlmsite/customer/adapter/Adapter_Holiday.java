/*
 * Binds a list of holiday items to list rows, each showing the holiday's name and day. The adapter
 * works on the caller's list itself. getView inflates holiday_lv_item only when no recycled row is
 * offered; otherwise it takes the Holder kept in the row's tag.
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
import com.welnovo.dlmsite.bean.Bean_Holiday;

import java.util.ArrayList;
import java.util.List;

/**
 * 节日关怀: the month's holidays, name and day. Tapping one loads its greeting lists.
 */
public class Adapter_Holiday extends BaseAdapter {
    private Context context;
    private List<Bean_Holiday.ItemsBean> list = new ArrayList<>();

    public Adapter_Holiday(Context context, List<Bean_Holiday.ItemsBean> list) {
        this.context = context;
        // Keeps the caller's reference, not a copy, so edits to that list show after
        // notifyDataSetChanged; a null list would fail at the first getCount.
        this.list = list;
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
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.holiday_lv_item, null);
            holder = new Holder();
            holder.name = (TextView) convertView.findViewById(R.id.holiday_item_name);
            holder.day = (TextView) convertView.findViewById(R.id.holiday_item_day);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Bean_Holiday.ItemsBean bean = list.get(position);
        // Both fields are set on every bind, so a recycled row never keeps an earlier holiday's
        // text.
        holder.name.setText(bean.holiday_name);
        holder.day.setText(bean.holiday_day);
        return convertView;
    }

    class Holder {
        TextView name, day;
    }
}

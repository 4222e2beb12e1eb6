/*
 * Binds circle-task items to a plain ListView, one row per item showing only task_title. The
 * adapter keeps the caller's list object and recycles rows through a one-view holder.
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
import com.welnovo.dlmsite.bean.Bean_Agttasklist2;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户来源 - 圈层任务: one task title per row.
 */
public class Adapter_Agttasklist2 extends BaseAdapter {
    private Context context;
    private List<Bean_Agttasklist2.ItemsBean> list = new ArrayList<>();

    public Adapter_Agttasklist2(Context context, List<Bean_Agttasklist2.ItemsBean> list) {
        this.context = context;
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
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated without a parent, so the row's root layout params are dropped; the lint
            // warning is suppressed above.
            convertView = LayoutInflater.from(context).inflate(R.layout.task_title_lv_item, null);
            holder = new Holder();
            holder.title = (TextView) convertView.findViewById(R.id.task_title_item_title);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Set on every call, because a recycled row still holds the previous item's title.
        holder.title.setText(list.get(position).task_title);
        return convertView;
    }

    class Holder {
        TextView title;
    }
}

/*
 * Binds sign-in records to list rows showing time, place and note. It reads the caller's list
 * directly. It inflates sign_record_lv_item only for new rows and otherwise takes the Holder from
 * the row's tag, so the three findViewById lookups run once per row.
 */
package com.welnovo.dlmsite.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnovo.dlmsite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到记录: time, place and note of each sign-in. Sits in this package because RecordSign is
 * package-private here.
 */
public class Adapter_SignRecord extends BaseAdapter {
    private Context context;
    private List<RecordSign.ItemsBean> list = new ArrayList<>();

    public Adapter_SignRecord(Context context, List<RecordSign.ItemsBean> list) {
        this.context = context;
        // The caller's list is kept by reference: changes to it appear after notifyDataSetChanged,
        // and a null list fails on getCount.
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
        // Position doubles as id, so ids are not stable across list changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sign_record_lv_item, null);
            holder = new Holder();
            holder.time = (TextView) convertView.findViewById(R.id.sign_record_item_time);
            holder.place = (TextView) convertView.findViewById(R.id.sign_record_item_place);
            holder.note = (TextView) convertView.findViewById(R.id.sign_record_item_note);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        RecordSign.ItemsBean bean = list.get(position);
        // Every field is rewritten on each bind; a reused row would otherwise still show the
        // previous record.
        holder.time.setText(bean.check_time);
        holder.place.setText(bean.check_place);
        holder.note.setText(bean.check_note);
        return convertView;
    }

    class Holder {
        TextView time, place, note;
    }
}

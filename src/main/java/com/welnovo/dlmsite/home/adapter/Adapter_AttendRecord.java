/*
 * Fills apply_lv_item rows from Bean_AttendRecord.ItemsEntity entries, using the same row layout
 * and the same type and status lookup maps as the apply list. Here the name slot carries the
 * record's apply_fromtime and the time slot is hidden. Each row therefore shows a start time, a
 * type label and a status label. Rows are recycled through a Holder stored as the view tag.
 */
package com.welnovo.dlmsite.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_AttendRecord;

import java.util.List;
import java.util.Map;

public class Adapter_AttendRecord extends BaseAdapter {
    private Context context;
    private List<Bean_AttendRecord.ItemsEntity> list;
    Map<Integer, String> map, map2;

    public Adapter_AttendRecord(Context context, List<Bean_AttendRecord.ItemsEntity> list) {
        this.context = context;
        this.list = list;
        // map resolves apply_type codes and map2 resolves apply_status codes; both are built once
        // per adapter from ListMessage arrays.
        map = ListMessage.getMap_keyint(ListMessage.Apply_Type_arr, ListMessage.Apply_Type_str);
        map2 = ListMessage.getMap_keyint(ListMessage.Apply_status_arr, ListMessage.Apply_status_str2);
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
        Adapter_AttendRecord.Holder holder;
        if (convertView == null) {
            holder = new Adapter_AttendRecord.Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.apply_lv_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.apply_item_name);
            holder.time = (TextView) convertView.findViewById(R.id.apply_item_time);
            holder.type = (TextView) convertView.findViewById(R.id.apply_item_type);
            holder.status = (TextView) convertView.findViewById(R.id.apply_item_status);

            convertView.setTag(holder);
        } else {
            holder = (Adapter_AttendRecord.Holder) convertView.getTag();
        }
        Bean_AttendRecord.ItemsEntity itemsEntity = list.get(position);

        holder.name.setText(itemsEntity.apply_fromtime);
        // The time view is hidden on every bind and never shown again, so recycled rows stay
        // consistent.
        holder.time.setVisibility(View.GONE);
        // A code with no entry in these maps gives null, which TextView shows as empty text.
        holder.type.setText(map.get(itemsEntity.apply_type));
        holder.status.setText(map2.get(itemsEntity.apply_status));
        return convertView;
    }

    private class Holder {
        TextView name, time, type, status;
    }
}

/*
 * Shows each Bean_MinegwApply.ItemsEntity as one apply_lv_item row with the user name, the start
 * time, and type and status labels. Two lookup maps built once in the constructor turn the numeric
 * type and status codes into text. getView reuses recycled rows through a Holder kept in the view
 * tag, so findViewById runs only when a row is first inflated.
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
import com.welnovo.dlmsite.bean.Bean_MinegwApply;

import java.util.List;
import java.util.Map;

public class Adapter_Apply extends BaseAdapter {
    private Context context;
    private List<Bean_MinegwApply.ItemsEntity> list;
    Map<Integer, String> map, map2;

    public Adapter_Apply(Context context, List<Bean_MinegwApply.ItemsEntity> list) {
        this.context = context;
        this.list = list;
        // Both maps are built once per adapter from ListMessage's paired code and label arrays:
        // map for apply_type, and map2 for apply_status using the Apply_status_str2 labels.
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
        // The id is just the position, so an id does not stay with its entry if the list changes
        // order.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.apply_lv_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.apply_item_name);
            holder.time = (TextView) convertView.findViewById(R.id.apply_item_time);
            holder.type = (TextView) convertView.findViewById(R.id.apply_item_type);
            holder.status = (TextView) convertView.findViewById(R.id.apply_item_status);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Bean_MinegwApply.ItemsEntity itemsEntity = list.get(position);

        holder.name.setText(itemsEntity.user_name);
        holder.time.setText(itemsEntity.apply_fromtime);
        // A code with no entry in its map gives null, which TextView shows as empty text.
        holder.type.setText(map.get(itemsEntity.apply_type));
        holder.status.setText(map2.get(itemsEntity.apply_status));
        return convertView;
    }

    private class Holder {
        TextView name, time, type, status;
    }
}

/*
 * Lists the approval entries of a Bean_ApplyInfo as apply_lv_item rows: approver name, approval
 * time, the approval note in the type slot, and a status label. Only the status needs a lookup,
 * done with a map built once from ListMessage's status codes and Apply_status_str2 labels. Every
 * bind also sets all four texts to detail_content_color, overriding the colors the shared layout
 * defines.
 */
package com.welnovo.dlmsite.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_ApplyInfo;

import java.util.List;
import java.util.Map;

public class Adapter_AttendanceRecord extends BaseAdapter {
    private Context context;
    private List<Bean_ApplyInfo.ApprovelistEntity> list;
    Map<Integer, String> map;

    public Adapter_AttendanceRecord(Context context, List<Bean_ApplyInfo.ApprovelistEntity> list) {
        this.context = context;
        this.list = list;
        // There is no type map here, because the type slot shows the raw approve_note text.
        map = ListMessage.getMap_keyint(ListMessage.Apply_status_arr, ListMessage.Apply_status_str2);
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
        Adapter_AttendanceRecord.Holder holder;
        if (convertView == null) {
            holder = new Adapter_AttendanceRecord.Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.apply_lv_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.apply_item_name);
            holder.time = (TextView) convertView.findViewById(R.id.apply_item_time);
            holder.type = (TextView) convertView.findViewById(R.id.apply_item_type);
            holder.status = (TextView) convertView.findViewById(R.id.apply_item_status);

            convertView.setTag(holder);
        } else {
            holder = (Adapter_AttendanceRecord.Holder) convertView.getTag();
        }
        Bean_ApplyInfo.ApprovelistEntity itemsEntity = list.get(position);


        holder.name.setText(itemsEntity.user_name);
        holder.time.setText(itemsEntity.approve_time);
        holder.type.setText(itemsEntity.approve_note);
        // Integer.valueOf produces the Integer key the map is keyed by. A status with no entry
        // yields null and an empty label.
        holder.status.setText(map.get(Integer.valueOf(itemsEntity.approve_status)));

        // ContextCompat.getColor resolves the color resource on any API level, and all four views
        // get the same color on each bind.
        holder.time.setTextColor(ContextCompat.getColor(context, R.color.detail_content_color));
        holder.type.setTextColor(ContextCompat.getColor(context, R.color.detail_content_color));
        holder.name.setTextColor(ContextCompat.getColor(context, R.color.detail_content_color));
        holder.status.setTextColor(ContextCompat.getColor(context, R.color.detail_content_color));

        return convertView;
    }

    private class Holder {
        TextView name, time, type, status;
    }
}

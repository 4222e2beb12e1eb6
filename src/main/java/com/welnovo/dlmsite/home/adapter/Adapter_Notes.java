/*
 * Binds notices to notes_lv_item rows with title and time, reading the caller's list directly and
 * reusing row views through a tagged Holder.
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
import com.welnovo.dlmsite.bean.Bean_Notes;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知公告: title and time of each note.
 */
public class Adapter_Notes extends BaseAdapter {
    private Context context;
    private List<Bean_Notes.ItemsEntity> list = new ArrayList<>();

    public Adapter_Notes(Context context, List<Bean_Notes.ItemsEntity> list) {
        this.context = context;
        // No copy is made: the adapter sees the caller's later edits once notifyDataSetChanged
        // runs, and null would fail at getCount.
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
        // Ids equal positions and so change when the list is reordered.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflation and the two lookups happen only when the ListView offers no row to reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.notes_lv_item, null);
            holder = new Holder();
            holder.title = (TextView) convertView.findViewById(R.id.notes_item_title);
            holder.time = (TextView) convertView.findViewById(R.id.notes_item_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Bean_Notes.ItemsEntity bean = list.get(position);
        holder.title.setText(bean.note_title);
        // Both texts are set on each bind, so reused rows drop the old notice.
        holder.time.setText(bean.note_time);
        return convertView;
    }

    class Holder {
        TextView title, time;
    }
}

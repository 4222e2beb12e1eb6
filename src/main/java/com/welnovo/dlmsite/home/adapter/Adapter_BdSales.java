/*
 * Binds valuation points to bdsales_lv_item rows, setting each row's title and description from
 * one item. The caller's list is used directly, and rows are recycled through a Holder stored as
 * the view's tag.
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
import com.welnovo.dlmsite.bean.Bean_Bdsale;

import java.util.ArrayList;
import java.util.List;

/**
 * 估值表: one valuation point per row, title and description.
 */
public class Adapter_BdSales extends BaseAdapter {
    private Context context;
    private List<Bean_Bdsale.ItemsEntity> list = new ArrayList<>();

    public Adapter_BdSales(Context context, List<Bean_Bdsale.ItemsEntity> list) {
        this.context = context;
        // No copy is made, so the caller must call notifyDataSetChanged after changing the list,
        // and must not pass null.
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
            // With a null parent the inflater ignores the root's layout params; the lint warning
            // for that is suppressed above.
            convertView = LayoutInflater.from(context).inflate(R.layout.bdsales_lv_item, null);
            holder = new Holder();
            holder.title = (TextView) convertView.findViewById(R.id.bdsales_item_title);
            holder.desc = (TextView) convertView.findViewById(R.id.bdsales_item_desc);
            convertView.setTag(holder);
        } else {
            // Rows inflated above carry their Holder as tag, so recycled rows skip the view
            // lookups.
            holder = (Holder) convertView.getTag();
        }
        Bean_Bdsale.ItemsEntity bean = list.get(position);
        holder.title.setText(bean.point_title);
        holder.desc.setText(bean.point_desc);
        return convertView;
    }

    class Holder {
        TextView title, desc;
    }
}

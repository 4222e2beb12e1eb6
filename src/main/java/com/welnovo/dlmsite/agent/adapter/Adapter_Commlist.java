/*
 * Binds commission-payout records to ListView rows showing the record's date, its amount and its
 * operation type. The adapter keeps the list object it is given, and recycles rows through a
 * holder of three TextViews.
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
import com.welnovo.dlmsite.bean.Bean_Commlist;

import java.util.ArrayList;
import java.util.List;

/**
 * 佣金发放列表: date, amount and the kind of entry.
 */
public class Adapter_Commlist extends BaseAdapter {
    private Context context;
    private List<Bean_Commlist.ItemsBean> list = new ArrayList<>();

    public Adapter_Commlist(Context context, List<Bean_Commlist.ItemsBean> list) {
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
            // Passing no parent drops the row layout's root params; the InflateParams suppression
            // above covers this.
            convertView = LayoutInflater.from(context).inflate(R.layout.commlist_lv_item, null);
            holder = new Holder();
            holder.time = (TextView) convertView.findViewById(R.id.commlist_item_time);
            holder.money = (TextView) convertView.findViewById(R.id.commlist_item_money);
            holder.type = (TextView) convertView.findViewById(R.id.commlist_item_type);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Bean_Commlist.ItemsBean bean = list.get(position);
        // commision_time is ISO text (2017-01-09T08:57:51.000Z); only its date part is shown.
        String time = bean.commision_time;
        // A value of ten characters or fewer is shown unchanged, so a plain date passes through as
        // it is. A null commision_time would throw here, so every record must carry one.
        holder.time.setText(time.length() > 10 ? time.substring(0, 10) : time);
        // String.valueOf makes sure setText receives text. If the amount is an int, setText(int)
        // would otherwise read it as a string resource id.
        holder.money.setText(String.valueOf(bean.commision_money));
        // Shown exactly as the server sends it, with no code-to-label mapping.
        holder.type.setText(bean.account_optype);
        return convertView;
    }

    class Holder {
        TextView time, money, type;
    }
}

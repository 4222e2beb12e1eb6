/*
 * Shows check requests as checkme_lv_item rows with the user name, the request start time, the
 * check time and a status text. The status has three cases. A non-empty checkreq_checktime shows
 * that time and "已报告" in black. Otherwise, a type of 2 given at construction shows a dash
 * placeholder and "未报告" in black, and any other type shows the placeholder and a red "报告".
 */
package com.welnovo.dlmsite.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_Ckeckme;

import java.util.ArrayList;
import java.util.List;

public class Adapter_CheckMe extends BaseAdapter {
    private List<Bean_Ckeckme.ItemsBean> list = new ArrayList<>();
    private Context mContext;
    /**
     * type is fixed for the adapter's life and only matters for rows that have no check time yet.
     */
    private int type;

    public Adapter_CheckMe(Context mContext, List<Bean_Ckeckme.ItemsBean> list, int type) {
        this.mContext = mContext;
        this.list = list;
        this.list = list;
        this.type = type;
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
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.checkme_lv_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.checkme_item_name);
            holder.start_time = (TextView) convertView.findViewById(R.id.checkme_item_start_time);
            holder.end_time = (TextView) convertView.findViewById(R.id.checkme_item_end_time);
            holder.status = (TextView) convertView.findViewById(R.id.checkme_item_status);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Bean_Ckeckme.ItemsBean itemsBean = list.get(position);
        holder.name.setText(itemsBean.user_name);
        holder.start_time.setText(itemsBean.checkreq_fromtime);
        // checkreq_checktime must be non-null because length is called on it; an empty string
        // counts as not yet checked. For example, "" with type 2 gives "--------" and "未报告", while
        // "" with type 1 gives a red "报告".
        if (itemsBean.checkreq_checktime.length() > 0) {//签到时间存在或已报告
            holder.end_time.setText(itemsBean.checkreq_checktime);
            holder.status.setText("已报告");
            // Each branch sets both text and color, so a recycled row that was red does not stay
            // red.
            holder.status.setTextColor(Color.BLACK);
        } else if (type == 2) {
            holder.end_time.setText("--------");
            holder.status.setText("未报告");
            holder.status.setTextColor(Color.BLACK);
        } else {//可报告
            holder.end_time.setText("--------");
            holder.status.setText("报告");
            holder.status.setTextColor(Color.RED);
        }
        return convertView;
    }

    private class Holder {
        TextView name, start_time, end_time, status;
    }
}

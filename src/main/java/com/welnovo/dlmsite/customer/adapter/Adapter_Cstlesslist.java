package com.welnovo.dlmsite.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_Cstlesslist;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户来源 - 老用户推介: customer name and mobile.
 */
public class Adapter_Cstlesslist extends BaseAdapter {
    private Context context;
    private List<Bean_Cstlesslist.ItemsBean> list = new ArrayList<>();

    public Adapter_Cstlesslist(Context context, List<Bean_Cstlesslist.ItemsBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Shows another list (the search result); the caller calls notifyDataSetChanged.
     */
    public void setList(List<Bean_Cstlesslist.ItemsBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.cstless_lv_item, null);
            holder = new Holder();
            holder.name = (TextView) convertView.findViewById(R.id.cstless_item_name);
            holder.phone = (TextView) convertView.findViewById(R.id.cstless_item_phone);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Bean_Cstlesslist.ItemsBean bean = list.get(position);
        holder.name.setText(bean.cst_name);
        holder.phone.setText(bean.cst_mobile);
        return convertView;
    }

    class Holder {
        TextView name, phone;
    }
}

/*
 * Binds orders to orderlist_lv_item rows with the customer name, a type label, the amount prefixed
 * with ¥, the order time and its status. The constructor builds an int-keyed label map from
 * ListMessage's ORDER_TYPE arrays once. getView looks each order's type up in that map and reuses
 * rows through a tagged Holder.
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
import com.welnovo.dlmsite.bean.Bean_OrderList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单列表: customer, order type (ORDER_TYPE labels), amount, time and status.
 */
public class Adapter_Order extends BaseAdapter {
    private Context context;
    private List<Bean_OrderList.ItemsBean> list = new ArrayList<>();
    /**
     * Maps an int order type to its display label; built once per adapter rather than once per
     * row.
     */
    private Map<Integer, String> map;

    public Adapter_Order(Context context, List<Bean_OrderList.ItemsBean> list) {
        this.context = context;
        // Kept by reference; the caller's edits appear after notifyDataSetChanged.
        this.list = list;
        map = ListMessage.getMap_keyint(ListMessage.ORDER_TYPE_arr, ListMessage.ORDER_TYPE_str);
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
        // Ids are positions, not order keys, so they shift when the list changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.orderlist_lv_item, null);
            holder = new Holder();
            holder.name = (TextView) convertView.findViewById(R.id.orderlist_item_name);
            holder.type = (TextView) convertView.findViewById(R.id.orderlist_item_type);
            holder.money = (TextView) convertView.findViewById(R.id.orderlist_item_money);
            holder.time = (TextView) convertView.findViewById(R.id.orderlist_item_time);
            holder.status = (TextView) convertView.findViewById(R.id.orderlist_item_status);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Bean_OrderList.ItemsBean bean = list.get(position);
        holder.name.setText(bean.cst_name);
        // A type missing from the map yields null, which TextView shows as empty text.
        holder.type.setText(map.get(bean.order_type));
        // Concatenation builds a String, so the CharSequence setText is used; an amount of 120
        // reads ¥120.
        holder.money.setText("¥" + bean.order_money);
        holder.time.setText(bean.order_time);
        holder.status.setText(bean.order_status);
        return convertView;
    }

    class Holder {
        TextView name, type, money, time, status;
    }
}

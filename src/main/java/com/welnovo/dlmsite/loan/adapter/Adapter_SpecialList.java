/*
 * Shows one row per special application: customer name and phone, the result, a type label, the
 * delay value, the result message and the reason. The type label is looked up in a caller-supplied
 * map keyed by the integer type code. Rows are recycled through a Holder kept in the view's tag.
 */
package com.welnovo.dlmsite.loan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_Cstapplylist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特保列表
 */
public class Adapter_SpecialList extends BaseAdapter {

    private Context context;
    private List<Bean_Cstapplylist.ItemsBean> list = new ArrayList<>();
    /**
     * Maps type codes to the labels shown in the type column; the constructor replaces it with the
     * caller's map.
     */
    private Map<Integer, String> map = new HashMap<>();

    public Adapter_SpecialList(Context context, List<Bean_Cstapplylist.ItemsBean> list, Map<Integer, String> map) {
        this.context = context;
        this.list = list;
        this.map = map;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        // With no recycled row the layout is inflated and its seven text views are cached in a
        // Holder set as the tag; a recycled row takes the Holder back from its tag.
        if (convertView == null) {
            holder = new Holder();

            convertView = LayoutInflater.from(context).inflate(R.layout.special_list_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.special_item_name);
            holder.phone = (TextView) convertView.findViewById(R.id.special_item_phone);
            holder.result = (TextView) convertView.findViewById(R.id.special_item_result);
            holder.type = (TextView) convertView.findViewById(R.id.special_item_type);
            holder.day = (TextView) convertView.findViewById(R.id.special_item_day);
            holder.explain = (TextView) convertView.findViewById(R.id.special_item_explain);
            holder.content = (TextView) convertView.findViewById(R.id.special_item_content);

            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }

        Bean_Cstapplylist.ItemsBean bean = list.get(position);
        holder.name.setText(bean.cst_name);
        holder.phone.setText(bean.cst_mobile);
        holder.result.setText(bean.apply_ret);
        // A type code with no entry in the map gives null, and the type column is then shown
        // empty.
        holder.type.setText(map.get(Integer.valueOf(bean.apply_class)));
        holder.explain.setText(bean.apply_retmsg);
        holder.content.setText(bean.apply_reason);
        // The value is turned into text first, because setText given an int treats it as a string
        // resource id.
        holder.day.setText(String.valueOf(bean.apply_delay));

        return convertView;
    }

    class Holder{
        TextView name,phone,result, type, day, explain, content;
    }
}

/*
 * Shows one list row per agent with the agent's name and four customer counts: wish, visit, order
 * and contract. Rows are recycled through a Holder kept in the view tag. Every bind rewrites all
 * five fields, so no value survives from a previous item.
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
import com.welnovo.dlmsite.bean.Bean_Agent_List;

import java.util.ArrayList;
import java.util.List;

public class Adapter_AllAgent extends BaseAdapter {
    private Context context;
    private List<Bean_Agent_List.ItemsBean> list = new ArrayList<>();

    public Adapter_AllAgent(Context context, List<Bean_Agent_List.ItemsBean> list) {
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
        // A null convertView means a fresh row, so it is inflated and its five TextViews are
        // looked up once. Otherwise the cached Holder is read back from the tag.
        Holder holder;
        if(convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.allagent_lv_item, null);
            holder.name  = (TextView) convertView.findViewById(R.id.all_agent_item_name);
            holder.purpose = (TextView) convertView.findViewById(R.id.all_agent_item_purpose);
            holder.come = (TextView) convertView.findViewById(R.id.all_agent_item_come);
            holder.confess = (TextView) convertView.findViewById(R.id.all_agent_item_confess);
            holder.sign = (TextView) convertView.findViewById(R.id.all_agent_item_sign);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        Bean_Agent_List.ItemsBean bean = list.get(position);
        holder.name.setText(bean.agent_name);
        // Counts are converted with String.valueOf so setText gets text rather than an int, which
        // it would treat as a resource id.
        holder.purpose.setText(String.valueOf(bean.cstwishnum));
        holder.come.setText(String.valueOf(bean.cstvisitnum));
        holder.confess.setText(String.valueOf(bean.cstordernum));
        holder.sign.setText(String.valueOf(bean.cstcontractnum));
        return convertView;
    }
    class Holder{
        TextView name, purpose, come, confess, sign;
    }
}

/*
 * Binds commission-settlement items to ListView rows showing the agent's name and mobile, the
 * settled amount and the amount still pending. Each row's apply button starts KnotApplyActivity
 * for that row's item. getView re-binds the button on every call, so recycled rows never open a
 * stale item. The adapter keeps the caller's list object.
 */
package com.welnovo.dlmsite.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.agent.activity.KnotApplyActivity;
import com.welnovo.dlmsite.bean.Bean_Agtpaylist;

import java.util.ArrayList;
import java.util.List;

/**
 * 结佣列表: agent, settled and still usable commission. The row's button opens KnotApplyActivity
 * with the row's bean under "bean"; a tap on the row itself is left to the list's item click.
 */
public class Adapter_Agtpaylist extends BaseAdapter {
    private Context context;
    private List<Bean_Agtpaylist.ItemsBean> list = new ArrayList<>();

    public Adapter_Agtpaylist(Context context, List<Bean_Agtpaylist.ItemsBean> list) {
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
            // The holder caches the five view lookups, so findViewById runs only when a row is
            // first inflated, not on each scroll.
            convertView = LayoutInflater.from(context).inflate(R.layout.agtpay_lv_item, null);
            holder = new Holder();
            holder.name = (TextView) convertView.findViewById(R.id.agtpay_item_name);
            holder.phone = (TextView) convertView.findViewById(R.id.agtpay_item_phone);
            holder.sumcash = (TextView) convertView.findViewById(R.id.agtpay_item_sumcash);
            holder.usable = (TextView) convertView.findViewById(R.id.agtpay_item_usable);
            holder.apply = (Button) convertView.findViewById(R.id.agtpay_item_apply);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Declared final so the click listener below can capture the item for this position.
        final Bean_Agtpaylist.ItemsBean bean = list.get(position);
        holder.name.setText(bean.agent_name);
        holder.phone.setText(bean.agent_mobile);
        // The prefix is joined to whatever value the bean holds; for example, a value of 300 shows
        // as 已结：300.
        holder.sumcash.setText("已结：" + bean.at_sumcash);
        holder.usable.setText("待结：" + bean.at_usable);
        // A new listener is set on every bind. It replaces the one a recycled row carried, so the
        // button always opens the item that row now shows.
        holder.apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, KnotApplyActivity.class);
                intent.putExtra("bean", bean);
                // The adapter's own context starts the screen, so the adapter must be built with
                // an Activity context for this plain startActivity to work.
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class Holder {
        TextView name, phone, sumcash, usable;
        Button apply;
    }
}

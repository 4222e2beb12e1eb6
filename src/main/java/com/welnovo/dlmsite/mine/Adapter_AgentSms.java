/*
 * Binds agents to sms_lv_item rows with a check box, name and mobile. The box always mirrors the
 * item's isTrue at bind time. The adapter never writes isTrue back, so whoever toggles a box
 * through the public Holder must also set the item's flag, or the tick reverts when the row is
 * rebound.
 */
package com.welnovo.dlmsite.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_Agent_List;

import java.util.ArrayList;
import java.util.List;

/**
 * 群发经纪人短信: a check box (from isTrue), name and mobile per agent. The Holder is the row's
 * tag, so the screen toggles the box on item click.
 */
public class Adapter_AgentSms extends BaseAdapter {
    private Context context;
    private List<Bean_Agent_List.ItemsBean> list = new ArrayList<>();

    public Adapter_AgentSms(Context context, List<Bean_Agent_List.ItemsBean> list) {
        this.context = context;
        // Kept by reference, so flag changes on the items show at the next bind.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.sms_lv_item, null);
            holder = new Holder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.sms_item_checkbox);
            holder.name = (TextView) convertView.findViewById(R.id.sms_item_name);
            holder.phone = (TextView) convertView.findViewById(R.id.sms_item_phone);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Bean_Agent_List.ItemsBean bean = list.get(position);
        // Set on every bind so a recycled row does not carry another agent's tick.
        holder.checkBox.setChecked(bean.isTrue);
        holder.name.setText(bean.agent_name);
        holder.phone.setText(bean.agent_mobile);
        return convertView;
    }

    /**
     * Public and static so other classes can cast the row's tag to it.
     */
    public static class Holder {
        public CheckBox checkBox;
        public TextView name;
        public TextView phone;
    }
}

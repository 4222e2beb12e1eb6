/*
 * Lists approvers from Bean_Attend_Approver as checkre_lv_item rows with name, department and a
 * check box that mirrors each item's isTrue. Each bind tags the check box with its row position.
 * The public static Holder and the extra keyed tag let outside code reach the box from a row view.
 */
package com.welnovo.dlmsite.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_Attend_Approver;

import java.util.ArrayList;
import java.util.List;

public class Adapter_CheckRe extends BaseAdapter {
    private List<Bean_Attend_Approver.ItemsBean> list = new ArrayList<>();
    private Context mContext;


    public Adapter_CheckRe(Context mContext, List<Bean_Attend_Approver.ItemsBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Because list is the same object the constructor received, clear and addAll change the
     * caller's list too. list1 must be a different object, or clearing would leave nothing to
     * copy.
     */
    public void changeLlist(List<Bean_Attend_Approver.ItemsBean> list1) {
        list.clear();
        list.addAll(list1);
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.checkre_lv_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.checkre_item_name);
            holder.department = (TextView) convertView.findViewById(R.id.checkre_item_department);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkre_item_checkbox);
            convertView.setTag(holder);
            // setTag with a key needs an application resource id, which R.id.checkre_item_checkbox
            // is.
            convertView.setTag(R.id.checkre_item_checkbox, holder.checkBox);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The position tag is rewritten on every bind, since a recycled box would otherwise keep
        // the position of its previous row.
        holder.checkBox.setTag(position);
        Bean_Attend_Approver.ItemsBean itemsBean = list.get(position);
        holder.name.setText(itemsBean.user_name);

        holder.department.setText(itemsBean.user_depart);

        // Setting the checked state from isTrue on each bind clears any state left on a recycled
        // box.
        holder.checkBox.setChecked(itemsBean.isTrue);
        return convertView;
    }


    public static class Holder {
        TextView name, department;
        public CheckBox checkBox;
    }


}

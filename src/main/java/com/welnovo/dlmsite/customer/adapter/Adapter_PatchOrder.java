/*
 * Binds customers waiting for a batch booking to rows showing a name, a booked date, a type label
 * and a check box. The check state comes only from each bean's isTrue, and the adapter never
 * writes it back. To change a row's check, isTrue must change and the list must be drawn again.
 * Rows are reused through the tagged Holder.
 */
package com.welnovo.dlmsite.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_Cstlesslist;

import java.util.ArrayList;
import java.util.List;

public class Adapter_PatchOrder extends BaseAdapter {
    private Context context;
    private List<Bean_Cstlesslist.ItemsBean> list = new ArrayList<>();

    public Adapter_PatchOrder(Context context, List<Bean_Cstlesslist.ItemsBean> list) {
        this.list = list;
        this.context = context;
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
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.path_order_lv_item, null);
            holder = new Holder();
            holder.name = convertView.findViewById(R.id.patch_order_item_name);
            holder.time = convertView.findViewById(R.id.patch_order_item_time);
            holder.type = convertView.findViewById(R.id.patch_order_item_type);
            holder.checkBox = convertView.findViewById(R.id.patch_order_item_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Bean_Cstlesslist.ItemsBean bean = list.get(position);

        holder.name.setText(bean.cst_name);
        // book_date is shown as given, with no trimming.
        holder.time.setText(bean.book_date);
        // A negative book_type shows a blank type. A non-negative value indexes
        // Loan_BatchBook_type_str1, the picker's list of types.
        if (bean.book_type >= 0) {
            holder.type.setText(ListMessage.Loan_BatchBook_type_str1[bean.book_type]);
        } else {
            holder.type.setText("");
        }
        // Set on every bind, so a recycled row never keeps the check of the item it showed before.
        holder.checkBox.setChecked(bean.isTrue);
        return convertView;
    }

    /**
     * Being public and static, it can be read from a row's tag by code outside this adapter to
     * reach the check box.
     */
    public static class Holder {
        public TextView name;
        public TextView time;
        public TextView type;
        public CheckBox checkBox;
    }
}

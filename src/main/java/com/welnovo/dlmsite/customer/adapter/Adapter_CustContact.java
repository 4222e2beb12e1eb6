/*
 * Binds customer items to two-column rows: the name, and beside it either the mobile or the
 * decoded ID card number. The isOrder flag, fixed at construction, chooses which one. The list
 * object can be swapped through setList for search results. Rows are recycled through a two-view
 * holder.
 */
package com.welnovo.dlmsite.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.litesuits.http.utils.HexUtil;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_Cstlesslist;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户导入: customer name, and beside it the mobile or, when isOrder (the screen's column header
 * then reads 身份证), the ID card number, which the bean holds hex encoded.
 */
public class Adapter_CustContact extends BaseAdapter {
    private Context context;
    private List<Bean_Cstlesslist.ItemsBean> list = new ArrayList<>();
    /**
     * Fixed for the adapter's life. When true, the right column shows the decoded cst_idcard; when
     * false, it shows cst_mobile.
     */
    private boolean isOrder;

    public Adapter_CustContact(Context context, List<Bean_Cstlesslist.ItemsBean> list, boolean isOrder) {
        this.context = context;
        this.list = list;
        this.isOrder = isOrder;
    }

    /**
     * Shows another list (the search result); the caller calls notifyDataSetChanged.
     */
    public void setList(List<Bean_Cstlesslist.ItemsBean> list) {
        // Replaces only the reference; the old list no longer affects this adapter.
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
            holder.right = (TextView) convertView.findViewById(R.id.cstless_item_phone);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Bean_Cstlesslist.ItemsBean bean = list.get(position);
        holder.name.setText(bean.cst_name);
        if (isOrder) {
            // Each pair of hex digits becomes one byte, so 36 hex characters give 18 bytes. The
            // bytes are read back as text in the platform's default charset. cst_idcard must be
            // non-null whenever isOrder is true.
            holder.right.setText(new String(HexUtil.decodeHex(bean.cst_idcard.toCharArray())));
        } else {
            // Set in both branches because a recycled row would otherwise keep the other column's
            // text.
            holder.right.setText(bean.cst_mobile);
        }
        return convertView;
    }

    class Holder {
        TextView name, right;
    }
}

/*
 * Shows loan applications from Bean_LoanApply as lv_item_cus rows with the customer name, a status
 * label and the loan amount; the time view stays hidden. The status label comes from a map keyed
 * by loan_status, built once from ListMessage's RENT_MONEY code and label arrays. The inflater is
 * also fetched once in the constructor and reused for every new row.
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
import com.welnovo.dlmsite.bean.Bean_LoanApply;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Adapter_Loanapply extends BaseAdapter {
    private List<Bean_LoanApply.ItemsEntity> orderList;
    private Context mContext;
    private LayoutInflater mInflater = null;
    private Map<Integer, String> map = new HashMap<Integer, String>();

    public Adapter_Loanapply(Context mContext, List<Bean_LoanApply.ItemsEntity> orderList) {
        this.mContext = mContext;
        this.orderList = orderList;
        map = ListMessage.getMap_keyint(ListMessage.RENT_MONEY_arr, ListMessage.RENT_MONEY_str);
        mInflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return orderList.size();
    }

    public Object getItem(int position) {
        return orderList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();

            convertView = mInflater.inflate(R.layout.lv_item_cus, null);
            holder.name = (TextView) convertView.findViewById(R.id.lv_item_cus_name);
            holder.time = (TextView) convertView.findViewById(R.id.lv_item_cus_time);
            holder.over = (TextView) convertView.findViewById(R.id.lv_item_cus_level);
            holder.type = (TextView) convertView.findViewById(R.id.lv_item_cus_status);


            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Bean_LoanApply.ItemsEntity itemsBean = orderList.get(position);


        holder.name.setText(itemsBean.cst_name);
        holder.time.setVisibility(View.GONE);
        // Integer.valueOf gives the Integer key for the lookup. A status with no entry in the map
        // yields null, which shows as empty text.
        holder.over.setText(map.get(Integer.valueOf(itemsBean.loan_status)));
        // Appending a space makes the argument a String whatever loan_money's type, so setText
        // takes it as text and not as an int resource id.
        holder.type.setText(itemsBean.loan_money + " ");

        return convertView;
    }

    class Holder {
        TextView name, time, over, type;
    }

}

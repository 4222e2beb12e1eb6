/*
 * Binds repayment rows to loanlist_lv_item views with the customer name and mobile, the amount,
 * the planned date and either the repaid date or 未还款. Both dates pass through day before display,
 * and rows are reused through a tagged Holder.
 */
package com.welnovo.dlmsite.loan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_Loanlist;

import java.util.ArrayList;
import java.util.List;

/**
 * 借款客户: customer, mobile, repayment amount and planned date, and the date it was repaid
 * (未还款 while repay_datelog is empty).
 */
public class Adapter_Loanlist extends BaseAdapter {
    private Context context;
    private List<Bean_Loanlist.ItemsBean> list = new ArrayList<>();

    public Adapter_Loanlist(Context context, List<Bean_Loanlist.ItemsBean> list) {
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
        // Ids equal positions and shift when the list changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.loanlist_lv_item, null);
            holder = new Holder();
            holder.name = (TextView) convertView.findViewById(R.id.loanlist_item_name);
            holder.phone = (TextView) convertView.findViewById(R.id.loanlist_item_phone);
            holder.money = (TextView) convertView.findViewById(R.id.loanlist_item_money);
            holder.plan = (TextView) convertView.findViewById(R.id.loanlist_item_plan);
            holder.log = (TextView) convertView.findViewById(R.id.loanlist_item_log);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Bean_Loanlist.ItemsBean bean = list.get(position);
        holder.name.setText(bean.cst_name);
        holder.phone.setText(bean.cst_mobile);
        // Prefixing an empty string turns the amount into text, so setText never treats it as a
        // resource id.
        holder.money.setText("" + bean.repay_money);
        holder.plan.setText("应还 " + day(bean.repay_dateplan));
        // Expects repay_datelog to be non-null; only whether it is empty decides the branch.
        if (bean.repay_datelog.isEmpty()) {
            // Both branches set the text, so a recycled row never keeps another customer's date.
            holder.log.setText("未还款");
        } else {
            holder.log.setText("已还 " + day(bean.repay_datelog));
        }
        return convertView;
    }

    /**
     * The yyyy-MM-dd part of a date-time text.
     */
    private String day(String time) {
        // A 19-character date-time gives its first 10 characters; a text of 10 or fewer characters
        // is returned as is. The argument is expected to be non-null.
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    class Holder {
        TextView name, phone, money, plan, log;
    }
}

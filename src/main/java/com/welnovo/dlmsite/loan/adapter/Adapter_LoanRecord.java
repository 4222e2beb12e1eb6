/*
 * Backs a list of repayment installments, each row showing the planned repayment date, the date
 * actually paid (blank if none), the amount, and a status. getView reuses row views through a
 * Holder kept in the view's tag. It then derives the status by comparing the planned date with the
 * logged payment date or, when nothing has been paid yet, with today's date at day precision.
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
import com.welnovo.dlmsite.bean.Bean_LoanInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 还款记录适配器
 */
public class Adapter_LoanRecord extends BaseAdapter {

    private Context context;

    /**
     * The constructor replaces this empty list with the caller's list, so the adapter reads that
     * same list object rather than a copy.
     */
    private List<Bean_LoanInfo.PayitemsBean.ItemsBean> list = new ArrayList<>();

    public Adapter_LoanRecord(Context context, List<Bean_LoanInfo.PayitemsBean.ItemsBean> list) {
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
        //开辟缓存空间，复用View
        Holder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // four text views are looked up once and cached in a Holder stored as the view's tag;
        // recycled rows take the Holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.loanrecord_lv_item, null);
            holder = new Holder();

            holder.start_time = (TextView) convertView.findViewById(R.id.loan_record_item_time1);
            holder.end_time = (TextView) convertView.findViewById(R.id.loan_record_item_time2);
            holder.num = (TextView) convertView.findViewById(R.id.loan_record_item_num);
            holder.status = (TextView) convertView.findViewById(R.id.loan_record_item_status);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Bean_LoanInfo.PayitemsBean.ItemsBean bean = list.get(position);
        // Only the first ten characters are shown, the yyyy-MM-dd part that the parser below also
        // reads.
        holder.start_time.setText(bean.repay_dateplan.substring(0,10));
        if (bean.repay_datelog.isEmpty()){
            holder.end_time.setText("");
        }else {
            holder.end_time.setText(bean.repay_datelog.substring(0,10));
        }
        holder.num.setText(""+bean.repay_money);

        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date cur_date = new Date(System.currentTimeMillis());
        try {
            Date plan_date = format.parse(bean.repay_dateplan);
            long plan_num = plan_date.getTime();
            // Formatting today and parsing it back drops the time of day, so c is midnight of the
            // current day and a plan falling on today still counts as not yet due.
            long c = format.parse(format.format(cur_date)).getTime();

            // A logged payment alone decides the status: paid on or before the planned day is
            // normal repayment, paid later is overdue. With no payment, a planned day of today or
            // later is still planned and an earlier one is overdue.
            if (!bean.repay_datelog.isEmpty()) {
                Date log_date = format.parse(bean.repay_datelog);
                long log_num = log_date.getTime();
                if (plan_num >= log_num){
                    holder.status.setText("正常还款");
                }else {
                    holder.status.setText("逾期");
                }
            }else if(plan_num >= c) {
                holder.status.setText("计划中");
            }else if (plan_num < c){
                holder.status.setText("逾期");
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    class Holder{
        TextView start_time,end_time, num, status;
    }
}

/*
 * Fills rows of a customer follow-up list with the customer name, the booked follow-up day, the
 * time elapsed since that day as days and hours, and a text field from the item. Rows are recycled
 * through a Holder in the view's tag. timePoor computes the elapsed text by comparing the current
 * time with midnight of the booked date.
 */
package com.welnovo.dlmsite.loan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_LoanCst;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Adapter_Moneyexpire extends BaseAdapter {

    private Context context;
    /**
     * Held as passed to the constructor; getCount, getItem and getView all read this list.
     */
    private List<Bean_LoanCst.ItemsBean> list_cst;

    public Adapter_Moneyexpire(List<Bean_LoanCst.ItemsBean> list_cst, Context context) {
        this.list_cst = list_cst;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list_cst.size();
    }

    @Override
    public Object getItem(int position) {
        return list_cst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // With no recycled row the layout is inflated and its four text views are cached in a
        // Holder set as the tag; a recycled row reuses that Holder.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cst_followed_lv_item, null);

            holder.cst_name = (TextView) convertView.findViewById(R.id.cst_followed_item_name);
            holder.follow_booktime = (TextView) convertView.findViewById(R.id.cst_followed_item_follow_booktime);
            holder.follow_status = (TextView) convertView.findViewById(R.id.cst_followed_item_follow_status);
            holder.follow_bookclass = (TextView) convertView.findViewById(R.id.cst_followed_item_follow_bookclass);

            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }

        // The listener is attached again on every bind, replacing the earlier one; it applies the
        // selector background on touch and returns false so the touch still reaches the list's
        // normal click handling.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setBackgroundResource(R.drawable.bg_back_selector);
                return false;
            }
        });

        Bean_LoanCst.ItemsBean itemsBean = list_cst.get(position);
        holder.cst_name.setText(itemsBean.cst_name);
        // The shown day is the first ten characters, while timePoor parses the full string with
        // the yyyy-MM-dd pattern; DateFormat.parse reads from the start and ignores any trailing
        // text.
        holder.follow_booktime.setText(itemsBean.follow_booktime.substring(0,10));
        holder.follow_bookclass.setText(timePoor(itemsBean.follow_booktime));
        holder.follow_status.setText(itemsBean.follow_bookclass);

        return convertView;
    }

    /**
     * 计算距离当前的时间差 精确到小时
     * @param old_time yyyy-MM-dd
     * @return x天x时
     */
    @SuppressLint("SimpleDateFormat")
    public String timePoor(String old_time){
        // Stays null, and null is returned, when either date fails to parse.
        String str = null;
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date cur_date = new Date(System.currentTimeMillis());
        // Formatting now and parsing it back with the seconds pattern drops the milliseconds, so
        // d1 is the current time to the second.
        String cur_str = df2.format(cur_date);
        try {
            Date d1 = df2.parse(cur_str);
            Date d2 = df1.parse(old_time);

            //毫秒ms
            long diff = d1.getTime() - d2.getTime();
            // Whole days are taken first and hours are what remains, e.g. a diff of 90,000,000 ms
            // (25 hours) gives 1 day and 1 hour, shown as 1天1时; a booked date in the future makes
            // diff negative, and truncating division then gives -1天-1时 for -90,000,000 ms.
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = diff / (1000 * 60 * 60) - days * 24;
            long minutes = diff / (1000 * 60) - days * 24 * 60 - hours * 60;
            long sec = diff / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60;
            str = (days + "天" + hours + "时");

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }


    class Holder{
        TextView cst_name, follow_booktime, follow_status, follow_bookclass;
    }
}

/*
 * Binds follow-up entries to ListView rows showing the customer name, the date part of the booked
 * follow-up time and the follow-up class, and optionally how many whole days have passed since the
 * booked date. getView reuses each row through the Holder kept in the view's tag and reads the
 * entry at the given position from the caller's list, so changes to that list appear only after
 * the view is refreshed. timePoor does the day count and is called only when isShow is true.
 */
package com.welnovo.dlmsite.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_Cstunfollow;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Adapter_Cst_Unfollow extends BaseAdapter {
    private Context context;
    private List<Bean_Cstunfollow.ItemsBean> list=new ArrayList<>();
    /**
     * Caches the four TextViews of one row so a recycled row skips findViewById.
     */
    class Holder{
        TextView cst_name;
        TextView follow_booktime;
        TextView follow_status;
        TextView follow_bookclass;
    }
    /**
     * Set once at construction; when false, the day-count view is hidden on every row.
     */
    private boolean isShow;

    public Adapter_Cst_Unfollow(Context context, List<Bean_Cstunfollow.ItemsBean> list, Map<Integer, String> map, boolean isShow) {
        this.context = context;
        this.list = list;
        this.isShow = isShow;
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
        if (convertView==null){
            holder=new Holder();
            convertView= LayoutInflater.from(context).inflate(R.layout.cst_followed_lv_item,null);
            holder.cst_name=convertView.findViewById(R.id.cst_followed_item_name);
            holder.follow_booktime=convertView.findViewById(R.id.cst_followed_item_follow_booktime);
            holder.follow_status=convertView.findViewById(R.id.cst_followed_item_follow_status);
            holder.follow_bookclass=convertView.findViewById(R.id.cst_followed_item_follow_bookclass);
            convertView.setTag(holder);
        }else {
            holder= (Holder) convertView.getTag();
        }
        // Reassigned on each bind; every touch sets the selector background, and returning false
        // lets the touch go on to normal click handling.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setBackgroundResource(R.drawable.bg_back_selector);
                return false;
            }
        });
        Bean_Cstunfollow.ItemsBean bean=list.get(position);
        holder.cst_name.setText(bean.cst_name);
        // substring(0,10) keeps the leading date part and needs the string to be at least ten
        // characters long.
        holder.follow_booktime.setText(bean.follow_booktime.substring(0,10));

        if (!isShow){
            holder.follow_bookclass.setVisibility(View.GONE);
        }else {
            // The view named follow_bookclass shows the day count, while follow_status below shows
            // the bean's follow_bookclass text.
            holder.follow_bookclass.setText(timePoor( bean.follow_booktime));
        }
        holder.follow_status.setText(bean.follow_bookclass);
        return convertView;
    }
    @SuppressLint("SimpleDateFormat")
    public  String timePoor( String old_time){

        // Both dates are cut down to day precision, so the difference is a whole number of days.
        // Today is formatted and parsed again, and parsing old_time reads only its leading date.
        // For example, a booked time three days before today gives "3天". A booked date in the
        // future gives a negative count, and a parse failure returns null.
        DateFormat df1=new SimpleDateFormat("yyyy-MM-dd");
        DateFormat df2=new SimpleDateFormat("yyyy-MM-dd");
        Date curDate=new Date(System.currentTimeMillis());

        String curDateStr=df2.format(curDate);

        String result=null;
        try {
            Date d1=df2.parse(curDateStr);
            Date d2=df1.parse(old_time);
            long diff=d1.getTime() - d2.getTime();//这样得到的差值单位为毫秒
            long days=diff / (1000*60*60*24);
            long hours=(diff-days*(1000*60*60*24))/(1000* 60 * 60);
            long minutes=(diff-days*(1000*60*60*24)-hours*(1000* 60 * 60))/(1000* 60);
            long seconds=(diff/(1000)-days*(60*60*24)-hours*(60 * 60)-minutes*60);
            result=days+ "天";

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

}

/*
 * Binds greeting-day customers to rows in one of two modes chosen by isSend. In sent mode each row
 * shows the greeting date. In the other mode the SMS and phone views get handlers that send a
 * fixed greeting or place a call through UsePhoneUtils. change switches the mode after
 * construction, and rows follow the new value the next time they are bound.
 */
package com.welnovo.dlmsite.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_CareDay;
import com.welnovo.dlmsite.utils.UsePhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Holidaysty extends BaseAdapter {

    /**
     * Public, so code that holds the adapter can reach the rows directly; getView reads it by
     * position.
     */
    public List<Bean_CareDay.SendyesBean> list=new ArrayList<>();

    private LayoutInflater mInflater;
    private Context mContext;
    private boolean isSend;

    public Adapter_Holidaysty(Context context, List<Bean_CareDay.SendyesBean> list, boolean isSend){
        this.list=list;
        this.isSend=isSend;
        this.mContext=context;
        mInflater = LayoutInflater.from(mContext);

    }
    /**
     * Stores the mode and returns the value just stored. It redraws nothing itself, so rows change
     * only when getView runs again.
     */
    public boolean change(boolean issend){
        this.isSend=issend;
        return isSend;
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
        ViewHolder holder;
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.item_oneholiday,null);
            holder=new ViewHolder();
            holder.tv1=convertView.findViewById(R.id.name);

            holder.tv3=convertView.findViewById(R.id.time);
            holder.tv4=convertView.findViewById(R.id.sms);

            holder.tv6=convertView.findViewById(R.id.phone);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        Bean_CareDay.SendyesBean bean=list.get(position);
        holder.tv1.setText(bean.cst_name);

        // Sent mode shows only the first ten characters of greet_date, the date part. The other
        // mode leaves the date view as inflated and wires the two action views instead.
        if(isSend){
            holder.tv3.setText(bean.greet_date.substring(0,10));
        }else{
            setCst_smsClick(holder.tv4,bean.cst_mobile,mContext,bean.cst_id);
            setCst_callClick(holder.tv6,bean.cst_mobile,mContext,bean.cst_id);
        }
        return convertView;
    }
    /**
     * Only tv1, tv3, tv4 and tv6 are looked up; tv1 holds the name.
     */
    class ViewHolder{
        TextView tv1;
        TextView tv3;
        TextView tv4;
        TextView tv6;
    }
    /**
     * On click, sends the fixed greeting "节日快乐！！！" (happy holidays) through UsePhoneUtils.caresms
     * with the customer's mobile number and id.
     */
    private void setCst_smsClick(final View tv, final String number, final Context context,final long cstId){
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsePhoneUtils.caresms(number,context,cstId,0L,"节日快乐！！！");
            }
        });
    }
    /**
     * On click, places a call through UsePhoneUtils.carecall with the same number and id, and with
     * the same 0L argument as the SMS handler.
     */
    private void setCst_callClick(final View tv, final String number, final Context context,final long cstId){
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsePhoneUtils.carecall(number,context,cstId,0L);
            }
        });
    }
}

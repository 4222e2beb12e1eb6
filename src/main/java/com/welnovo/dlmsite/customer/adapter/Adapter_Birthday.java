/*
 * Adapts birthday records into rows that show the customer's name and, depending on isSend, either
 * the date text or call and SMS buttons. When isSend is true the row shows the first ten
 * characters of greet_date. Otherwise the row's phone and SMS views get click handlers that pass
 * the customer's mobile and id, plus a constant 1L, to UsePhoneUtils, and the SMS handler also
 * sends a fixed greeting text.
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
import com.welnovo.dlmsite.bean.Bean_Birthday;
import com.welnovo.dlmsite.utils.UsePhoneUtils;

import java.util.List;

public class Adapter_Birthday extends BaseAdapter {
    private List<Bean_Birthday.SendyesBean> list;
    private Context context;
    private LayoutInflater mInflater = null;
    /**
     * Fixed at construction, so one adapter shows either the sent layout or the action layout for
     * every row.
     */
    private boolean isSend;

    public Adapter_Birthday(Context context, List<Bean_Birthday.SendyesBean> list,boolean isSend) {
        this.context = context ;
        this.list = list ;
        this.isSend = isSend;
        mInflater = LayoutInflater.from(context);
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
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.item_oneholiday, null);
            holder = new ViewHolder();
            holder.tv1 = (TextView) convertView.findViewById(R.id.name);
            holder.tv3 = (TextView) convertView.findViewById(R.id.time);
            holder.tv4 = (TextView) convertView.findViewById(R.id.sms);
            holder.tv6 = (TextView) convertView.findViewById(R.id.phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Bean_Birthday.SendyesBean sendlog = list.get(position);
        holder.tv1.setText(sendlog.cst_name);
        if (isSend){
            // Keeps the first 10 characters; greet_date must be non-null and at least 10
            // characters long or substring throws.
            holder.tv3.setText(sendlog.greet_date.substring(0, 10));
        }else{
            // New listeners are set on each bind and replace those of the recycled row, so a
            // reused view acts on its current item's number and id.
            setCst_callClick(holder.tv6,sendlog.cst_mobile,context,sendlog.cst_id);
            setCst_smsClick(holder.tv4,sendlog.cst_mobile,context,sendlog.cst_id);
        }
        return convertView;
    }

    /**
     * The number, context and id are final so the anonymous listener can capture the values from
     * this bind.
     */
    private void setCst_callClick(View tv, final String number, final Context context,final long cstId){
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsePhoneUtils.carecall(number,context,cstId,1L);
            }
        });
    }

    private void setCst_smsClick(View tv, final String number, final Context context,final long cstId){
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsePhoneUtils.caresms(number,context,cstId,1L,"生日快乐！！！");
            }
        });
    }

    class ViewHolder {
        TextView tv1;
        TextView tv3;
        TextView tv4;
        TextView tv6;
    }


}

/*
 * Binds customer records to list rows showing the name, a phone number, a status label and a level
 * label. The two labels are looked up in the maps passed to the constructor. Tapping the phone
 * text places a call through UsePhoneUtils.cstcall with the customer's mobile number and id. Rows
 * are reused through the Holder kept in each view's tag.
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
import com.welnovo.dlmsite.bean.Bean_AllCustomer;
import com.welnovo.dlmsite.utils.UsePhoneUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Adapter_Customer extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater = null;
    private List<Bean_AllCustomer.ItemsBean> list=new ArrayList<>();
    private Map<Integer,String> map_status=new HashMap<>();
    private Map<Integer,String> map_level=new HashMap<>();


    public Adapter_Customer(Context context, List<Bean_AllCustomer.ItemsBean> list, Map<Integer,String> map_status,
                            Map<Integer,String> map_level){
        this.mContext = context;
        this.list=list;
        this.map_status=map_status;
        this.map_level=map_level;
        // Built once here and reused for every row that is inflated.
        mInflater = LayoutInflater.from(mContext);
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
        if (convertView==null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.lv_item_cus,null);
            holder.name = convertView.findViewById(R.id.lv_item_cus_name);
            holder.time = convertView.findViewById(R.id.lv_item_cus_time);
            holder.status = convertView.findViewById(R.id.lv_item_cus_status);
            holder.level = convertView.findViewById(R.id.lv_item_cus_level);
            convertView.setTag(holder);
        }
        else {
            holder = (Holder) convertView.getTag();
        }
        Bean_AllCustomer.ItemsBean bean=list.get(position);

        holder.name.setText(bean.cst_name);

        // The visible text comes from cst_phonenum, while the click handler below dials
        // cst_mobile.
        holder.time.setText(""+bean.cst_phonenum);

        // The cast applies before the division, so the status is cut to its tens: 37 becomes 3 and
        // then 30, and 30 is the key looked up in map_status. A code with no key in the map gives
        // a null label.
        int status=(int)bean.cst_status/10;
        status=status*10;
        holder.status.setText(map_status.get(status));
        // cst_level is looked up as is, with no rounding, so map_level needs a key for every level
        // value.
        holder.level.setText(map_level.get(bean.cst_level));

        // Set on every bind so a recycled row calls the customer it now shows, not the one it was
        // first built for.
        setCst_callClick(holder.time,bean.cst_mobile+"",mContext,bean.cst_id);
        return convertView;
    }

    class Holder{
        TextView name;
        TextView time;
        TextView status;
        TextView level;
    }
    private void setCst_callClick(final View tv, final String number, final Context context,final long cstId){
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsePhoneUtils.cstcall(number,context,cstId);
            }
        });
    }
}

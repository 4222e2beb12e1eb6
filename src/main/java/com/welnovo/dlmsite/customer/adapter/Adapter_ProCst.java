/*
 * Binds customer records to rows showing the name, the mobile number and the pbm_delay count with
 * the suffix "天" (days). getView reuses rows through the tagged Holder and fills all three fields
 * on each bind.
 */
package com.welnovo.dlmsite.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_ProCst;

import java.util.List;

public class Adapter_ProCst extends BaseAdapter {
    private Context context;
    private List<Bean_ProCst.ItemsEntity> list_pro;
    /**
     * Keeps the caller's list itself, not a copy. getCount and getView read it on each call, so
     * edits to it appear once the view refreshes.
     */
    public Adapter_ProCst(Context context,List<Bean_ProCst.ItemsEntity> list){
        this.context=context;
        this.list_pro=list;
    }
    @Override
    public int getCount() {
        return list_pro.size();
    }

    @Override
    public Object getItem(int position) {
        return list_pro.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView==null){
            holder=new Holder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_procst,null);
            holder.cst_name=convertView.findViewById(R.id.cst_name);
            holder.cst_mobile=convertView.findViewById(R.id.cst_mobile);
            holder.pbm_delay=convertView.findViewById(R.id.pbm_delay);
            convertView.setTag(holder);
        }else {
            holder= (Holder) convertView.getTag();
        }
        Bean_ProCst.ItemsEntity bean=list_pro.get(position);
        holder.cst_name.setText(bean.cst_name);
        holder.cst_mobile.setText(bean.cst_mobile);
        // Concatenation builds a string from the count, so 5 becomes "5天".
        holder.pbm_delay.setText(bean.pbm_delay+"天");
        return convertView;
    }
    class Holder{

        TextView cst_name;
        TextView cst_mobile;
        TextView pbm_delay;
    }
}

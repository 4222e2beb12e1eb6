/*
 * Lists cash applications, one row per ItemsBean, reusing recycled rows through a Holder in the
 * view tag. Each bind fills the apply date, offer date, applied, settled and left amounts, and a
 * status text looked up by apply_status in the constructor's map. Any value that does not apply is
 * written as "---", so recycled rows never keep stale numbers.
 */
package com.welnovo.dlmsite.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_Atgcashlist;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class Adapter_Atgcashlist extends BaseAdapter {

    private Context context;
    private List<Bean_Atgcashlist.ItemsBean> list = new ArrayList<>();
    /**
     * The Hashtable default is replaced by the constructor's map, so status lookups use the
     * caller's mapping.
     */
    private Map<Integer, String> map = new Hashtable<>();
    public Adapter_Atgcashlist(Context context, List<Bean_Atgcashlist.ItemsBean> list, Map<Integer, String> map){
        this.context = context;
        this.list = list;
        this.map = map;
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
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.agent_knot_settlement_item, null);
            holder = new Holder();
            holder.statr_time = (TextView) convertView.findViewById(R.id.agent_knot_settle_start_time);
            holder.end_time = (TextView) convertView.findViewById(R.id.agent_knot_settle_end_time);
            holder.apply_num = (TextView) convertView.findViewById(R.id.agent_knot_settle_apply_num);
            holder.settle_num = (TextView) convertView.findViewById(R.id.agent_knot_settle_num);
            holder.status = (TextView) convertView.findViewById(R.id.agent_knot_settle_satus);
            holder.balance_num = (TextView) convertView.findViewById(R.id.agent_knot_settle_balance_num);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        Bean_Atgcashlist.ItemsBean bean = list.get(position);
        // apply_date must be non-null and at least ten characters long; only its date part is
        // kept.
        holder.statr_time.setText(bean.apply_date.substring(0,10));
        // An empty apply_offerdate shows "---". A non-empty one is cut to ten characters like
        // apply_date.
        if (!bean.apply_offerdate.isEmpty()){
            holder.end_time.setText(bean.apply_offerdate.substring(0,10));
        }else {
            holder.end_time.setText("---");
        }
        holder.apply_num.setText(String.valueOf(bean.apply_money));
        // Only status 3 shows apply_offer_money: status 3 with 500 shows "500", while any other
        // status shows "---".
        if (bean.apply_status != 3){
            holder.settle_num.setText("---");
        }else {
            holder.settle_num.setText(String.valueOf(bean.apply_offer_money));
        }
        // Only a positive left_money is printed; zero or below shows "---".
        if (bean.left_money > 0){
            holder.balance_num.setText(String.valueOf(bean.left_money));
        }else {
            holder.balance_num.setText("---");
        }
        // A status missing from map yields null, which TextView shows as empty text.
        holder.status.setText(map.get(bean.apply_status));
        return convertView;
    }
    class Holder {
        TextView statr_time, end_time, apply_num, settle_num, status, balance_num;
    }
}

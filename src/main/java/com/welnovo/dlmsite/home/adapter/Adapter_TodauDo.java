/*
 * Feeds a list view with follow-up items, one row per item, inflated from today_do_lv_item and
 * recycled through the Holder kept in each view's tag. Two constructor switches stay fixed for the
 * adapter's life: isShow decides whether rows show a booking time, and type decides whether rows
 * are titled with the customer or the agent name.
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
import com.welnovo.dlmsite.bean.Bean_Cstunfollow;

import java.util.ArrayList;
import java.util.List;

public class Adapter_TodauDo extends BaseAdapter {

    private Context context;
    private boolean     isShow;
    /**
     * The constructor replaces this empty list with the caller's list itself, not a copy.
     */
    private List<Bean_Cstunfollow.ItemsBean> list = new ArrayList<>();
    private int type = 0;


    public Adapter_TodauDo(Context context, List<Bean_Cstunfollow.ItemsBean> list, boolean isShow, int type) {
        this.context = context;
        this.list = list;
        this.isShow = isShow;
        this.type = type;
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
        // The position doubles as the id, so an id only stays tied to an item while the list order
        // is unchanged.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A row is inflated only when there is no recycled view; otherwise the Holder in its tag
        // gives the three TextViews without another lookup.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.today_do_lv_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.today_do_item_name);
            holder.time = (TextView) convertView.findViewById(R.id.today_do_item_time);
            holder.type = (TextView) convertView.findViewById(R.id.today_do_item_type);
            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();
        Bean_Cstunfollow.ItemsBean bean = list.get(position);
        if (isShow)
            holder.time.setText(bean.follow_booktime.substring(0,10));
        else holder.time.setVisibility(View.GONE);
        // Type 0 titles the row with cst_name; any other value uses agent_name.
        if (type == 0)
            holder.name.setText(bean.cst_name);
        else holder.name.setText(bean.agent_name);
        holder.type.setText(bean.follow_bookclass);
        return convertView;
    }


    class Holder {
        TextView name;
        TextView time;
        TextView type;
    }
}

/*
 * Binds talk items to commun_lv_item rows with a name line, time and content. getView fills each
 * row through a tagged Holder. It gets the name line from the package-private name method, which a
 * subclass can override to change just that text while sharing the row code. Adapter_CommunInfo
 * does this to show only the sender.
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
import com.welnovo.dlmsite.bean.Bean_Topiclist;

import java.util.ArrayList;
import java.util.List;

/**
 * 回款沟通话题列表: who raised the topic and for whom, when, and the topic text.
 */
public class Adapter_Topiclist extends BaseAdapter {
    private Context context;
    private List<Bean_Topiclist.ItemsBean> list = new ArrayList<>();

    public Adapter_Topiclist(Context context, List<Bean_Topiclist.ItemsBean> list) {
        this.context = context;
        // Kept by reference, so edits need notifyDataSetChanged.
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
        // Ids are positions and shift if items move.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated only when the ListView has no row to reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.commun_lv_item, null);
            holder = new Holder();
            holder.name = (TextView) convertView.findViewById(R.id.commun_item_name);
            holder.time = (TextView) convertView.findViewById(R.id.commun_item_time);
            holder.content = (TextView) convertView.findViewById(R.id.commun_item_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Bean_Topiclist.ItemsBean bean = list.get(position);
        // Calls name rather than building the text here, so overrides take effect.
        holder.name.setText(name(bean));
        holder.time.setText(bean.talk_time);
        holder.content.setText(bean.talk_content);
        return convertView;
    }

    /** The row's name line: who raised the topic and for whom. */
    String name(Bean_Topiclist.ItemsBean bean) {
        // For sender A and receiver B this yields A → B.
        return bean.talk_fromname + " → " + bean.talk_toname;
    }

    class Holder {
        TextView name, time, content;
    }
}

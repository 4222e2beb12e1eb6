/*
 * Binds ranking items to scorelist_lv_item rows, showing the period, the score with 分 and the rank
 * as 第…名. It uses the caller's list directly and reuses row views through a tagged Holder.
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
import com.welnovo.dlmsite.bean.Bean_Scorelist;

import java.util.ArrayList;
import java.util.List;

/**
 * 绩效分析 (week or month): period, score and rank.
 */
public class Adapter_Scorelist extends BaseAdapter {
    private Context context;
    private List<Bean_Scorelist.ItemsBean> list = new ArrayList<>();

    public Adapter_Scorelist(Context context, List<Bean_Scorelist.ItemsBean> list) {
        this.context = context;
        // Kept by reference; call notifyDataSetChanged after changing it.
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
        // Ids equal positions and shift if the list changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated only when no row is offered for reuse, so the lookups happen once per row.
            convertView = LayoutInflater.from(context).inflate(R.layout.scorelist_lv_item, null);
            holder = new Holder();
            holder.date = (TextView) convertView.findViewById(R.id.scorelist_item_date);
            holder.score = (TextView) convertView.findViewById(R.id.scorelist_item_score);
            holder.rank = (TextView) convertView.findViewById(R.id.scorelist_item_rank);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Bean_Scorelist.ItemsBean bean = list.get(position);
        holder.date.setText(bean.rank_date);
        // Concatenation yields text, so a score of 85 reads 85分 instead of being taken as a
        // resource id.
        holder.score.setText(bean.rank_scores + "分");
        // A rank_num of 3 shows 第3名.
        holder.rank.setText("第" + bean.rank_num + "名");
        return convertView;
    }

    class Holder {
        TextView date, score, rank;
    }
}

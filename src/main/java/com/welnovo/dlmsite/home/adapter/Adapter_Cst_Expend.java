/*
 * Binds customer-expansion tasks to item_cstexpend rows. Each row shows the title, labelled start
 * and end times, the note, a done/goal text and a progress bar. getView fills the Holder's views
 * on every bind and scales the bar to the task's goal, so a recycled row shows only the current
 * task.
 */
package com.welnovo.dlmsite.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_CstExpend;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户拓展任务: title, times, note and progress (task_log of task_goal). Uses the item_cstexpend
 * row that Adapter_Cst_Deal shares; here the image is hidden when a row is made, and the goal views
 * keep the layout's visibility. Row taps are left to the list's item click.
 */
public class Adapter_Cst_Expend extends BaseAdapter {
    private Context context;
    private List<Bean_CstExpend.ItemsEntity> list = new ArrayList<>();

    public Adapter_Cst_Expend(Context context, List<Bean_CstExpend.ItemsEntity> list) {
        this.context = context;
        // The caller's list is used by reference; edits need notifyDataSetChanged, and a null list
        // fails at getCount.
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
        // Ids are positions and change when the list is reordered.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cstexpend, null);
            holder = new Holder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_cstexpend_title);
            holder.starttime = (TextView) convertView.findViewById(R.id.tv_cstexpend_starttime);
            holder.endtime = (TextView) convertView.findViewById(R.id.tv_cstexpend_endtime);
            holder.note = (TextView) convertView.findViewById(R.id.tv_cstexpend_note);
            holder.goal = (TextView) convertView.findViewById(R.id.tv_cstexpend_goal);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            // Nothing in this adapter shows the image again, and recycled rows come from here, so
            // hiding it once at inflation is enough.
            convertView.findViewById(R.id.cstdeal_img).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Bean_CstExpend.ItemsEntity bean = list.get(position);
        holder.title.setText(bean.task_title);
        holder.starttime.setText("开始 " + bean.task_fromtime);
        holder.endtime.setText("结束 " + bean.task_endtime);
        holder.note.setText(bean.task_note);
        // For a task_log of 3 and a task_goal of 10 this reads 完成 3/10.
        holder.goal.setText("完成 " + bean.task_log + "/" + bean.task_goal);
        // The max is set before the progress because setProgress clamps to the current max. On a
        // row recycled with max 5, setting progress 8 first would stick at 5 even after the max
        // became 10.
        holder.progressBar.setMax(bean.task_goal);
        holder.progressBar.setProgress(bean.task_log);
        return convertView;
    }

    class Holder {
        TextView title, starttime, endtime, note, goal;
        ProgressBar progressBar;
    }
}

/*
 * Binds a list of circle-task items to ListView rows, one row per item, showing the task's title,
 * a status label and its time span. The adapter keeps the list object it is given, so the owner
 * can change that list and call notifyDataSetChanged to redraw. Status codes are turned into text
 * through a code-to-label map built once in the constructor.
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
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_AgentTask_List;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 经纪人圈层任务列表: title, time span and the step the task is at.
 */
public class Adapter_AgentTaskList extends BaseAdapter {
    private Context context;
    private List<Bean_AgentTask_List.ItemsBean> list = new ArrayList<>();
    private Map<Integer, String> map;

    public Adapter_AgentTaskList(Context context, List<Bean_AgentTask_List.ItemsBean> list) {
        this.context = context;
        this.list = list;
        // Built once per adapter rather than once per row. getView looks up each task_status here,
        // and a code with no entry gives null, which the TextView shows as empty text.
        map = ListMessage.getMap_keyint(ListMessage.Task_status_arr, ListMessage.Task_status_str);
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
        if (convertView == null) {
            // Inflating without a parent drops the root layout params of the item layout; the
            // InflateParams lint suppression above covers this.
            convertView = LayoutInflater.from(context).inflate(R.layout.agent_task_lv_item, null);
            holder = new Holder();
            holder.title = (TextView) convertView.findViewById(R.id.agent_task_item_title);
            holder.status = (TextView) convertView.findViewById(R.id.agent_task_item_status);
            holder.time = (TextView) convertView.findViewById(R.id.agent_task_item_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Every view is set again on each call because a recycled row still shows the previous
        // item's text.
        Bean_AgentTask_List.ItemsBean bean = list.get(position);
        holder.title.setText(bean.task_title);
        holder.status.setText(map.get(bean.task_status));
        // The start and end values are joined by 至, with a space on each side.
        holder.time.setText(bean.task_fromtime + " 至 " + bean.task_endtime);
        return convertView;
    }

    class Holder {
        TextView title, status, time;
    }
}

/*
 * Renders task entries from Bean_CstDeal as item_cstexpend rows showing title, start and end time
 * and a remote image; the goal, note and progress views are always hidden. task_type picks both
 * the title color and where a tap on the row's layout leads. Type 2 opens Detail_DealCst and any
 * other type opens Detail_DealCst_Sort, each receiving task_id as the "id" extra. The image comes
 * through Glide from a URL built by appending fileid to a fixed file-load path. Rows are recycled
 * through a Holder kept in the view tag.
 */
package com.welnovo.dlmsite.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_CstDeal;
import com.welnovo.dlmsite.home.activity.Detail_DealCst;
import com.welnovo.dlmsite.home.activity.Detail_DealCst_Sort;

import java.util.List;

public class Adapter_Cst_Deal extends BaseAdapter {
    private Context context;
    private List<Bean_CstDeal.ItemsEntity> list;

    public Adapter_Cst_Deal(Context context, List<Bean_CstDeal.ItemsEntity> list) {
        this.context = context;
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
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cstexpend, null);
            holder.tv_cstexpend_title = (TextView) convertView.findViewById(R.id.tv_cstexpend_title);
            holder.tv_cstexpend_starttime = (TextView) convertView.findViewById(R.id.tv_cstexpend_starttime);
            holder.tv_cstexpend_endtime = (TextView) convertView.findViewById(R.id.tv_cstexpend_endtime);
            holder.tv_cstexpend_note = (TextView) convertView.findViewById(R.id.tv_cstexpend_note);
            holder.tv_cstexpend_goal = (TextView) convertView.findViewById(R.id.tv_cstexpend_goal);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.layout_dealcst = (LinearLayout) convertView.findViewById(R.id.layout_dealcst);
            holder.cstdeal_img = (ImageView) convertView.findViewById(R.id.cstdeal_img);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final Bean_CstDeal.ItemsEntity itemsEntity = list.get(position);

        holder.tv_cstexpend_title.setText(itemsEntity.task_title);
        holder.tv_cstexpend_starttime.setText("开始 " + itemsEntity.task_fromtime);
        holder.tv_cstexpend_endtime.setText("结束 " + itemsEntity.task_endtime);


        // The goal, note and progress views are hidden, and the image forced visible, on every
        // bind, so recycled rows always match.
        holder.tv_cstexpend_goal.setVisibility(View.GONE);
        holder.tv_cstexpend_note.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.cstdeal_img.setVisibility(View.VISIBLE);


        // The listener is replaced on every bind and captures the final itemsEntity, so a recycled
        // row always opens the task it now shows.
        if (itemsEntity.task_type == 2) {
            // Green titles mark type 2 rows and red titles mark all others, matching the two
            // screens a row can open.
            holder.tv_cstexpend_title.setTextColor(Color.GREEN);
            holder.layout_dealcst.setOnClickListener(new View.OnClickListener() {//看详情
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Detail_DealCst.class);
                    intent.putExtra("id", itemsEntity.task_id);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.tv_cstexpend_title.setTextColor(Color.RED);
            holder.layout_dealcst.setOnClickListener(new View.OnClickListener() {//进行排序
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Detail_DealCst_Sort.class);
                    intent.putExtra("id", itemsEntity.task_id);
                    context.startActivity(intent);

                }
            });
        }

        // Glide ties the request to the context's lifecycle, and loading into a recycled ImageView
        // drops the request that view had before. DiskCacheStrategy.ALL keeps both the downloaded
        // and the resized image on disk. fitCenter scales the image to fit inside the view, and
        // dontAnimate shows it without a fade as rows scroll.
        Glide.with(context)
                .load("http://files.example:777/file/load/" + itemsEntity.fileid)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .dontAnimate()
                .into(holder.cstdeal_img);


        return convertView;
    }

    class Holder {
        TextView tv_cstexpend_title, tv_cstexpend_starttime, tv_cstexpend_endtime, tv_cstexpend_note;
        TextView tv_cstexpend_goal;
        ProgressBar progressBar;
        LinearLayout layout_dealcst;
        ImageView cstdeal_img;
    }
}

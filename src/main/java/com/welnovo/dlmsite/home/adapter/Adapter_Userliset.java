/*
 * Feeds a list view with users, one row per UserlistBean, showing name, mobile number, an avatar
 * and a checkbox. Rows are inflated from userlist_lv_item once and then recycled through the
 * Holder stored in each view's tag. The checkbox only mirrors the bean's isTrue flag on each bind;
 * nothing in this adapter writes the flag back.
 */
package com.welnovo.dlmsite.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_Usergroups;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Userliset extends BaseAdapter {
    private Context context;
    private List<Bean_Usergroups.UserlistBean> list = new ArrayList<>();

    public Adapter_Userliset(Context context, List<Bean_Usergroups.UserlistBean> list) {
        this.context = context;
        // The adapter keeps the caller's list itself rather than a copy.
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
        // The position serves as the id, so ids follow list order rather than the users
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row and Holder are built only when no recycled view is offered; otherwise the
        // Holder in the tag supplies the four views.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.userlist_lv_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.userlist_item_name);
            holder.phone = (TextView) convertView.findViewById(R.id.userlist_item_phone);
            holder.head = (ImageView) convertView.findViewById(R.id.userlist_item_img);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.userlist_item_checkbox);
            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();

        Bean_Usergroups.UserlistBean bean = list.get(position);
        holder.name.setText(bean.user_name);
        holder.phone.setText(bean.user_mobile);
        // The avatar is fetched by appending user_iconid to a fixed file path; head_def shows
        // until it loads, disk caching is on for all image forms, and dontAnimate shows it without
        // a transition.
        Glide.with(context)
                .load("http://api.example:777/file/load/" + bean.user_iconid)
                .placeholder(R.mipmap.head_def)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .dontAnimate()
                .into(holder.head);
        // The state is set on every bind because a recycled row still carries the check state of
        // the user it showed before.
        holder.checkBox.setChecked(bean.isTrue);
        return convertView;
    }

    /**
     * Public, with a public checkBox, so code outside the adapter can take the Holder from a row's
     * tag and reach the checkbox.
     */
    public class Holder {
        TextView name;
        TextView phone;
        ImageView head;
        public CheckBox checkBox;
    }
}

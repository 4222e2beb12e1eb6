/*
 * Lists company contacts grouped by the first pinyin letter of each name, and implements
 * SectionIndexer so a group can be found by that letter. getView asks getSectionForPosition for a
 * row's letter code and getPositionForSection for the first row with that code; the letter header
 * is shown only when the two agree. Each row also shows name, department and mobile number, a
 * checkbox bound to the item's isTrue flag, and an avatar loaded with Glide from the item's icon
 * id.
 */
package com.welnovo.dlmsite.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_Attend_Approver;
import com.welnovo.dlmsite.contact.ContactUtil;

import java.util.ArrayList;

public class Adapter_CompanyContact extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    private boolean isShow;
    /**
     * Public and replaced by updateListView; headers come from the first row of each letter in
     * list order, so only a list sorted by that letter gets one header at the top of each group.
     */
    public ArrayList<Bean_Attend_Approver.ItemsBean> mContact;

    public Adapter_CompanyContact(ArrayList<Bean_Attend_Approver.ItemsBean> mContact, Context mContext, boolean isShow) {
        this.mContact = mContact;
        this.isShow = isShow;
        this.mContext = mContext;
    }

    /**
     * Swaps in the new list and calls notifyDataSetChanged so the list view redraws from it.
     */
    public void updateListView(ArrayList<Bean_Attend_Approver.ItemsBean> contacts)
    {
        this.mContact = contacts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mContact.size();
    }

    @Override
    public Object getItem(int i) {
        return mContact.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_companycontact, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_contact_title);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_contact_phone);
            viewHolder.imIcon = (ImageView) convertView.findViewById(R.id.iv_contacticon);
            viewHolder.tv_phonenum = (TextView) convertView.findViewById(R.id.img_contact_phone);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_contact_phone);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The section is the first letter's char code; if this row is the first in the list whose
        // name has that letter, it carries the header.
        int section = getSectionForPosition(i);
        if (i == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);

            char fchar = ContactUtil.str2pinyin(mContact.get(i).user_name);
            // Any letter outside A–Z, such as a digit or symbol, is shown as '#', while the
            // grouping still uses the raw character.
            if (fchar < 'A' || fchar > 'Z') {
                fchar = '#';
            }

            viewHolder.tvLetter.setText(String.valueOf(fchar));
            viewHolder.tvLetter.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cutline_7dp));

        } else {
            // GONE also removes a header that a recycled row still had visible, and frees its
            // space.
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        // The checkbox is made visible here but never hidden, so when isShow is true it keeps the
        // visibility set in the layout.
        if (!isShow) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }

        // Set on every bind so a recycled row does not keep the previous item's tick.
        viewHolder.checkBox.setChecked(mContact.get(i).isTrue);


        String str_userName = mContact.get(i).user_name;
        viewHolder.tvTitle.setText(str_userName);
        viewHolder.tvPhone.setText(mContact.get(i).user_depart);
        viewHolder.tv_phonenum.setText(mContact.get(i).user_mobile);

        // The avatar address is a fixed prefix plus the item's icon id; Glide shows head_def while
        // loading and with DiskCacheStrategy.ALL keeps both the source and the resized image on
        // disk.
        String url = "http://files.example:777/file/load/" + mContact.get(i).user_iconid;
        Glide.with(mContext).load(url)
                .placeholder(R.mipmap.head_def)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .dontAnimate()
                .into(viewHolder.imIcon);

        return convertView;
    }

    @Override
    public Object[] getSections() {
        // Returning null gives no section labels for a fast-scroll overlay; the sections exist
        // only as the char codes used by the two lookup methods below.
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans from the top, converting one name per step, and returns the first match or -1 when
        // no name has that letter.
        for (int i = 0; i < getCount(); i++) {
            char firstChar = ContactUtil.str2pinyin(mContact.get(i).user_name);

            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The char from str2pinyin widens to int, so the section number is the letter's code, e.g.
        // 65 for 'A'.
        return ContactUtil.str2pinyin(mContact.get(position).user_name);
    }

    public static class ViewHolder {
        TextView tvTitle, tvPhone, tvLetter, tv_phonenum;
        public CheckBox checkBox;
        ImageView imIcon;
    }

}

/*
 * Adapts a list of batch items into rows that show the name, the mobile number and a checkbox
 * bound to each item's isTrue flag, with a letter header above the first row of each group.
 * Grouping uses SectionIndexer with each item's contact_pinyin char as the section number:
 * getSectionForPosition returns that char, and getPositionForSection finds the first item that has
 * it. Each letter therefore gets one header, placed over its first occurrence, so grouped display
 * needs the list sorted by that char.
 */
package com.welnovo.dlmsite.customer.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_Batch;

import java.util.ArrayList;
import java.util.List;

public class Adapter_BatchImport extends BaseAdapter implements SectionIndexer {
    private List<Bean_Batch.ItemsBean> list = new ArrayList<>();
    private Context context;

    public Adapter_BatchImport(Context context, List<Bean_Batch.ItemsBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the given list object as its own and redraws; later changes to that list appear after
     * the next notify.
     */
    public void updateListView(List<Bean_Batch.ItemsBean> list) {
        this.list = list;
        notifyDataSetChanged();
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
        // The row id is just the position, so it changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cst_from_lv_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.cst_from_item_name);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            holder.phone = (TextView) convertView.findViewById(R.id.cst_from_item_phone);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cst_from_item_chechbox);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Bean_Batch.ItemsBean item = list.get(position);
        int section = getSectionForPosition(position);
        holder.name.setText(item.name);
        holder.phone.setText(item.mobile);

        // For items whose chars are A, A, B, section 65 maps back to position 0, so rows 0 and 2
        // show a header and row 1 hides it.
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            char fchar = item.contact_pinyin;
            holder.tvLetter.setText(String.valueOf(fchar));
            holder.tvLetter.setBackgroundColor(ContextCompat.getColor(context,R.color.cutline_7dp));
        } else {
            // Hiding the header here matters because a recycled row may still show the header from
            // an earlier item.
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.checkBox.setVisibility(View.VISIBLE);
        // The checkbox always mirrors isTrue, so toggling an item means changing isTrue and
        // notifying.
        holder.checkBox.setChecked(item.isTrue);
        return convertView;
    }

    @Override
    public Object[] getSections() {
        // An empty array; the headers in getView rely only on the two methods below.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        char firstChar;
        // A linear scan from the top that returns -1 when no item has that char.
        for (int i = 0; i < getCount(); i++) {
            firstChar = list.get(i).contact_pinyin;
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The char is widened to its int code, for example 'B' becomes 66.
        return list.get(position).contact_pinyin;
    }


    /**
     * checkBox is public so code holding a row can reach it through the view's tag.
     */
    public class Holder {
        TextView name;
        TextView tvLetter;
        TextView phone;
        public CheckBox checkBox;
    }
}

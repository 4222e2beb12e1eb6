/*
 * Adapts a list into rows of either agents or customers, chosen by isAgent, and shows the matching
 * name and mobile. isShow turns on a checkbox bound to each item's isTrue flag, and isLetter turns
 * on letter headers. Sections come from ContactUtil.str2pinyin of the shown name:
 * getSectionForPosition returns that char as an int, and getPositionForSection finds the first
 * item with the same char. The header's text comes from the item's contact_pinyin field, so the
 * header label and the grouping key are read from different fields.
 */
package com.welnovo.dlmsite.customer.adapter;

import android.annotation.SuppressLint;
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
import com.welnovo.dlmsite.bean.Bean_Agtsimplelist;
import com.welnovo.dlmsite.contact.ContactUtil;

import java.util.ArrayList;
import java.util.List;

public class Adapter_CstFromAgt extends BaseAdapter implements SectionIndexer {
    private List<Bean_Agtsimplelist.ItemsBean> list = new ArrayList<>();
    private Context context;
    private boolean isShow;
    /**
     * All three flags are set once in the constructor and apply to every row.
     */
    private boolean isAgent,isLetter;

    public Adapter_CstFromAgt(Context context, List<Bean_Agtsimplelist.ItemsBean> list, boolean isShow,boolean isAgent,boolean isLetter) {
        this.context = context;
        this.list = list;
        this.isShow = isShow;
        this.isAgent = isAgent;
        this.isLetter = isLetter;
    }

    /**
     * Swaps in the new list and redraws straight away.
     */
    public void updateListView(ArrayList<Bean_Agtsimplelist.ItemsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without notifying, so the caller must call notifyDataSetChanged before the
     * change shows; it returns the same list it was given.
     */
    public List setList(List<Bean_Agtsimplelist.ItemsBean> list){
        this.list = list;
        return list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.cst_from_lv_item, null);
            holder = new Holder();
            holder.name = (TextView) convertView.findViewById(R.id.cst_from_item_name);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            holder.phone = (TextView) convertView.findViewById(R.id.cst_from_item_phone);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cst_from_item_chechbox);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Bean_Agtsimplelist.ItemsBean item = list.get(position);
        int section = getSectionForPosition(position);
        String name, phone;
        // isAgent picks the agent_* pair or the cst_* pair, and the section methods below use the
        // same choice.
        if (isAgent) {
            name = item.agent_name;
            phone = item.agent_mobile;
        } else {
            name = item.cst_name;
            phone = item.cst_mobile;
        }
        holder.name.setText(name);
        holder.phone.setText(phone);
        // When isShow is false, the checkbox visibility is not touched here, so it stays as the
        // layout or the recycled row left it.
        if (isShow) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(item.isTrue);
        }

        if (isLetter){
            // A header shows when this row is the first one whose name maps to the same char; for
            // names mapping to A, A, B, rows 0 and 2 get headers.
            if (position == getPositionForSection(section)) {
                holder.tvLetter.setVisibility(View.VISIBLE);
                char fchar = item.contact_pinyin;
                holder.tvLetter.setText(String.valueOf(fchar));
                holder.tvLetter.setBackgroundColor(ContextCompat.getColor(context, R.color.cutline_7dp));
            } else {
                holder.tvLetter.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public Object[] getSections() {
        // Returns null instead of an array; the headers depend only on the two section methods.
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        char firstChar;
        // Converts each name on each call and returns -1 if no name maps to sectionIndex.
        for (int i = 0; i < getCount(); i++) {
            if (isAgent) {
                firstChar = ContactUtil.str2pinyin(list.get(i).agent_name);
            } else {
                firstChar = ContactUtil.str2pinyin(list.get(i).cst_name);
            }
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (isAgent) {
            // The returned int is the char's code, such as 65 for 'A'.
            return ContactUtil.str2pinyin(list.get(position).agent_name);
        } else {
            return ContactUtil.str2pinyin(list.get(position).cst_name);
        }

    }


    public class Holder {
        TextView name;
        TextView tvLetter;
        TextView phone;
        public CheckBox checkBox;
    }

}

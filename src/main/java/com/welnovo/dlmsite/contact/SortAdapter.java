/*
 * Adapts an already sorted contact list for a ListView. Each row shows name and mobile, and a
 * letter header only on the first row of each contact_pinyin group. getPositionForSection maps an
 * index letter to the first row of its group, so a list can jump there. updateListView swaps in a
 * new list and redraws.
 */
package com.welnovo.dlmsite.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnovo.dlmsite.R;

import java.util.ArrayList;

/**
 * Contact rows grouped by contact_pinyin (the list comes already sorted by ContactUtil). The
 * first row of each letter shows the letter above the name and number. The adapter keeps the
 * caller's list object itself.
 */
public class SortAdapter extends BaseAdapter {

    private final Context mContext;
    private ArrayList<Contact_bean> mList;

    public SortAdapter(Context context, ArrayList<Contact_bean> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Shows list instead of the current one.
     */
    public void updateListView(ArrayList<Contact_bean> list) {
        // Keeps the caller's list object itself. Later changes to that list show up after the next
        // notifyDataSetChanged.
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * First position whose letter is section, or -1 if none.
     */
    public int getPositionForSection(char section) {
        // A linear scan that relies on the sorted order: the first match is the start of the
        // group. It returns -1 for a letter no contact has.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).contact_pinyin == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflating against the parent, without attaching, keeps the row layout's own layout
            // params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact_sort, parent, false);
            holder = new Holder();
            holder.letter = (TextView) convertView.findViewById(R.id.contact_sort_letter);
            holder.name = (TextView) convertView.findViewById(R.id.contact_sort_name);
            holder.mobile = (TextView) convertView.findViewById(R.id.contact_sort_mobile);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Contact_bean bean = mList.get(position);
        // The header appears when the letter differs from the previous row's. For pinyins A, A, B,
        // rows 0 and 2 show a header and row 1 does not. If the list were not sorted, the same
        // letter would head several groups.
        if (position == 0 || mList.get(position - 1).contact_pinyin != bean.contact_pinyin) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(String.valueOf(bean.contact_pinyin));
        } else {
            // GONE, not INVISIBLE, so a row without a header takes no space for it. A recycled
            // header row must be hidden explicitly.
            holder.letter.setVisibility(View.GONE);
        }
        holder.name.setText(bean.contact_name);
        holder.mobile.setText(bean.contact_mobile);
        return convertView;
    }

    private static class Holder {
        TextView letter;
        TextView name;
        TextView mobile;
    }
}

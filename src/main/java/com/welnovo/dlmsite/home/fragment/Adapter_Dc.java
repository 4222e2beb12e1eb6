/*
 * Lists room discount entries, each row showing a title plus start and end times from
 * item_house_active. The inflater is taken once in the constructor, and rows are recycled through
 * the ViewHolder kept in each view's tag.
 */
package com.welnovo.dlmsite.home.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_RoomDiscountList;

import java.util.List;

class Adapter_Dc extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Public and holding the caller's list itself, so code in this package can change the entries
     * this adapter shows.
     */
    public List<Bean_RoomDiscountList.ItemsBean> mDatalist ;


    public Adapter_Dc(Context mContext, List<Bean_RoomDiscountList.ItemsBean> dataList ) {
        this.mDatalist = dataList ;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDatalist.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the list order.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated only when nothing is offered for reuse; a recycled row gives back its
        // ViewHolder from the tag.
        if( convertView == null ) {
            viewHolder = new ViewHolder();
            // With a null parent the layout root's own layout params go unused; the SuppressLint
            // on the method silences the lint warning for this.
            convertView = mInflater.inflate( R.layout.item_house_active , null ) ;
            viewHolder.text_title_huseactive = ( TextView )convertView.findViewById(R.id.text_title_huseactive);
            viewHolder.text_from_huseactive = ( TextView )convertView.findViewById(R.id.text_from_huseactive);
            viewHolder.text_end_huseactive = ( TextView )convertView.findViewById(R.id.text_end_huseactive);
            convertView.setTag( viewHolder );
        } else
            viewHolder = ( ViewHolder )convertView.getTag() ;
        if (mDatalist.size() != 0) {
            // Concatenating with an empty string turns the title into text whatever its declared
            // type.
            viewHolder.text_title_huseactive.setText(mDatalist.get(position).dc_title + "");
            // Start and end times get fixed captions and are shown as they come, with no date
            // formatting.
            viewHolder.text_from_huseactive.setText("起：" + mDatalist.get(position).dc_fromtime);
            viewHolder.text_end_huseactive.setText("止：" + mDatalist.get(position).dc_endtime);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView text_title_huseactive ;
        TextView text_from_huseactive ;
        TextView text_end_huseactive ;


    }
}

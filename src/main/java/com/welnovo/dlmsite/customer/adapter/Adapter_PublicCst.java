/*
 * Binds Bean_PublicCst records to rows showing the customer name and the cst_saler, cst_status and
 * cst_source texts. getView reuses rows through the tagged Holder and sets all four texts on every
 * bind, so a recycled row keeps nothing from its earlier item.
 */
package com.welnovo.dlmsite.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_PublicCst;

import java.util.ArrayList;
import java.util.List;

public class Adapter_PublicCst extends BaseAdapter {
    private Context context;
    /**
     * The empty list is replaced by the constructor's argument, which is used directly; edits to
     * it appear after a refresh.
     */
    private List<Bean_PublicCst.ItemsBean> list=new ArrayList<>();

    public Adapter_PublicCst(Context context, List<Bean_PublicCst.ItemsBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView==null){
            holder=new Holder();
            // Inflated with a null parent, so the root's layout_ attributes from the XML are not
            // applied, and the list gives the row default layout params.
            convertView= LayoutInflater.from(context).inflate(R.layout.publiccst_lv_item,null);
            holder.name=convertView.findViewById(R.id.publiccst_item_name);
            holder.from=convertView.findViewById(R.id.publiccst_item_from);
            holder.status=convertView.findViewById(R.id.publiccst_item_status);
            holder.publiccst_item_source=convertView.findViewById(R.id.publiccst_item_source);
            convertView.setTag(holder);
        }else {
            holder= (Holder) convertView.getTag();
        }
        Bean_PublicCst.ItemsBean bean=list.get(position);
        holder.name.setText(bean.cst_name);
        // The view named from shows cst_saler; the source goes to publiccst_item_source below.
        holder.from.setText(bean.cst_saler);
        holder.status.setText(bean.cst_status);
        holder.publiccst_item_source.setText(bean.cst_source);

        return convertView;
    }
    class Holder{
        TextView name;
        TextView from;
        TextView status;
        TextView publiccst_item_source;
    }
}

/*
 * Binds face-to-face meeting records to rows showing the meeting time, the direction of the
 * meeting and a count of attached pictures. getView reuses rows through the tagged Holder and
 * fills every field on each bind, so a recycled row keeps nothing from its earlier item.
 */
package com.welnovo.dlmsite.customer.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_Survey;

import java.util.List;

public class Adapter_FaceEntity extends BaseAdapter {
    private Context context;
    private List<Bean_Survey.FacesEntity.ItemsEntity> facesEntities;

    public Adapter_FaceEntity(Context mContext,List<Bean_Survey.FacesEntity.ItemsEntity> faces){
        this.context=mContext;
        this.facesEntities=faces;
    }

    @Override
    public int getCount() {
        return facesEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return facesEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if(convertView==null){
            holder=new Holder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_surveyface,null);
            holder.tv_surface_facetime=convertView.findViewById(R.id.tv_surface_facetime);
            holder.tv_surface_faceway=convertView.findViewById(R.id.tv_surface_faceway);
            holder.tv_surface_seemip=convertView.findViewById(R.id.tv_surface_seemip);
            convertView.setTag(holder);
        }else{
            holder=(Holder)convertView.getTag();
        }
        final Bean_Survey.FacesEntity.ItemsEntity bean=facesEntities.get(position);
        holder.tv_surface_facetime.setText(bean.face_time);
        // face_way 1 shows "拜访" (visit made); any other value shows "来访" (visit received).
        if(bean.face_way==1){
            holder.tv_surface_faceway.setText("拜访");
        }else{
            holder.tv_surface_faceway.setText("来访");
        }
        // Shows "查看图片(n)" (view pictures) with n taken from face_filenum, so four files give
        // "查看图片(4)". The text is colored with R.color.maincolor on every bind.
        holder.tv_surface_seemip.setText("查看图片"+"("+bean.face_filenum+")");
        holder.tv_surface_seemip.setTextColor(ContextCompat.getColor(context,R.color.maincolor));
        return convertView;
    }
    class Holder{
        TextView  tv_surface_facetime;
        TextView  tv_surface_faceway;
        TextView  tv_surface_seemip;
    }
}

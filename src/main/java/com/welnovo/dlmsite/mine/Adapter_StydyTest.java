/*
 * Shows study test entries with a title, a time and a score, using sentinel values in each item to
 * decide what a row shows. An empty test_time shows dashes, while "-1" hides the time and puts the
 * ic_triangle_right drawable on the title. A score of -2 hides the score and -1 shows dashes. Rows
 * are recycled through a Holder kept in the view's tag.
 */
package com.welnovo.dlmsite.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_Study;
import com.welnovo.dlmsite.utils.SetDrawbleOrientationUtil;

import java.util.List;

public class Adapter_StydyTest extends BaseAdapter {

    private Context context;
    private List<Bean_Study.ItemsEntity> list;

    public Adapter_StydyTest(Context context, List<Bean_Study.ItemsEntity> list) {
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
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_itemstudytest, null);

            holder.notes_title = (TextView)convertView.findViewById(R.id.notes_title);
            holder.notes_time = (TextView) convertView.findViewById(R.id.notes_time);
            holder.notes_score = (TextView) convertView.findViewById(R.id.notes_score);

            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }

        Bean_Study.ItemsEntity entity = list.get(position);
        holder.notes_title.setText(entity.name);
        // Each bind first clears the title drawable and shows both time and score, so a recycled
        // row keeps nothing that a previous item's sentinel values hid or added.
        holder.notes_title.setCompoundDrawables(null, null, null, null);
        holder.notes_time.setVisibility(View.VISIBLE);
        holder.notes_score.setVisibility(View.VISIBLE);
        if (entity.test_time.length() == 0){
            holder.notes_time.setText("----");
        }else if (entity.test_time.equals("-1")){
            // The time view is hidden and the title carries the drawable instead, placed by
            // SetDrawbleOrientationUtil with side argument 3.
            holder.notes_time.setVisibility(View.GONE);
            //len |len-1|len-2|len-3|  1 3 2 0
            SetDrawbleOrientationUtil.newInstance()
                    .setDrawbleOrientation(context, holder.notes_title,R.mipmap.ic_triangle_right, 3);
        }else {
            holder.notes_time.setText(entity.test_time);
        }

        if (entity.test_score == -2){
            holder.notes_score.setVisibility(View.GONE);
        }else if (entity.test_score == -1){
            holder.notes_score.setText("----");
        }else {
            // Concatenating with an empty string turns the score into text, e.g. 85 shows as "85";
            // setText given a bare int would look up a resource id instead.
            holder.notes_score.setText(""+entity.test_score);
        }


        return convertView;
    }

    class Holder{
        TextView notes_title, notes_time, notes_score;
    }
}

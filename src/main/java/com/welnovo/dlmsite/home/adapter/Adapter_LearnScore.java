/*
 * Shows test results from Bean_learn_score as learn_score_lv_item rows with the subject, the score
 * and the bonus points that score earns. The bonus text uses one of three constants on
 * AttendInfoActivity, chosen by score band.
 */
package com.welnovo.dlmsite.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_learn_score;
import com.welnovo.dlmsite.home.activity.AttendInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class Adapter_LearnScore extends BaseAdapter {

    private List<Bean_learn_score.ItemsBean> list = new ArrayList<>();
    private Context context;

    public Adapter_LearnScore(List<Bean_learn_score.ItemsBean> list, Context context) {
        this.list = list;
        this.context = context;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.learn_score_lv_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.learn_type);
            holder.grade = (TextView) convertView.findViewById(R.id.learn_grade);
            holder.num = (TextView) convertView.findViewById(R.id.learn_result);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Bean_learn_score.ItemsBean itemsBean = list.get(position);
        // Bands are checked in order: 60–79 earns LEARN_6080_SCORE, 80–89 earns LEARN_8090_SCORE,
        // under 60 earns nothing, and anything left, including 90 and up, earns LEARN_90100_SCORE.
        // For example, a score of 85 shows " + ", then the LEARN_8090_SCORE value, then "分".
        if (itemsBean.test_score >= 60 && itemsBean.test_score <= 79) {
            holder.grade.setText(" + " + AttendInfoActivity.LEARN_6080_SCORE + "分");
        } else if (itemsBean.test_score >= 80 && itemsBean.test_score <= 89) {
            holder.grade.setText(" + " + AttendInfoActivity.LEARN_8090_SCORE + "分");
        } else if (itemsBean.test_score < 60) {
            // Blank text is set explicitly so a recycled row does not keep the bonus of its
            // previous entry.
            holder.grade.setText("");
        } else {
            holder.grade.setText(" + " + AttendInfoActivity.LEARN_90100_SCORE + "分");
        }
        holder.title.setText(" ☆ " + itemsBean.subject_name);
        // Concatenation makes the argument a String, so setText shows the score as text instead of
        // treating it as a resource id.
        holder.num.setText("分数 " + itemsBean.test_score);
        return convertView;
    }

    class Holder {
        TextView title, grade, num;
    }
}

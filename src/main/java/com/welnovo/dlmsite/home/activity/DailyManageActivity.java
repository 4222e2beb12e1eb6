/*
 * Shows a menu of five daily-management entries. Each entry opens its screen through a map from
 * the clicked view's id to an activity class. findView attaches the click handlers and fills the
 * map. onClick treats the back button on its own, then looks up the target class by id. The
 * performance entry adds a type extra before it starts its screen.
 */
package com.welnovo.dlmsite.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class DailyManageActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton img_btn;
    private TextView acbar_title;
    private TextView mText_inspection;
    private TextView mText_attendance;
    private TextView mText_plan;
    private TextView mText_task;
    private TextView mText_performance;

    /**
     * Maps a view id to the activity class it opens. findView fills the map and onClick reads it.
     */
    private Map<Integer, Class> mapClass_Login = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailymanage);
    }


    @Override
    public void findView() {
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("日常管理");


        mText_inspection = (TextView) findViewById(R.id.dailymanage_inspection);
        mText_inspection.setOnClickListener(this);
        mText_attendance = (TextView) findViewById(R.id.dailymanage_attendance);
        mText_attendance.setOnClickListener(this);
        mText_plan = (TextView) findViewById(R.id.dailymanage_plan);
        mText_plan.setOnClickListener(this);
        mText_task = (TextView) findViewById(R.id.dailymanage_task);
        mText_task.setOnClickListener(this);
        mText_performance = (TextView) findViewById(R.id.dailymanage_performance);
        mText_performance.setOnClickListener(this);

        mapClass_Login.put(R.id.dailymanage_inspection, InspectionActivity.class);
        mapClass_Login.put(R.id.dailymanage_attendance, AttendanceActivity.class);
        mapClass_Login.put(R.id.dailymanage_plan,PlanActivity.class);
        mapClass_Login.put(R.id.dailymanage_task,TaskActivity.class);
        // Performance and plan both open PlanActivity. Performance is told apart only by the extra
        // type=2 that onClick adds.
        mapClass_Login.put(R.id.dailymanage_performance,PlanActivity.class);
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent();
        final int m_id = v.getId();
        switch (m_id){
            // Back returns early because its id has no entry in the map.
            case R.id.acbar_Back:
                finish();
                return;
            case R.id.dailymanage_performance:
                intent.putExtra("type",2);
                break;
        }
        // Every id other than back falls through to this lookup in the map.
        intent.setClass(this, mapClass_Login.get(m_id));
        startActivity(intent);
    }
}

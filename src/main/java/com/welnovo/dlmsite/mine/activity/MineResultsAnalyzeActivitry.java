/*
 * Sets up a screen that shows the results-analysis layout under an action bar with a fixed title
 * and a back button that closes the activity. onCreate sets the layout, findView wires the bar
 * views, and onClick handles the back click.
 */
package com.welnovo.dlmsite.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;

/**
 * 功能：业绩分析
 */
public class MineResultsAnalyzeActivitry extends BaseActivity implements View.OnClickListener {
    private TextView acbar_title;
    private ImageButton img_btn;
    private TextView title_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_resultanalyze);
    }

    @Override
    public void findView() {
        // Relies on the layout set in onCreate; without it the lookup finds nothing and
        // setOnClickListener throws.
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("业绩分析");
        title_img = (TextView) findViewById(R.id.acbar_right);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; any other id is ignored.
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
        }
    }
}

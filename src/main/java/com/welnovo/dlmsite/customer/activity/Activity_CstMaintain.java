/*
 * Shows the customer maintenance menu and routes taps to three follow-up screens. findView
 * attaches this activity as the one click listener for the back button and three text entries.
 * onClick then dispatches on the view id: back closes the screen, and each other entry starts its
 * own activity without extras.
 */
package com.welnovo.dlmsite.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;

public class Activity_CstMaintain extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cstmaintain);
    }

    @Override
    public void findView() {
        ImageButton img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        TextView text_holidaycare = (TextView)findViewById(R.id.text_holidaycare);
        text_holidaycare.setOnClickListener(this);
        TextView text_birthdaycare = (TextView)findViewById(R.id.text_birthdaycare);
        text_birthdaycare.setOnClickListener(this);
        TextView text_batchbooking = (TextView)findViewById(R.id.text_batchbooking);
        text_batchbooking.setOnClickListener(this);
        TextView acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("客户维护");
    }

    @Override
    public void onClick(View v) {
        // Ids not listed do nothing; each started screen stacks above this one, so pressing back
        // there returns to this menu.
        switch (v.getId()){
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.text_holidaycare:
                startActivity(new Intent(this,CustomerCare.class));
                break;
            case R.id.text_birthdaycare:
                startActivity(new Intent(this,CustomerBirthday.class));
                break;
            case R.id.text_batchbooking:
                startActivity(new Intent(this,CstBatchFollowActivity.class));
                break;
        }
    }
}

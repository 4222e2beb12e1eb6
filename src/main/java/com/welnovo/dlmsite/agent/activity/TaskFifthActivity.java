/*
 * Edits step five of an agent task. The step has three planned counts (intention, talk and signing
 * agents) and, for each count, a list of chosen agents stored as names plus ids. findView loads
 * earlier values from the launching intent into the form. Tapping a list row opens
 * TaskOneSelectAgentActivity with request code 0, 1 or 2, and onActivityResult writes the returned
 * names and ids back into the matching fields and labels. Both save controls go through saveData,
 * which validates the form, sends every value in one asynchronous request and, on status 0,
 * returns a step number to the caller and closes.
 */
package com.welnovo.dlmsite.agent.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

public class TaskFifthActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton img_btn;
    private TextView acbar_title, acbar_right;
    private LinearLayout mLl_intention, mLl_talk, mLl_singing;
    private EditText mEd_intention, mEd_talk, mEd_singing;
    private TextView mText_intention, mText_talk, mText_singing;
    private Button mBtn_save;

    /**
     * Task id taken from the intent, or 0 when the extra is absent; it is sent unchanged in every
     * save request.
     */
    private long task_id = 0;
    /**
     * Planned counts as received. They are only used to prefill the edit boxes, because saveData
     * reads the boxes again rather than these ints.
     */
    private int step5_plan_agtwish = 0, step5_plan_agttalk = 0, step5_plan_agtcorp = 0;
    /**
     * Names shown in the three list labels. saveData sends the label text, not these fields;
     * findView and onActivityResult always set both together, so they stay equal.
     */
    private String step5_log_agtwishname = "", step5_log_agttalkname = "", step5_log_agtcorpname = "";
    /**
     * Comma-free id lists paired with the names above. Each is passed to the picker as player_id
     * and sent as-is on save, and each becomes null if the launching intent lacks that extra.
     */
    private String step5_log_agtwishids = "", step5_log_agttalkids = "", step5_log_agtcorpids = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_fifth);
    }

    @Override
    public void findView() {
        // Missing int and long extras fall back to 0, so a new task shows 0 in every count box,
        // and saveData rejects 0 until the user edits it.
        task_id = getIntent().getLongExtra("task_id", 0);
        step5_plan_agtwish = getIntent().getIntExtra("step5_plan_agtwish", 0);
        step5_plan_agttalk = getIntent().getIntExtra("step5_plan_agttalk", 0);
        step5_plan_agtcorp = getIntent().getIntExtra("step5_plan_agtcorp", 0);
        step5_log_agtwishname = getIntent().getStringExtra("step5_log_agtwishname");
        step5_log_agttalkname = getIntent().getStringExtra("step5_log_agttalkname");
        step5_log_agtcorpname = getIntent().getStringExtra("step5_log_agtcorpname");

        step5_log_agtwishids = getIntent().getStringExtra("step5_log_agtwishids");
        step5_log_agttalkids = getIntent().getStringExtra("step5_log_agttalkids");
        step5_log_agtcorpids = getIntent().getStringExtra("step5_log_agtcorpids");
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("第五步");
        acbar_right = (TextView) findViewById(R.id.acbar_right);
        acbar_right.setText("保存");
        acbar_right.setOnClickListener(this);
        mEd_intention = (EditText) findViewById(R.id.task_fifth_intention);
        mEd_intention.setText(String.valueOf(step5_plan_agtwish));
        mEd_talk = (EditText) findViewById(R.id.task_fifth_talk);
        mEd_talk.setText(String.valueOf(step5_plan_agttalk));
        mEd_singing = (EditText) findViewById(R.id.task_fifth_signing);
        mEd_singing.setText(String.valueOf(step5_plan_agtcorp));

        mText_intention = (TextView) findViewById(R.id.task_fifth_complete_intention);
        mText_intention.setText(step5_log_agtwishname);
        mText_intention.setOnClickListener(this);
        mText_talk = (TextView) findViewById(R.id.task_fifth_complete_talk);
        mText_talk.setText(step5_log_agttalkname);
        mText_talk.setOnClickListener(this);
        mText_singing = (TextView) findViewById(R.id.task_fifth_complete_signing);
        mText_singing.setText(step5_log_agtcorpname);
        mText_singing.setOnClickListener(this);

        mLl_intention = (LinearLayout) findViewById(R.id.task_fifth_complete_intention_ll);
        mLl_intention.setOnClickListener(this);
        mLl_talk = (LinearLayout) findViewById(R.id.task_fifth_complete_talk_ll);
        mLl_talk.setOnClickListener(this);
        mLl_singing = (LinearLayout) findViewById(R.id.task_fifth_complete_signing_ll);
        mLl_singing.setOnClickListener(this);
        mBtn_save = (Button) findViewById(R.id.agent_next_btn);
        mBtn_save.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            // The toolbar save sends op 1, which checks counts only; the bottom button sends op 2,
            // which also requires all three agent lists to be filled.
            case R.id.acbar_right:
                saveData(1);
                break;
            // The row and its label both open the picker, so the whole row is tappable. Request
            // code 0 routes the result to the intention list in onActivityResult, and the status
            // extra carries the same index.
            case R.id.task_fifth_complete_intention_ll:
            case R.id.task_fifth_complete_intention:
                Intent intent = new Intent(this,
                        TaskOneSelectAgentActivity.class);
                intent.putExtra("player_id", step5_log_agtwishids);
                intent.putExtra("isAgent", true);
                intent.putExtra("status", 0);
                startActivityForResult(intent, 0);
                break;
            // Request code 1 and status 1 route the picker result to the talk list.
            case R.id.task_fifth_complete_talk_ll:
            case R.id.task_fifth_complete_talk:
                Intent intent2 = new Intent(this,
                        TaskOneSelectAgentActivity.class);
                intent2.putExtra("player_id", step5_log_agttalkids);
                intent2.putExtra("status", 1);
                intent2.putExtra("isAgent", true);
                startActivityForResult(intent2, 1);
                break;
            // Request code 2 and status 2 route the picker result to the signing list.
            case R.id.task_fifth_complete_signing_ll:
            case R.id.task_fifth_complete_signing:
                Intent intent3 = new Intent(this,
                        TaskOneSelectAgentActivity.class);
                intent3.putExtra("player_id", step5_log_agtcorpids);
                intent3.putExtra("status", 2);
                intent3.putExtra("isAgent", true);
                startActivityForResult(intent3, 2);
                break;
            case R.id.agent_next_btn:
                saveData(2);
                break;
            default:
                break;
        }
    }

    // Empty or non-numeric input counts as 0
    private int parseCount(EditText editText) {
        try {
            return Integer.parseInt(editText.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * type is the op value sent to the server. Checks run in the order intention, talk, signing
     * and stop at the first failure with a toast. For example, counts "2", "" and "1" with type 1
     * fail on talk, because "" parses to 0, which is below 1.
     */
    private void saveData(final int type) {
        if (type == 1) {
            if (parseCount(mEd_intention) < 1) {
                ToastUtil.show(this, "请填写意向经纪人数量...");
                return;
            }
            if (parseCount(mEd_talk) < 1) {
                ToastUtil.show(this, "请填写洽谈经纪人数量...");
                return;
            }
            if (parseCount(mEd_singing) < 1) {
                ToastUtil.show(this, "请填写签约经纪人数量...");
                return;
            }
        } else {
            // Op 2 repeats the three count checks and then requires each list label to be
            // non-empty.
            if (parseCount(mEd_intention) < 1) {
                ToastUtil.show(this, "请填写意向经纪人数量...");
                return;
            }
            if (parseCount(mEd_talk) < 1) {
                ToastUtil.show(this, "请填写洽谈经纪人数量...");
                return;
            }
            if (parseCount(mEd_singing) < 1) {
                ToastUtil.show(this, "请填写签约经纪人数量...");
                return;
            }
            if (mText_intention.getText().toString().isEmpty()) {
                ToastUtil.show(this, "请填写意向经纪人名单...");
                return;
            }
            if (mText_talk.getText().toString().isEmpty()) {
                ToastUtil.show(this, "请填写洽谈经纪人名单...");
                return;
            }
            if (mText_singing.getText().toString().isEmpty()) {
                ToastUtil.show(this, "请填写签约经纪人名单...");
                return;
            }
        }
        // Counts are sent as the raw, URI-encoded box text, not as the parsed ints, so "02" passes
        // validation as 2 but is sent as "02". The three step5_log_* flags are fixed at 1 for both
        // ops.
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net>(
                "http://api.example:777/taskgw/step5_log_op?task_id=" + task_id
                        + "&op=" + type + "&step5_log_agtwish=1&step5_log_agttalk=1&step5_log_agtcorp=1&step5_plan_agtwish=" + Uri.encode(mEd_intention.getText().toString())
                        + "&step5_plan_agttalk=" + Uri.encode(mEd_talk.getText().toString())
                        + "&step5_plan_agtcorp=" + Uri.encode(mEd_singing.getText().toString())
                        + "&step5_log_agtwishname=" + Uri.encode(mText_intention.getText().toString())
                        + "&step5_log_agtwishids=" + Uri.encode(step5_log_agtwishids)
                        + "&step5_log_agttalkname=" + Uri.encode(mText_talk.getText().toString())
                        + "&step5_log_agttalkids=" + Uri.encode(step5_log_agttalkids)
                        + "&step5_log_agtcorpname=" + Uri.encode(mText_singing.getText().toString())
                        + "&step5_log_agtcorpids=" + Uri.encode(step5_log_agtcorpids)
        ) {
        }.setHttpListener(new HttpListener<Bean_net>() {
            @Override
            public void onSuccess(Bean_net bean_net,
                                  Response<Bean_net> response) {
                // Only status 0 is acted on; any other status leaves the activity open with no
                // message shown.
                if (bean_net.status == 0) {
                    ToastUtil.show(mActivity, bean_net.msg);
                    // Sets the static change flag on AgentTaskListActivity before this screen
                    // closes.
                    AgentTaskListActivity.IS_CHANGE = true;
                    Intent intent = new Intent();  //往回传值
                    // The toolbar save (op 1) reports step 4 and the bottom button (op 2) reports
                    // step 5 in the result intent.
                    if (type == 1) {
                        intent.putExtra("step", 4);
                    } else {
                        intent.putExtra("step", 5);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }));
    }

    // 返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker changes nothing, and request codes other than 0 to 2 are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // Both returned strings drop their last character, so each must be non-null
                    // and non-empty or the call throws. For example, a 5-character id string keeps
                    // its first 4 characters. The field is updated before the label so saveData
                    // sends matching ids and names.
                    step5_log_agtwishname = data.getStringExtra("name").substring(0, data.getStringExtra("name").length() - 1);
                    step5_log_agtwishids = data.getStringExtra("id").substring(0, data.getStringExtra("id").length() - 1);
                    mText_intention.setText(step5_log_agtwishname);
                    break;
                case 1:
                    step5_log_agttalkname = data.getStringExtra("name").substring(0, data.getStringExtra("name").length() - 1);
                    step5_log_agttalkids = data.getStringExtra("id").substring(0, data.getStringExtra("id").length() - 1);
                    mText_talk.setText(step5_log_agttalkname);
                    break;
                case 2:
                    step5_log_agtcorpname = data.getStringExtra("name").substring(0, data.getStringExtra("name").length() - 1);
                    step5_log_agtcorpids = data.getStringExtra("id").substring(0, data.getStringExtra("id").length() - 1);
                    mText_singing.setText(step5_log_agtcorpname);
                    break;
            }
        }
    }
}

/*
 * Edits step four of an agent task: planned counts for 认筹 and 认购 and the customers picked for
 * each. findView loads prior values from the launching intent. The two picker rows start
 * TaskOneSelectAgentActivity with request codes 0 and 1, and onActivityResult stores the returned
 * names and ids. saveData validates the form and sends everything in one asynchronous request; on
 * status 0 it hands a step number back through setResult and finishes.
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

public class TaskFourthActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton img_btn;
    private TextView acbar_title, acbar_right;
    private LinearLayout mLl_raise, mLl_subscribe;
    private EditText mEd_raise_num, mEd_subscribe_num;
    private TextView mTex_complete_raise, mText_complete_subscribe;
    private Button mBtn_save;

    /**
     * Picked customer names and ids for each list. The ids go to the picker as player_id and into
     * the save request, and the names are shown in the two labels. The string extras can leave
     * these null when the intent lacks them.
     */
    private String step4_logordernames = "", step4_logorderids = "", step4_logbuynames = "", step4_logbuyids = "";
    /**
     * Planned counts from the intent, used only to prefill the edit boxes.
     */
    private int step4_planorders = 0, step4_planbuys = 0;
    /**
     * Task id, 0 when the extra is absent, sent in the save request.
     */
    private long task_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_fourth);
    }

    @Override
    public void findView() {
        // Missing int and long extras default to 0, so a new task opens with 0 in both count
        // boxes, which saveData rejects.
        task_id = getIntent().getLongExtra("task_id", 0);
        step4_logordernames = getIntent().getStringExtra("step4_logordernames");
        step4_logorderids = getIntent().getStringExtra("step4_logorderids");
        step4_logbuynames = getIntent().getStringExtra("step4_logbuynames");
        step4_logbuyids = getIntent().getStringExtra("step4_logbuyids");
        step4_planorders = getIntent().getIntExtra("step4_planorders", 0);
        step4_planbuys = getIntent().getIntExtra("step4_planbuys", 0);
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("第四步");
        acbar_right = (TextView) findViewById(R.id.acbar_right);
        acbar_right.setText("保存");
        acbar_right.setOnClickListener(this);
        mEd_raise_num = (EditText) findViewById(R.id.task_fourth_raise);
        mEd_raise_num.setText(step4_logordernames);
        mEd_raise_num.setText(String.valueOf(step4_planorders));
        mEd_subscribe_num = (EditText) findViewById(R.id.task_fourth_subscribe);
        mEd_subscribe_num.setText(step4_logbuynames);
        mEd_subscribe_num.setText(String.valueOf(step4_planbuys));

        // The labels show the picked names, and saveData requires them to be non-empty for op 2.
        mTex_complete_raise = (TextView) findViewById(R.id.task_fourth_complete_raise);
        mTex_complete_raise.setText(step4_logordernames);
        mTex_complete_raise.setOnClickListener(this);
        mText_complete_subscribe = (TextView) findViewById(R.id.task_fourth_complete_subscribe);
        mText_complete_subscribe.setText(step4_logbuynames);
        mText_complete_subscribe.setOnClickListener(this);
        mLl_raise = (LinearLayout) findViewById(R.id.task_fourth_complete_raise_ll);
        mLl_raise.setOnClickListener(this);
        mLl_subscribe = (LinearLayout) findViewById(R.id.task_fourth_complete_subscribe_ll);
        mLl_subscribe.setOnClickListener(this);
        mBtn_save = (Button) findViewById(R.id.agent_next_btn);
        mBtn_save.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            // The toolbar save sends op 1 (counts only); the bottom button sends op 2, which also
            // requires both customer lists.
            case R.id.acbar_right:
                saveData(1);
                break;
            case R.id.agent_next_btn:
                saveData(2);
                break;
            // Request code 0 routes the picker result to the 认筹 list in onActivityResult.
            case R.id.task_fourth_complete_raise_ll:
            case R.id.task_fourth_complete_raise:
                Intent intent = new Intent(this,
                        TaskOneSelectAgentActivity.class);
                intent.putExtra("player_id", step4_logorderids);
                // Unlike step five, the picker gets "cststatus" 30 (认筹) or 50 (认购) with isAgent
                // false, rather than "status" with isAgent true.
                intent.putExtra("cststatus", 30);
                intent.putExtra("isAgent", false);
                startActivityForResult(intent, 0);
                break;
            // Request code 1 routes the picker result to the 认购 list.
            case R.id.task_fourth_complete_subscribe_ll:
            case R.id.task_fourth_complete_subscribe:
                Intent intent2 = new Intent(this,
                        TaskOneSelectAgentActivity.class);
                intent2.putExtra("player_id", step4_logbuyids);
                intent2.putExtra("cststatus", 50);
                intent2.putExtra("isAgent", false);
                startActivityForResult(intent2, 1);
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
     * type is the op value sent to the server. Both ops require each count to parse to at least 1,
     * and op 2 also needs both labels filled. Checks stop at the first failure with a toast. For
     * example, "3" and "abc" fail on 认购, because "abc" parses to 0.
     */
    private void saveData(final int type) {
        if (type == 1) {
            if (parseCount(mEd_raise_num) < 1) {
                ToastUtil.show(this, "请填写认筹数量...");
                return;
            }
            if (parseCount(mEd_subscribe_num) < 1) {
                ToastUtil.show(this, "请填写认购数量...");
                return;
            }
        } else {
            if (parseCount(mEd_raise_num) < 1) {
                ToastUtil.show(this, "请填写认筹数量...");
                return;
            }
            if (parseCount(mEd_subscribe_num) < 1) {
                ToastUtil.show(this, "请填写认购数量...");
                return;
            }
            if (mTex_complete_raise.getText().toString().isEmpty()) {
                ToastUtil.show(this, "请选择认筹客户...");
                return;
            }
            if (mText_complete_subscribe.getText().toString().isEmpty()) {
                ToastUtil.show(this, "请选择认购客户...");
                return;
            }
        }
        // Counts are sent as the raw, URI-encoded box text, not as the parsed ints.
        // step4_logorders and step4_logbuys are fixed at 1 for both ops.
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net>(
                "http://api.example:777/taskgw/step4_log_op?task_id=" + task_id
                        + "&step4_logorders=1&step4_logbuys=1&op=" + type
                        + "&step4_planorders=" + Uri.encode(mEd_raise_num.getText().toString())
                        + "&step4_planbuys="
                        + Uri.encode(mEd_subscribe_num.getText().toString())
                        + "&step4_logordernames="
                        + Uri.encode(mTex_complete_raise.getText().toString())
                        + "&step4_logorderids=" + Uri.encode(step4_logorderids)
                        + "&step4_logbuynames="
                        + Uri.encode(mText_complete_subscribe.getText().toString())
                        + "&step4_logbuyids=" + Uri.encode(step4_logbuyids)
        ) {
        }.setHttpListener(new HttpListener<Bean_net>() {
            @Override
            public void onSuccess(Bean_net bean_net,
                                  Response<Bean_net> response) {
                // Only status 0 is handled; other statuses leave the screen open with no message
                // shown.
                if (bean_net.status == 0) {
                    ToastUtil.show(mActivity, bean_net.msg);
                    AgentTaskListActivity.IS_CHANGE = true;
                    // The intent names AgentTaskInfoActivity but is only passed to setResult, so
                    // it just carries the step extra back to the caller. Op 1 reports step 3 and
                    // op 2 reports step 4.
                    Intent intent = new Intent(mActivity, AgentTaskInfoActivity.class);  //往回传值
                    if (type == 1) {
                        intent.putExtra("step", 3);
                    } else {
                        intent.putExtra("step", 4);
                    }
                    TaskFourthActivity.this.setResult(RESULT_OK, intent);
                    TaskFourthActivity.this.finish();
                }
            }
        }));
    }

    // 返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the fields unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // The returned name and id strings each lose their last character, so both
                    // must be non-null and non-empty or the call throws. For example, a
                    // 4-character name string keeps its first 3 characters.
                    step4_logordernames = data.getStringExtra("name").substring(0, data.getStringExtra("name").length() - 1);
                    step4_logorderids = data.getStringExtra("id").substring(0, data.getStringExtra("id").length() - 1);
                    mTex_complete_raise.setText(step4_logordernames);
                    break;
                case 1:
                    step4_logbuynames = data.getStringExtra("name").substring(0, data.getStringExtra("name").length() - 1);
                    step4_logbuyids = data.getStringExtra("id").substring(0, data.getStringExtra("id").length() - 1);
                    mText_complete_subscribe.setText(step4_logbuynames);
                    break;
            }
        }
    }
}

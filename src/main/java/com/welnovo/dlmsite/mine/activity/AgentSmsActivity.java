/*
 * Lists agents in a checkable list and lets the user filter them by status, select agents one at a
 * time or all at once, and pass the selected phone numbers to the system SMS composer. Selection
 * is tracked in two places: each item's isTrue flag drives its checkbox, and phoneList holds the
 * mobiles to send, so the click handlers update both together. getAgtList refetches for the
 * current cststatus. On success it replaces the list and clears the selection and the check-all
 * state, so every filter change starts with nothing selected.
 */
package com.welnovo.dlmsite.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_Agent_List;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.mine.Adapter_AgentSms;
import com.welnovo.dlmsite.utils.SetDrawbleOrientationUtil;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AgentSmsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageButton mBtn_back;
    private TextView mText_title;
    private TextView mText_right;
    private TextView sms_send;
    private ListView list_cstmsm;
    private TextView radioButton_checkall;

    /**
     * Sent as the status query parameter; it starts at -1 and is then set from the chosen
     * action-sheet button.
     */
    int cststatus = -1;//经纪人状态筛选

    Adapter_AgentSms adapter_agentSms = null;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than reassigned.
     */
    private List<Bean_Agent_List.ItemsBean> list = new ArrayList<>();
    //已选中的经纪人手机号
    List<String> phoneList = new ArrayList<>();
    /**
     * Decides what the check-all button does on its next tap and matches its label; getAgtList
     * resets it to false.
     */
    private boolean ischeckall = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cstsms);
    }

    @Override
    public void findView() {
        mBtn_back = (ImageButton) findViewById(R.id.acbar_Back);
        mBtn_back.setOnClickListener(this);
        mText_title = (TextView) findViewById(R.id.acbar_title);
        mText_title.setText("群发经纪人短信");

        mText_right = (TextView) findViewById(R.id.acbar_right);
        SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, mText_right, R.mipmap.liebiao, 3);
        mText_right.setOnClickListener(this);

        sms_send = (TextView) findViewById(R.id.sms_send);
        sms_send.setOnClickListener(this);

        list_cstmsm = (ListView) findViewById(R.id.list_cstmsm);
        // The empty view is shown whenever the adapter has no items, including before the first
        // response arrives.
        list_cstmsm.setEmptyView(findViewById(R.id.empty));//空数据视图

        radioButton_checkall = (TextView) findViewById(R.id.radioButton_checkall);
        radioButton_checkall.setOnClickListener(this);

        adapter_agentSms = new Adapter_AgentSms(this, list);
        list_cstmsm.setAdapter(adapter_agentSms);
        list_cstmsm.setOnItemClickListener(this);

        // The first fetch runs with cststatus -1.
        getAgtList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.acbar_right:
                ActionSheet.createBuilder(this, getFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("全部", "新增", "洽谈", "签约")
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                // Maps button index to status: 0 gives -1, 1 gives 0, 2 gives 1
                                // and 3 gives 2. For example, the third button sets 1. The list is
                                // then refetched for whichever value is now set.
                                switch (index) {
                                    case 0:
                                        cststatus = -1;
                                        break;
                                    case 1:
                                        cststatus = 0;
                                        break;
                                    case 2:
                                        cststatus = 1;
                                        break;
                                    case 3:
                                        cststatus = 2;
                                        break;
                                    default:
                                        break;
                                }
                                getAgtList();
                            }
                        }).show();
                break;
            case R.id.radioButton_checkall:
                //全选
                if (list.size() == 0) {
                    break;
                }
                if (ischeckall) {
                    for (Bean_Agent_List.ItemsBean item : list) {
                        item.isTrue = false;
                        adapter_agentSms.notifyDataSetChanged();
                    }
                    phoneList.clear();
                    radioButton_checkall.setText("全选");
                    ischeckall = false;
                } else {
                    // phoneList is cleared before the mobiles are added, so numbers already picked
                    // by hand are not counted twice. For example, one manual pick followed by
                    // check-all over 3 items leaves exactly 3 entries.
                    phoneList.clear();
                    for (Bean_Agent_List.ItemsBean bean_bms : list) {
                        bean_bms.isTrue = true;
                        phoneList.add(bean_bms.agent_mobile);
                        adapter_agentSms.notifyDataSetChanged();
                    }
                    radioButton_checkall.setText("取消全选");
                    ischeckall = true;
                }
                break;
            case R.id.sms_send:
                //调用手机系统自带发信息的界面
                if (phoneList.size() == 0) {
                    // Nothing is sent when no agent is selected.
                    return;
                }
                // Joins the numbers with a separator after each one, so "a" and "b" become "a;b;".
                StringBuilder mobile = new StringBuilder();
                for (String phone : phoneList) {
                    mobile.append(phone).append(";");
                }
                // A view intent with the SMS MIME type opens the system message composer, with the
                // recipients filled in and the body left empty.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("address", mobile.toString());
                intent.putExtra("sms_body", "");
                intent.setType("vnd.android-dir/mms-sms");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on the adapter storing its Holder as each row's tag.
        Adapter_AgentSms.Holder holder = (Adapter_AgentSms.Holder) view.getTag();
        boolean orgcheck = holder.checkBox.isChecked();
        holder.checkBox.toggle();
        // orgcheck is flipped to match the state the checkbox has just been toggled to, and that
        // new state is written to the item.
        orgcheck = !orgcheck;
        list.get(position).isTrue = orgcheck;

        if (orgcheck) {
            phoneList.add(list.get(position).agent_mobile);
        } else {
            // Removing through the iterator lets entries be dropped during the loop without a
            // ConcurrentModificationException, and it removes every entry equal to this agent's
            // mobile.
            for (Iterator<String> it = phoneList.iterator(); it.hasNext(); ) {
                String phone = it.next();
                // 通过Iterator去遍历集合元素，并判断是否满足条件
                if (list.get(position).agent_mobile.equals(phone)) {
                    it.remove();
                }
            }
        }
    }

    public void getAgtList() {
        // The current filter is appended as the status parameter, so callers must set cststatus
        // before calling.
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Agent_List>>("http://api.example:777/agtgw/agtsimplelist?status=" + cststatus) {
                                           }
                .setHttpListener(new HttpListener<Bean_net<Bean_Agent_List>>() {
                    @Override
                    public void onSuccess(Bean_net<Bean_Agent_List> agent, Response<Bean_net<Bean_Agent_List>> response) {
                        // A non-zero status changes nothing, so the previous list and selection
                        // stay on screen.
                        if (agent.status == 0) {
                            list.clear();
                            phoneList.clear();
                            ischeckall = false;
                            radioButton_checkall.setText("全选");
                            list.addAll(agent.data.items);
                            adapter_agentSms.notifyDataSetChanged();
                        }
                    }
                }));
    }
}

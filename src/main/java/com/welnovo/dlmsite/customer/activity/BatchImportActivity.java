/*
 * Imports phone contacts as customers or as agents, chosen by the "type" intent extra. Contacts
 * are read in a background task, four fixed names are dropped, and the remaining names and numbers
 * are sent as two comma-joined strings to an existence-check endpoint. The returned items get
 * pinyin keys and are shown in a letter-indexed list where rows can be checked one by one or all
 * at once. The settings screen returns the import parameters through onActivityResult. Save sends
 * the checked names and numbers plus those parameters to the import endpoint and closes the
 * screen.
 */
package com.welnovo.dlmsite.customer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_Batch;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.contact.ContactUtil;
import com.welnovo.dlmsite.contact.Contact_bean;
import com.welnovo.dlmsite.contact.SideBar;
import com.welnovo.dlmsite.customer.adapter.Adapter_BatchImport;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.android.async.SimpleTask;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class BatchImportActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private SideBar sideBar;
    private List<Bean_Batch.ItemsBean> user_list = new ArrayList<>();
    private TextView mText_dialog;
    private Adapter_BatchImport adapter = null;
    private TextView title_img;   //设置
    private TextView acbar_title; //标题
    private ImageButton img_btn; //返回键
    /**
     * Selects the endpoints, the title, which settings extras are read and which import parameters
     * are sent.
     */
    private boolean type = false; //true：客户导入，false：经纪人导入
    private CheckBox checkbox;
    private Button mBtn_save;
    /**
     * Defaults sent with an import when the settings screen has not returned RESULT_OK;
     * is_selected is sent as focuswx.
     */
    private int cst_level = 0; //客户等级
    private int room_wishlevel = 0; //报备等级/预计报备楼盘等级
    private int is_selected = 1; //是否需要跟进
    private int agent_type = 0;  //经纪人类型
    private long ref_id = 0; //推荐人id
    private long source_int = 0; //来源


    /**
     * 显示界面，加载界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_import);
    }

    /**
     * 找控件，实例化，加载数据
     */
    @Override
    public void findView() {
        type = getIntent().getBooleanExtra("type", false);

        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);

        acbar_title = (TextView) findViewById(R.id.acbar_title);

        if (type) {
            acbar_title.setText("客户批量导入");
        } else {
            acbar_title.setText("经纪人批量导入");
        }

        title_img = (TextView) findViewById(R.id.acbar_right);
        title_img.setOnClickListener(this);
        title_img.setText("设置");

        mBtn_save = (Button) findViewById(R.id.batch_impotr_save_btn);
        mBtn_save.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.task_one_select_lv);
        adapter = new Adapter_BatchImport(this, user_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        mText_dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(mText_dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            @SuppressLint("NewApi")
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        checkbox = (CheckBox) findViewById(R.id.batch_import_checkbox);

        checkbox.setOnClickListener(this);

        Task_readLocalContact();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.acbar_right:
                Intent intent_setting = new Intent(this, BatchImportSettingActivity.class);
                // The same type flag is passed on, and request code 0 is what onActivityResult
                // checks for.
                intent_setting.putExtra("type", type);

                startActivityForResult(intent_setting, 0);
                break;
            case R.id.batch_import_checkbox:
                // The checkbox state after the click decides the action: checked marks every row
                // and unchecked clears every row, with the label switching accordingly.
                if (checkbox.isChecked()) {
                    checkbox.setText("全不选");
                    checkbox.setTextColor(ContextCompat.getColor(this, R.color.maincolor));

                    for (Bean_Batch.ItemsBean user_info : user_list) {
                        user_info.isTrue = true;

                        adapter.notifyDataSetChanged();
                    }


                } else {
                    checkbox.setText("全选");
                    checkbox.setTextColor(ContextCompat.getColor(this, R.color.black));

                    for (Bean_Batch.ItemsBean user_info : user_list) {
                        user_info.isTrue = false;

                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.batch_impotr_save_btn: //保存，上传
                traverseData(user_list);
                break;
        }
    }

    /**
     * 遍历要上传的联系人，把选中的姓名、号码分别，提交上去
     *
     * @param user_list 要上传的集合
     */
    private void traverseData(List<Bean_Batch.ItemsBean> user_list) {
        // Names and mobiles are appended in the same iteration, so the two strings stay paired by
        // position.
        StringBuilder names = new StringBuilder();
        StringBuilder mobiles = new StringBuilder();

        for (Bean_Batch.ItemsBean item_info : user_list) {
            if (item_info.isTrue) {
                names.append(item_info.name).append(",");
                mobiles.append(item_info.mobile).append(",");
            }
        }
        // Example: if A (111) and B (222) are checked, the strings "A,B," and "111,222," lose
        // their last comma, giving "A,B" and "111,222". With nothing checked, a toast is shown and
        // no request is sent.
        if (names.length() > 0) {
            upDataImport(names.substring(0, names.length() - 1), mobiles.substring(0, mobiles.length() - 1));
        } else {
            ToastUtil.show(this, "请至少选择一个...");
        }
    }

    /**
     * 读取本地联系人
     */
    private void Task_readLocalContact() {
        SimpleTask<ArrayList<Contact_bean>> simple = new SimpleTask<ArrayList<Contact_bean>>() {

            @Override
            protected ArrayList<Contact_bean> doInBackground() {
                // Contacts are read in doInBackground, and the result is handed to getNamePhone in
                // onPostExecute.
                return ContactUtil.getAllCallRecords(mActivity, false);
            }

            @Override
            protected void onPostExecute(ArrayList<Contact_bean> result) {
                getNamePhone(result);
            }
        };
        simple.execute();
    }

    /**
     * 获得要上传的姓名、号码
     *
     * @param result 获取本地联系人的data。
     */
    private void getNamePhone(ArrayList<Contact_bean> result) {
        // An empty contact list, or one where every contact is filtered out, sends no check
        // request, so the list stays empty.
        if (result.isEmpty()) {
            return;
        }
        StringBuilder names = new StringBuilder();
        StringBuilder mobiles = new StringBuilder();

        for (Contact_bean items_name : result) {
            // These four fixed contact names are never sent for checking.
            if (!items_name.contact_name.equals("钉钉免费电话") && !items_name.contact_name.equals("示例公司来电")
                    && !items_name.contact_name.equals("来电专线") && !items_name.contact_name.equals("示例公司客服")) {
                names.append(items_name.contact_name).append(",");
                mobiles.append(items_name.contact_mobile).append(",");
            }
        }

        if (names.length() > 0) {
            upDataCheck(names.substring(0, names.length() - 1), mobiles.substring(0, mobiles.length() - 1));
        }
    }


    /**
     * 请求接口检测，批量导入过数据
     *
     * @param names
     * @param mobiles
     */
    private void upDataCheck(String names, String mobiles) {
        String url;
        if (type) {
            // The mobiles and names are encoded first and then wrapped in literal brackets, with
            // both lists in the same order.
            url = "http://api.example:777/cstgw/cstexistcheck?mobiles=[" + encodeParam(mobiles) + "]&names=[" + encodeParam(names) + "]";
        } else {
            url = "http://api.example:777/agtgw/agtexistcheck?mobiles=[" + encodeParam(mobiles) + "]&names=[" + encodeParam(names) + "]";
        }
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Batch>>(url) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Batch>>() {

            @Override
            public void onSuccess(Bean_net<Bean_Batch> bean, Response<Bean_net<Bean_Batch>> response) {
                if (bean.status == 0) {
                    // Items up to data.total get a pinyin key from their name before being added
                    // to user_list.
                    for (int i = 0; i < bean.data.total; i++) {
                        bean.data.items.get(i).contact_pinyin = ContactUtil.str2pinyin(bean.data.items.get(i).name);
                        user_list.add(bean.data.items.get(i));
                    }
                    // user_list is replaced by the list built from the returned items and passed
                    // to the adapter, so later clicks and saves use the same list the adapter
                    // shows.
                    user_list = ContactUtil.getBatchCallRecords(bean.data.items);
                    adapter.updateListView(user_list); //更新列表
                }
            }
        }));
    }

    /**
     * 请求接口批量导入数据（上传）
     *
     * @param names
     * @param mobiles
     */
    private void upDataImport(String names, String mobiles) {
        String url;
        if (type) {
            // The customer import sends level, wish level, source, referrer and follow flag. The
            // agent import below sends agent_type instead of the two levels.
            url = "http://api.example:777/cstgw/cstimport?mobiles=[" + encodeParam(mobiles) + "]&names=[" + encodeParam(names) + "]&cst_level=" + cst_level + "&room_wishlevel=" + room_wishlevel + "&cst_source=" + source_int + "&ref_id=" + ref_id + "&focuswx=" + is_selected;
        } else {
            url = "http://api.example:777/agtgw/agtimport?mobiles=[" + encodeParam(mobiles) + "]&names=[" + encodeParam(names) + "]&cst_source=" + source_int + "&agent_type=" + agent_type + "&ref_id=" + ref_id + "&focuswx=" + is_selected;
        }
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net>(url) {
        }.setHttpListener(new HttpListener<Bean_net>() {
            @Override
            public void onSuccess(Bean_net bean_net, Response<Bean_net> response) {
                // A non-zero status keeps the screen open with no message; failure shows a toast
                // and closes it.
                if (bean_net.status == 0) {
                    ToastUtil.show(mActivity, bean_net.msg);
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net> response) {
                ToastUtil.show(mActivity, "上传失败...");
                finish();
            }
        }));
    }


    /**
     * UTF-8 is supported on every Java platform, so the checked exception cannot occur in practice
     * and is only rethrown unchecked.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * ListView点击监听
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's tag is the adapter's Holder; its checkbox is toggled and copied to the item at
        // the same position, which assumes the adapter's order matches user_list.
        Adapter_BatchImport.Holder holder = (Adapter_BatchImport.Holder) view.getTag();

        holder.checkBox.toggle();
        user_list.get(position).isTrue = holder.checkBox.isChecked();

    }



    /**
     * 监听另一页面，传值过来的监听
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to request code 0 updates the import parameters. Missing extras
        // fall back to 0, or to 1 for is_selected.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (type) {
                cst_level = data.getIntExtra("level_int", 0); //客户等级
                room_wishlevel = data.getIntExtra("wishlevel_int", 0); //预计报备楼盘等级
            } else {
                agent_type = data.getIntExtra("agent_type", 0); //经纪人类型
            }
            source_int = data.getLongExtra("source_int", 0); //来源
            ref_id = data.getLongExtra("ref_id", 0); //推荐人id
            is_selected = data.getIntExtra("is_selected", 1); //是否需要跟进
        }
    }


}

/*
 * Creates a new customer or edits an existing one, depending on the from_type intent extra. Edit
 * mode prefills the form from a serialized customer bean and posts to the update endpoint, while
 * agent-referral mode and plain mode post to the add endpoint. findView reads the intent, binds
 * the views and picks the mode. The action sheets, the contact picker and the source picker write
 * their choices into bean_customer and the labels. On save, unHaveEmpty validates the form, then
 * uodate copies the text fields into bean_customer, builds a URL-encoded form and posts it
 * asynchronously; the screen closes once the request ends without an exception.
 */
package com.welnovo.dlmsite.customer.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_Cst_Info;
import com.welnovo.dlmsite.bean.Bean_Customer;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.contact.ContactActivity;
import com.welnovo.dlmsite.utils.IdCard;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.litesuits.http.utils.HexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;

/**
 * 新建 / 修改客户
 */
public class AddCustomerActivty extends BaseActivity implements View.OnClickListener, ActionSheet.ActionSheetListener {

    private TextView acbar_title;
    private ImageButton img_btn;
    private EditText mEd_name, mEd_phone, mEd_address, mEd_idCard, mEd_note;
    private LinearLayout mLl_level, mLl_purpos, mLl_cus_from, mLl_idcard;
    private TextView mText_level, mText_purpos, mText_from;
    private Button mBtn_contact_import;
    private Button mBtn_add_cus_save;
    /**
     * Holds the values posted on save: action-sheet codes, source and referral ids from the source
     * picker, room fields copied in edit mode, and the text fields copied in uodate.
     */
    private Bean_Customer bean_customer = new Bean_Customer();
    /**
     * 100 代表修改已有客户
     * 102 代表代理商推荐
     * 其他 代表新建
     */
    private int from_type = 0;
    /**
     * Existing customer passed as the "bean" extra; only edit mode reads it (initData and uodate),
     * and there it must be non-null.
     */
    private Bean_Cst_Info bean;
    /**
     * Id from the intent, defaulting to 0; sent as cst_id when editing and as ref_id in agent
     * mode.
     */
    private long cst_id = 0;
    /**
     * Label lookup keyed by integer code; findView replaces both initial maps with ones built from
     * the ListMessage arrays.
     */
    private Map<Integer, String> map_level = new Hashtable<Integer, String>();
    private Map<Integer, String> map_buy_intention = new HashMap<Integer, String>();
    public static final int FROM_INFO = 100;
    public static final int FROM_OTHER = 101;
    public static final int FROM_AGANT = 102;
    /**
     * Endpoint chosen in findView: the update endpoint when editing, the add endpoint otherwise.
     */
    private String url = "";
    private CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window so the focused field stays above the keyboard instead of resizing the
        // form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_addcus);
    }

    @Override
    public void findView() {

        bean = (Bean_Cst_Info) getIntent().getExtras().getSerializable("bean");
        from_type = getIntent().getIntExtra("from_type", 0);
        cst_id = getIntent().getLongExtra("cst_id", 0);
        map_level = ListMessage.getMap_keyint(ListMessage.Cst_Level_arr, ListMessage.Cst_Level_str);
        map_buy_intention = ListMessage.getMap_keyint(ListMessage.Cst_Buy_arr, ListMessage.Cst_Buy_str);
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("新增客户");
        mEd_name = (EditText) findViewById(R.id.name_ed);
        mEd_phone = (EditText) findViewById(R.id.phone_ed);
        mEd_address = (EditText) findViewById(R.id.address_ed);
        mEd_idCard = (EditText) findViewById(R.id.idcard_ed);
        mText_from = (TextView) findViewById(R.id.cus_from_tv);
        mEd_note = (EditText) findViewById(R.id.note_edit);
        mText_purpos = (TextView) findViewById(R.id.add_cst_purpos_text);
        mLl_purpos = (LinearLayout) findViewById(R.id.add_cst_purpos_ll);
        mLl_purpos.setOnClickListener(this);
        mLl_level = (LinearLayout) findViewById(R.id.add_cst_level_ll);
        mLl_level.setOnClickListener(this);
        mText_level = (TextView) findViewById(R.id.add_cst_level_text);
        mLl_idcard = (LinearLayout) findViewById(R.id.add_cst_idcard_ll);
        mBtn_contact_import = (Button) findViewById(R.id.agent_import);
        mBtn_contact_import.setVisibility(View.VISIBLE);
        mBtn_contact_import.setOnClickListener(this);
        mBtn_add_cus_save = (Button) findViewById(R.id.add_cus_save_btn);
        mBtn_add_cus_save.setOnClickListener(this);
        mLl_cus_from = (LinearLayout) findViewById(R.id.include_cus_from_text);
        checkBox = (CheckBox) findViewById(R.id.add_cst_checkbox);
        // Three modes: edit keeps the phone fixed and hides contact import; agent referral shows
        // the passed name as the source with cst_source 1; any other value is a plain new
        // customer.
        if (from_type == FROM_INFO) {
            // The phone number is the one text field the user cannot focus by touch when modifying
            // an existing customer.
            mEd_phone.setFocusableInTouchMode(false);
            acbar_title.setText(bean.cst_name);
            url = "http://server.example:777/cstgw/cstupdate";
            mBtn_contact_import.setVisibility(View.INVISIBLE);
            initData();
        } else if (from_type == FROM_AGANT) {
            mText_from.setText(getIntent().getStringExtra("name"));
            acbar_title.setText("新增客户");
            // Agent mode always sends source code 1, because onClick never opens the source picker
            // in this mode.
            bean_customer.cst_source = 1;
            url = "http://server.example:777/cstgw/cstadd";
            // The listener is attached, but onClick skips the source picker while from_type is
            // FROM_AGANT.
            mLl_cus_from.setOnClickListener(this);
        } else {
            acbar_title.setText("新增客户");
            mLl_cus_from.setOnClickListener(this);
            url = "http://server.example:777/cstgw/cstadd";
        }
    }

    /**
     * Prefills the form from bean. It copies the room and level codes into bean_customer so a save
     * sends them back, since this screen has no controls for room type, price or area.
     */
    private void initData() {
        // Only the text before the first space is shown as the name, e.g. "ab cd" becomes "ab";
        // uodate applies the same cut when editing.
        if (bean.cst_name.contains(" ")) {
            int index = bean.cst_name.indexOf(" ");
            mEd_name.setText(bean.cst_name.substring(0, index));
        } else {
            mEd_name.setText(bean.cst_name);
        }
        // With an id card already on file the id-card row is hidden, and uodate then sends the
        // stored value instead of the field.
        if (!bean.cst_idcard.isEmpty()) {
            mLl_idcard.setVisibility(View.GONE);
        }
        mEd_phone.setText(bean.cst_mobile);
        mEd_address.setText(bean.cst_address);
        mEd_note.setText(bean.cst_note);
        // Labels come from the code-to-text maps, so a code missing from a map leaves the label
        // blank.
        mText_purpos.setText(map_buy_intention.get(bean.room_wishlevel));
        bean_customer.room_wishlevel = bean.room_wishlevel;
        bean_customer.room_type = bean.room_type;
        bean_customer.room_price = bean.room_price;
        bean_customer.room_area = bean.room_area;
        mText_level.setText(map_level.get(bean.cst_level));
        bean_customer.cst_level = bean.cst_level;
        mText_from.setText(bean.cst_sourcename);
        mEd_note.setText(bean.cst_note);
        // Any value other than 1 leaves the box unchecked.
        if (bean.cst_hasweixin == 1) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.add_cus_save_btn:
                uodate();
                break;
            // Opens the source picker with request code 0; onActivityResult tells its reply apart
            // from the contact picker's by result code.
            case R.id.include_cus_from_text:
                if (from_type != FROM_AGANT) {
                    Intent cst_source = new Intent(this, CstSourceActivity.class);
                    startActivityForResult(cst_source, 0);
                }
                break;
            case R.id.agent_import:
                // The contact picker starts only once READ_CONTACTS is granted; on denial the
                // library shows the denied message and nothing else happens here.
                new TedPermission(this)
                        .setDeniedMessage("您选择了拒绝通讯录权限，请在【设置】 ☞ 【权限】里面打开【通讯录】读取权限")
                        .setPermissions(Manifest.permission.READ_CONTACTS)
                        .setDeniedCloseButtonText("关闭")
                        .setGotoSettingButtonText("去设置权限")
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                Intent intent = new Intent(mActivity, ContactActivity.class);
                                startActivityForResult(intent, 0);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            }
                        })
                        .check();
                break;
            case R.id.add_cst_purpos_ll:
                // The first argument becomes the sheet tag, which onOtherButtonClick uses to tell
                // the lists apart: 1 for the Cst_Buy list, 5 for the Cst_Level list.
                clickSheet(1, ListMessage.Cst_Buy_str);
                break;
            case R.id.add_cst_level_ll:
                clickSheet(5, ListMessage.Cst_Level_str);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the given labels as a cancelable action sheet tagged with the numeric type, with this
     * activity as listener.
     */
    private void clickSheet(int type, String[] showArray) {
        ActionSheet.createBuilder(this, getFragmentManager())
                .setTag("" + type)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(showArray)
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        String showValue = "";
        int intValue;
        TextView textView = null;
        // clickSheet set the tag from the int type, so parsing it recovers 1 or 5.
        int tag = Integer.parseInt(actionSheet.getTag());
        switch (tag) {
            case 1:
                showValue = ListMessage.Cst_Buy_str[index];
                intValue = ListMessage.Cst_Buy_arr[index];
                bean_customer.room_wishlevel = intValue;
                textView = mText_purpos;
                break;
            case 5:
                showValue = ListMessage.Cst_Level_str[index];
                intValue = ListMessage.Cst_Level_arr[index];
                bean_customer.cst_level = intValue;
                textView = mText_level;
                break;
        }
        textView.setText(showValue);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                mEd_name.setText(data.getStringExtra("contact_name"));
                mEd_phone.setText(data.getStringExtra("contact_mobile"));
            } else if (resultCode == FROM_OTHER) {
                // Missing extras leave 0 in both ids.
                bean_customer.ref_id = data.getLongExtra("ref_id", 0);
                bean_customer.cst_source = data.getLongExtra("cst_source", 0);
                mText_from.setText(data.getStringExtra("name"));
            }
        }
    }

    /**
     * Runs only when validation passes. Mode-specific pairs are added first, then the fields
     * common to all modes, and the list is posted as the form body.
     */
    private void uodate() {
        if (unHaveEmpty()) {
            bean_customer.cst_mobile = mEd_phone.getText().toString();
            bean_customer.cst_address = mEd_address.getText().toString();
            // The id card is sent as the hex of its bytes in the platform default charset, e.g.
            // "12" becomes "3132"; an empty field gives an empty string.
            bean_customer.cst_idcard = HexUtil.encodeHexStr(mEd_idCard.getText().toString().getBytes());
            bean_customer.cst_note = mEd_note.getText().toString();
            bean_customer.cst_hasweixin = checkBox.isChecked() ? 1 : 0;
            LinkedList<NameValuePair> pList = new LinkedList<NameValuePair>();
            if (from_type == FROM_INFO) {
                String name = mEd_name.getText().toString();
                if (name.contains(" ")) {
                    int index = name.indexOf(" ");
                    bean_customer.cst_name = name.substring(0, index);
                } else {
                    bean_customer.cst_name = mEd_name.getText().toString();
                }
                // A stored id card is kept because its field was hidden; the typed one is used
                // only when none was on file.
                if (bean.cst_idcard.isEmpty()) {
                    pList.add(new NameValuePair("cst_idcard", bean_customer.cst_idcard));
                } else {
                    pList.add(new NameValuePair("cst_idcard", bean.cst_idcard));
                }
                pList.add(new NameValuePair("cst_id", String.valueOf(cst_id)));
            } else if (from_type == FROM_AGANT) {
                bean_customer.cst_name = mEd_name.getText().toString();
                // In agent mode the intent's cst_id is the referrer and goes out as ref_id.
                pList.add(new NameValuePair("ref_id", String.valueOf(cst_id)));
                pList.add(new NameValuePair("cst_idcard", bean_customer.cst_idcard));
                pList.add(new NameValuePair("cst_source", String.valueOf(bean_customer.cst_source)));
            } else {
                // ref_id and cst_source carry what the source picker returned, otherwise the
                // values bean_customer started with.
                pList.add(new NameValuePair("ref_id", String.valueOf(bean_customer.ref_id)));
                pList.add(new NameValuePair("cst_idcard", bean_customer.cst_idcard));
                bean_customer.cst_name = mEd_name.getText().toString();
                pList.add(new NameValuePair("cst_source", String.valueOf(bean_customer.cst_source)));
            }
            pList.add(new NameValuePair("cst_name", bean_customer.cst_name));
            pList.add(new NameValuePair("cst_mobile", bean_customer.cst_mobile));
            pList.add(new NameValuePair("cst_address", bean_customer.cst_address));
            pList.add(new NameValuePair("cst_note", bean_customer.cst_note));
            pList.add(new NameValuePair("room_wishlevel", String.valueOf(bean_customer.room_wishlevel)));
            pList.add(new NameValuePair("room_area", String.valueOf(bean_customer.room_area)));
            pList.add(new NameValuePair("room_type", String.valueOf(bean_customer.room_type)));
            pList.add(new NameValuePair("room_price", String.valueOf(bean_customer.room_price)));
            pList.add(new NameValuePair("cst_level", String.valueOf(bean_customer.cst_level)));
            pList.add(new NameValuePair("cst_hasweixin", String.valueOf(bean_customer.cst_hasweixin)));

            // Posts the pairs as a URL-encoded form and parses the JSON reply into Bean_net.
            JsonRequest<Bean_net> jsonRequest = new JsonRequest<Bean_net>(url, Bean_net.class);
            jsonRequest.setMethod(HttpMethods.Post);
            jsonRequest.setHttpBody(new UrlEncodedFormBody(pList));
            jsonRequest.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            DlmSiteApp.g_liteHttp.executeAsync(jsonRequest.setHttpListener(new HttpListener<Bean_net>() {
                @Override
                public void onSuccess(Bean_net bean, Response<Bean_net> response) {
                    // The server's msg is shown for any successful response, whatever it says.
                    ToastUtil.show(mActivity, bean.msg);
                }

                @Override
                public void onFailure(HttpException e, Response<Bean_net> response) {
                    ToastUtil.show(mActivity, "保存失败，请检查网络后重试");
                }

                @Override
                public void onEnd(Response<Bean_net> response) {
                    // onEnd runs after either callback. The activity closes only when there was no
                    // exception, so after a failure the form stays open for another try.
                    if (response.getException() == null) {
                        finish();
                    }
                }
            }));
        }
    }

    /**
     * Returns true when the name and phone are filled and the id card is either blank or passes
     * IdCard.IDCardValidate on its lowercased text. The code treats an empty result as valid and
     * shows any other result as the error toast; each failure shows a toast and returns false.
     */
    private boolean unHaveEmpty() {
        boolean flag = false;
        if (mEd_name.getText().length() < 1 || mEd_phone.getText().length() < 1) {
            ToastUtil.show(this, "请把姓名电话填上哦");
            return flag;
        }
        if (mEd_idCard.getText().toString().length() > 0) {
            String result = IdCard.IDCardValidate(mEd_idCard.getText().toString().toLowerCase());
            if (!result.equals("")) {
                ToastUtil.show(this, result);
                return flag;
            }
        }
        flag = true;
        return flag;
    }
}

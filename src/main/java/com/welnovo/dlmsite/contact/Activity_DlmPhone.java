/*
 * Dialer screen that lets the user pick a number from one of three contact sources (customers or
 * agents fetched from the server, or the device address book) or type one on an on-screen keypad,
 * and then place the call through a server call service. isLocal and isCst choose the source.
 * switchView loads that source and points mContact_using, the shared SortAdapter and mListView_cur
 * at it, and filterData narrows it by number prefix as the user types. The minute balance fetched
 * in findView decides in call whether the call goes through the server or offers the system dialer
 * instead. A call-state listener registered in findView and removed in onDestroy closes the
 * waiting dialog when the phone state changes.
 */
package com.welnovo.dlmsite.contact;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_Agent_List;
import com.welnovo.dlmsite.bean.Bean_AllCustomer;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.StringUtils;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.litesuits.android.async.SimpleTask;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_DlmPhone extends BaseActivity implements View.OnClickListener {

    private TextView acbar_title;
    private ImageButton img_btn;
    AlertDialog alertDialog;
    ImageView imageView;
    /**
     * Remaining call minutes from the server. It stays 0 until netcalltime's response arrives, and
     * call treats 0 as no balance, so a call attempted before then takes the system-dialer path.
     */
    int calllefttime;
    private LoadingView mLoadingView;
    private Button mBtn_hideboard,mBtn_Local,mBtn_Cst,mBtn_agt;
    private Button mBtn_showboard;
    private LinearLayout mLin_Actionbar,mLin_select,mLin_keyboard;
    private TextView mText_Local,mText_Cst,mText_dialog,mText_agt;
    private EditText mEdit_phone;
    String mPhone;
    private Button mBtn_phecall,mBtn_phedelete;
    private SideBar sideBar;
    private Button mBtn_numJ,mBtn_numX,mBtn_num0,mBtn_num9,mBtn_num8,mBtn_num7,mBtn_num6,mBtn_num5,mBtn_num4,mBtn_num3,mBtn_num2,mBtn_num1;
    /**
     * Built at construction while the named button fields are still null, so every slot starts as
     * null. findView fills each slot with the button whose id sits at the same index in mId_nums.
     */
    private Button[] mBtn_nums = {mBtn_num1,mBtn_num2,mBtn_num3,mBtn_num4,mBtn_num5,mBtn_num6,mBtn_num7,mBtn_num8,mBtn_num9,mBtn_num0,mBtn_numJ,mBtn_numX};
    private int[] mId_nums = {R.id.btn_phonenum1,R.id.btn_phonenum2,R.id.btn_phonenum3,R.id.btn_phonenum4,R.id.btn_phonenum5,R.id.btn_phonenum6,R.id.btn_phonenum7,
            R.id.btn_phonenum8,R.id.btn_phonenum9,R.id.btn_phonenum0,R.id.btn_phonenumj,R.id.btn_phonenumx};
    /**
     * Source selector: when isLocal is true the device address book is used; otherwise isCst picks
     * customers (true) or agents (false).
     */
    private boolean isLocal = false;
    private int type_local = 0;
    private boolean isCst = true;

    SortAdapter mAdapter=null;
    private ArrayList<Contact_bean> mContact_local = null;
    private ArrayList<Contact_bean> mContact_cst = new ArrayList<Contact_bean>();
    private ArrayList<Contact_bean> mContact_agt = new ArrayList<Contact_bean>();
    private ArrayList<Contact_bean> mContact_filter = new ArrayList<Contact_bean>();
    /**
     * The list the adapter currently shows, which the item-click handlers index by position. It
     * aliases one of the source lists or mContact_filter, so clearing it clears whichever list it
     * points to.
     */
    private ArrayList<Contact_bean> mContact_using = mContact_cst;
    ListView mListView_local = null;
    ListView mListView_cst = null;
    /**
     * The visible list view, whose background and scroll position the keypad and sidebar code
     * change. switchView keeps it in step with isLocal.
     */
    ListView mListView_cur = null;
    private OnePhoneStateListener mPhoneStateListener = null;
    /**
     * Number of keypad buttons (12). It is set in findView, and onClick reuses it to match key
     * ids.
     */
    public int size = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_freecall);
    }

    @Override
    public void findView() {
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        mLin_Actionbar = (LinearLayout)findViewById(R.id.actionbar);
        mLin_select = (LinearLayout)findViewById(R.id.layout_select);
        mEdit_phone = (EditText)findViewById(R.id.edit_Phone);
        mBtn_Cst = (Button)findViewById(R.id.select_OneBto);
        mBtn_Cst.setOnClickListener(this);
        mBtn_Local = (Button)findViewById(R.id.select_TwoBto);
        mBtn_Local.setOnClickListener(this);
        mBtn_agt=(Button)findViewById(R.id.select_AgtBto);
        mBtn_agt.setOnClickListener(this);
        mText_Cst=(TextView)findViewById(R.id.select_FirstLine);
        mText_Local=(TextView)findViewById(R.id.select_LastLine);
        mText_agt=(TextView)findViewById(R.id.select_AgtLine);
        mLin_keyboard = (LinearLayout)findViewById(R.id.layout_callboard);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        mText_dialog = (TextView) findViewById(R.id.dialog);
        mBtn_showboard = (Button)findViewById(R.id.btn_showboard);
        mBtn_showboard.setOnClickListener(this);
        mBtn_hideboard = (Button)findViewById(R.id.btn_pheboardhide);
        mBtn_hideboard.setOnClickListener(this);
        mBtn_phedelete = (Button)findViewById(R.id.btn_phedelete);
        mBtn_phedelete.setOnClickListener(this);
        mBtn_phecall = (Button)findViewById(R.id.btn_phephonecall);
        mBtn_phecall.setOnClickListener(this);
        size = mBtn_nums.length;
        // Index i pairs button slot i with id i, and onClick's digit branch relies on the same
        // pairing.
        for(int i =0; i < size; i++){
            mBtn_nums[i] = (Button)findViewById(mId_nums[i]);
            mBtn_nums[i].setOnClickListener(this);
        }
        // One adapter serves both list views, and its rows always follow mContact_using through
        // updateListView.
        mAdapter=new SortAdapter(mActivity, mContact_using);
        mListView_local = (ListView)findViewById(R.id.contactList);
        mListView_local.setAdapter(mAdapter);
        mListView_local.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Copies the tapped local contact's contact_onlynumber into the input, then
                // switches to keypad mode: it hides the selector, sidebar, action bar and
                // show-keyboard button and dims the list. btn_pheboardhide reverses every one of
                // these steps. The position is valid only while mContact_using matches what the
                // adapter shows.
                mEdit_phone.setVisibility(View.VISIBLE);
                mEdit_phone.setText(mContact_using.get(position).contact_onlynumber);
                mEdit_phone.requestFocus();
                mEdit_phone.setSelection(mEdit_phone.getText().length());
                mLin_select.setVisibility(View.GONE);
                sideBar.setVisibility(View.GONE);
                mListView_cur.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.cutline_7dp));
                mLin_keyboard.setVisibility(View.VISIBLE);
                mLin_Actionbar.setVisibility(View.GONE);
                mBtn_showboard.setVisibility(View.GONE);
            }

        });

        mListView_cst = (ListView)findViewById(R.id.cstList);
        mListView_cst.setAdapter(mAdapter);
        mListView_cst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Works like the local handler but takes contact_mobile, and it disables the list
                // so a second tap cannot replace the number. delete and the hide button enable the
                // list again.
                mEdit_phone.setVisibility(View.VISIBLE);
                mEdit_phone.setText(mContact_using.get(position).contact_mobile);
                mEdit_phone.requestFocus();
                mEdit_phone.setSelection(mEdit_phone.getText().length());
                mLin_select.setVisibility(View.GONE);
                sideBar.setVisibility(View.GONE);
                mListView_cst.setEnabled(false);
                mListView_cur.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.cutline_7dp));
                mLin_keyboard.setVisibility(View.VISIBLE);
                mLin_Actionbar.setVisibility(View.GONE);
                mBtn_showboard.setVisibility(View.GONE);
            }

        });


        // Must be assigned before any click, since both item handlers and the sidebar read it;
        // switchView below may reassign it.
        mListView_cur = mListView_cst;

        mLoadingView = (LoadingView) findViewById(R.id.loading);
        // Starts the balance request, then loads the customer list as the first tab, because isCst
        // starts true.
        netcalltime();
        isLocal = false;
        switchView();

        TelephonyManager phoneMgr = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        mPhoneStateListener = new OnePhoneStateListener();
        // Registers for call-state changes so that OnePhoneStateListener can close the waiting
        // dialog opened by call.
        phoneMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        //----------侧边快速索引添加函数----------
        sideBar.setTextView(mText_dialog);

        //设置右侧[A-Z]快速导航栏触摸监听  
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener(){
            @Override
            @SuppressLint("NewApi")
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置  
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection returns -1 when no row starts with the touched letter, and
                // in that case the list is left where it is.
                if (position != -1) {
                    mListView_cur.setSelection(position);
                }
            }
        });

        // Each edit filters the current source again. beforeTextChanged runs with the text before
        // the edit and afterTextChanged with the text after it, so the last call leaves the list
        // matching the new text.
        mEdit_phone.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                //根据输入框输入值的改变来过滤搜索
                filterData(s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //根据输入框输入值的改变来过滤搜索
                filterData(s.toString());
            }

        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // An empty current list, for example after onPause cleared it, triggers a reload of the
        // selected source.
        if(mContact_using.size() == 0)
            switchView();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.acbar_Back:{
                mActivity.finish();
            }
            break;
            case R.id.btn_pheboardhide:
                mLin_select.setVisibility(View.VISIBLE);
                mEdit_phone.setVisibility(View.GONE);
                // Clearing the text sends an empty string to filterData, which ignores it, so the
                // code below restores the full list for the selected source explicitly.
                mEdit_phone.setText("");
                mBtn_showboard.setVisibility(View.VISIBLE);
                sideBar.setVisibility(View.VISIBLE);
                mLin_keyboard.setVisibility(View.GONE);
                mListView_cur.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
                mLin_Actionbar.setVisibility(View.VISIBLE);
                mListView_cst.setEnabled(true);
                mListView_local.setEnabled(true);
                if(isLocal)
                {
                    mContact_using = mContact_local;
                    mAdapter.updateListView(mContact_local);
                }
                else
                {
                    if(isCst)
                    {
                        mContact_using = mContact_cst;
                    }
                    else{
                        mContact_using = mContact_agt;
                    }
                    mAdapter.updateListView(mContact_using);
                }
                break;
            case R.id.btn_phephonecall:
                // validatePhone also stores the cleaned number in mPhone, which is what gets
                // dialled.
                if(validatePhone()== true)
                    call(mPhone);
                break;
            case R.id.btn_phedelete:
                delete();
                break;
            case R.id.btn_showboard:
                mLin_select.setVisibility(View.GONE);
                mEdit_phone.setVisibility(View.VISIBLE);
                mBtn_showboard.setVisibility(View.GONE);
                sideBar.setVisibility(View.GONE);
                mLin_keyboard.setVisibility(View.VISIBLE);
                mListView_cur.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.cutline_7dp));
                mLin_Actionbar.setVisibility(View.GONE);
                break;
            case R.id.select_OneBto:
                isCst = true;
                isLocal = false;
                switchView();
                break;
            case R.id.select_AgtBto:
                isCst = false;
                isLocal = false;
                switchView();
                break;
            case R.id.select_TwoBto:
                isLocal = true;
                switchView();
                break;
            default:
                // Keypad digits: the clicked id is matched against mId_nums and the button's tag
                // text is inserted, but only while the input holds fewer than 11 characters. With
                // 11 already typed, further key presses are ignored.
                for(int i = 0; i< size;i++)
                {
                    if(v.getId() == mId_nums[i])
                    {
                        if((mEdit_phone.getText().length()) < 11)
                            input(v.getTag().toString());
                    }
                }
                break;
        }
    }

    /**
     * Fetches the remaining minutes asynchronously. On success it reads data.leftmin into
     * calllefttime and shows the value in the title. A malformed body is only logged, and
     * calllefttime keeps its previous value.
     */
    private void netcalltime() {
        String callurl = "http://gateway.example:777/usergw/leftmin";

        DlmSiteApp.g_liteHttp.executeAsync(new StringRequest(callurl) {
        }.setHttpListener(new HttpListener<String>() {

            @Override
            public void onSuccess(String s, Response<String> response) {
                JSONObject jsonpObject;
                try {
                    jsonpObject = (new JSONObject(s)).getJSONObject("data");
                    calllefttime = jsonpObject.getInt("leftmin");
                    acbar_title.setText("剩余通话时间  "+calllefttime +"分钟");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Removes surrounding whitespace and every space and dash before checking. For example, "
     * 138-0000 1111 " becomes "13800001111", while input made only of spaces and dashes becomes
     * blank and shows a toast.
     */
    private boolean validatePhone(){
        boolean valid = false;
            mPhone = mEdit_phone.getText().toString().trim()
                    .replace(" ", "").replace("-", "");
            if (StringUtils.isBlank(mPhone)) {
                Toast.makeText(mActivity, "请输入手机号码", Toast.LENGTH_SHORT).show();
            }else{
                valid = true;
            }
        return valid;
    }

    private void input(String num){
        // Inserts at the cursor rather than appending. For example, with text "138", cursor at 1
        // and num "5", the result is "1" + "5" + "38" = "1538" with the cursor moved to 2. The
        // second getSelectionStart call still returns index because the text has not changed yet.
        int index = mEdit_phone.getSelectionStart();
        String temp = mEdit_phone.getText().toString();
        mEdit_phone.setText(String.valueOf(temp.substring(0, index)+ num + temp.substring(mEdit_phone.getSelectionStart(), temp.length())));
        mEdit_phone.setSelection(index + 1,index + 1);

    }

    private void delete(){
        // Removes the character before the cursor. For example, with "1538" and the cursor at 3,
        // "15" + "8" gives "158" and the cursor goes to 2. At index 0 nothing is removed, but the
        // list is still re-enabled.
        int index = mEdit_phone.getSelectionStart();
        if(index > 0){
            String temp = mEdit_phone.getText().toString();
            mEdit_phone.setText(String.valueOf(temp.substring(0, index - 1)+ temp.substring(mEdit_phone.getSelectionStart(), temp.length())));
            mEdit_phone.setSelection(index - 1,index - 1);
        }
        if(isLocal)
            mListView_local.setEnabled(true);
        else
            mListView_cst.setEnabled(true);
    }


    private void call(final String num) {
        // A zero balance, including the case where the balance has not loaded yet, asks whether to
        // use the device dialer instead of the server call.
        if(calllefttime == 0){
            AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.clearcache_dialog);
            Button confirm_dialog = (Button) window.findViewById(R.id.confirm_dialog);
            Button dismiss = (Button) window.findViewById(R.id.dismiss);

            TextView tv_dialog_title = (TextView) window.findViewById(R.id.tv_dialog_title);
            tv_dialog_title.setText("您的时长已用完，请充值\n"+"是否用本机直接拨打？");
            confirm_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // ACTION_DIAL opens the system dialer with num filled in; the user still has
                    // to press call there.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + num);
                    intent.setData(data);
                    startActivity(intent);
                }
            });
            dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        else {
            // With minutes left, asks the call service to connect the user's own mobile (from
            // DlmSiteApp.g_user) with num. Only a successful response opens the waiting dialog.
            String callurl = "http://www.callservice.example:666/interface/call/mobile/" + DlmSiteApp.g_user.user_mobile + "/pwd/1/phone/" + num;

            DlmSiteApp.g_liteHttp.executeAsync(new StringRequest(callurl) {
            }.setHttpListener(new HttpListener<String>() {

                @Override
                public void onSuccess(String s, Response<String> response) {
                    // Kept in fields so that OnePhoneStateListener can stop the animation and
                    // dismiss this dialog.
                    alertDialog = new AlertDialog.Builder(mActivity, R.style.dialog).create();
                    alertDialog.show();
                    Window window = alertDialog.getWindow();
                    window.setContentView(R.layout.dialog_main_info);
                    imageView = (ImageView) window.findViewById(R.id.iv_app_icon);

                    Button dismiss = (Button) window.findViewById(R.id.dismiss);
                    dismiss.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    //给imageView放上动画
                    Animation operatingAnim = AnimationUtils.loadAnimation(mActivity, R.anim.tip);
                    LinearInterpolator lin = new LinearInterpolator();
                    operatingAnim.setInterpolator(lin);
                    imageView.startAnimation(operatingAnim);
                }
            }));
        }
    }

    class OnePhoneStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // Idle, off-hook and ringing all close the waiting dialog if it is showing. The
                // null and isShowing checks make the close happen only once, and skip it when no
                // server call was made.
                case TelephonyManager.CALL_STATE_IDLE:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    if(alertDialog != null && alertDialog.isShowing()){
                        imageView.clearAnimation();
                        alertDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    //---------联系人---------
    private void chkPermission(){

        // Asks for read and write contacts access. Only the granted path loads the address book; a
        // denial leaves the local list unchanged.
        new TedPermission(this)
                .setPermissionListener(permissionlistener)
                .setRationaleMessage("为了方便使用免费电话功能，\n\n本应用将访问您的通讯录，请允许相关权限请求。")
                .setRationaleConfirmText("确定")
                .setDeniedMessage("您选择了拒绝通讯录读写权限，请在【设置】 ☞ 【权限】里面打开【通讯录】读写权限")
                .setPermissions(Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS)
                .setDeniedCloseButtonText("关闭")
                .setGotoSettingButtonText("去设置权限")
                .check();
    }

    private PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            Task_readLocalContact(mLoadingView);
        }

        @Override
        public void onPermissionDenied(ArrayList<String> arrayList) {

        }
    };

    /**
     * Applies the current isLocal/isCst choice: it starts loading that source, highlights its tab
     * button and underline, and shows the matching list view. The customer and agent tabs share
     * mListView_cst, and only the local tab uses mListView_local.
     */
    private void switchView()
    {
        if(isLocal)
        {
            chkPermission();
            mBtn_Local.setTextColor(ContextCompat.getColor(mActivity, R.color.primary));
            mBtn_Cst.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black_text_main));
            mBtn_agt.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black_text_main));
            mText_Cst.setVisibility(View.INVISIBLE);
            mText_agt.setVisibility(View.INVISIBLE);
            mText_Local.setVisibility(View.VISIBLE);
            mListView_cst.setVisibility(View.GONE);
            mListView_local.setVisibility(View.VISIBLE);
            // The local load runs through the permission callback, so mContact_using changes only
            // after access is granted.
            mListView_cur = mListView_local;
        }
        else
        {
            if(isCst) {
                getCustomerList();
                mBtn_Cst.setTextColor(ContextCompat.getColor(mActivity, R.color.primary));
                mBtn_Local.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black_text_main));
                mBtn_agt.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black_text_main));
                mText_Cst.setVisibility(View.VISIBLE);
                mText_Local.setVisibility(View.INVISIBLE);
                mText_agt.setVisibility(View.INVISIBLE);
            }
            else
            {
                getAgtList();
                mBtn_agt.setTextColor(ContextCompat.getColor(mActivity, R.color.primary));
                mBtn_Cst.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black_text_main));
                mBtn_Local.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black_text_main));
                mText_agt.setVisibility(View.VISIBLE);
                mText_Cst.setVisibility(View.INVISIBLE);
                mText_Local.setVisibility(View.INVISIBLE);
            }
            mListView_cur = mListView_cst;
            mListView_local.setVisibility(View.GONE);
            mListView_cst.setVisibility(View.VISIBLE);

        }
    }

    private void  Task_readLocalContact(final LoadingView loadingView){
        // Reuses the address book once a non-empty copy has been read. A null or empty cache
        // triggers a fresh read with the loading view shown.
        if(mContact_local != null){
            if(!mContact_local.isEmpty())
            {
                mContact_using = mContact_local;
                mAdapter.updateListView(mContact_using);
                return;
            }
        }
        loadingView.setVisibility(View.VISIBLE);
        SimpleTask<ArrayList<Contact_bean>> simple = new SimpleTask<ArrayList<Contact_bean>>() {

            @Override
            protected ArrayList<Contact_bean> doInBackground() {
                // The read happens in doInBackground, and onPostExecute hides the loading view and
                // stores the result as both the cache and the shown list.
                return ContactUtil.getAllCallRecords(mActivity,false);
            }
            @Override
            protected void onPostExecute(ArrayList<Contact_bean> result) {
                loadingView.setVisibility(View.INVISIBLE);
                mContact_local = result;
                mContact_using = mContact_local;
                mAdapter.updateListView(mContact_using);

            }
        };
        simple.execute();
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // An empty string leaves the list unchanged. Otherwise the list is rebuilt in the reused
        // mContact_filter with the rows whose number starts with filterStr. For example, "138"
        // keeps "13800001111" but not "8613800". Local contacts match on contact_onlynumber,
        // customers and agents on contact_mobile.
        if (!TextUtils.isEmpty(filterStr)) {
            mContact_filter.clear();
            if(isLocal) {
                if (mContact_local != null) {
                    for (Contact_bean sortModel : mContact_local) {
                        if (sortModel.contact_onlynumber.startsWith(filterStr)) {
                            mContact_filter.add(sortModel);
                        }
                    }
                }
            }
            else
            {
                if(isCst)
                {
                    for (Contact_bean sortModel : mContact_cst) {
                        if (sortModel.contact_mobile.startsWith(filterStr)) {
                            mContact_filter.add(sortModel);
                        }
                    }
                }
                else
                {
                    for (Contact_bean sortModel : mContact_agt) {
                        if (sortModel.contact_mobile.startsWith(filterStr)) {
                            mContact_filter.add(sortModel);
                        }
                    }
                }

            }
            // The adapter now shows the filter list, so later taps index into the filtered rows.
            mContact_using = mContact_filter;

            mAdapter.updateListView(mContact_using);
        }
    }

    private void getCustomerList(){
        // A non-empty customer list is reused without a request. Only an empty one, such as after
        // onPause cleared it, is fetched again.
        if(mContact_cst.size() != 0)
        {
            mContact_using = mContact_cst;
            mAdapter.updateListView(mContact_using);
            return;
        }
        String url = "http://gateway.example:777/cstgw/cstlist2";
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_AllCustomer>>(url){}
                .setHttpListener(new HttpListener<Bean_net<Bean_AllCustomer>>() {
                    @Override
                    public void onSuccess(Bean_net<Bean_AllCustomer> customer, Response<Bean_net<Bean_AllCustomer>> response) {
                        // Status 0 is treated as success; any other status leaves mContact_cst as
                        // it was.
                        if (customer.status == 0) {
                            int size = customer.data.items.size();
                            mContact_cst.clear();
                            for( int i = 0; i<size; i++)
                            {
                                Contact_bean contactbean = new Contact_bean();
                                contactbean.contact_mobile = customer.data.items.get(i).cst_mobile;
                                contactbean.contact_name = customer.data.items.get(i).cst_name;
                                contactbean.cstid = customer.data.items.get(i).cst_id;
                                // Each customer gets a pinyin form of its name, which the
                                // adapter's letter sections and the sidebar positions depend on.
                                contactbean.contact_pinyin = ContactUtil.str2pinyin(contactbean.contact_name);
                                mContact_cst.add(contactbean);
                            }
                            // The response arrives asynchronously, so it is shown only if the
                            // customer tab is still selected. Otherwise it just fills the cache
                            // for a later switch.
                            if (!isLocal && isCst) {
                                mContact_using = mContact_cst;
                                // The list shown is the one getCstCallRecords returns from the
                                // customer list, not mContact_cst itself.
                                mContact_using = ContactUtil.getCstCallRecords(mContact_using);
                                mAdapter.updateListView(mContact_using);
                            }
                        }
                    }
                }));
    }

    public void getAgtList(){
        // Unlike getCustomerList, there is no cache check here, so every switch to the agent tab
        // fetches the list again.
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Agent_List>>("http://gateway.example:777/agtgw/agtsimplelist"){}
                .setHttpListener(new HttpListener<Bean_net<Bean_Agent_List>>() {
                    @Override
                    public void onSuccess(Bean_net<Bean_Agent_List> agent, Response<Bean_net<Bean_Agent_List>> response) {
                        if (agent.status == 0) {
                            int size = agent.data.items.size();
                            mContact_agt.clear();
                            for( int i = 0; i<size; i++)
                            {
                                Contact_bean contactbean = new Contact_bean();
                                contactbean.contact_mobile = agent.data.items.get(i).agent_mobile;
                                contactbean.contact_name = agent.data.items.get(i).agent_name;
                                contactbean.cstid = agent.data.items.get(i).agent_id;
                                contactbean.contact_pinyin = ContactUtil.str2pinyin(contactbean.contact_name);
                                mContact_agt.add(contactbean);
                            }
                            // Applied only if the agent tab is still selected when the response
                            // arrives.
                            if (!isLocal && !isCst) {
                                mContact_using = mContact_agt;
                                mContact_using = ContactUtil.getCstCallRecords(mContact_using);
                                mAdapter.updateListView(mContact_using);
                            }
                        }
                    }
                }));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Empties whichever list is being shown, so onStart reloads it on return. It also clears
        // the typed number.
        mContact_using.clear();
        mEdit_phone.setText("");
    }

    @Override
    public void onDestroy() {
        // Stops call-state updates before teardown; the null check together with the reset makes
        // this happen only once.
        if (mPhoneStateListener != null) {
            TelephonyManager phoneMgr = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            phoneMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mPhoneStateListener = null;
        }
        super.onDestroy();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // A positive result code selects the local tab. Zero and negative codes, including
        // RESULT_OK (-1), select customers. Only the flags change here; the views follow at the
        // next switchView.
        if(resultCode > 0)
        {
            isLocal = true;
        }
        else{
            isCst = true;
            isLocal = false;
        }
    }
}

/*
 * Records a customer communication: the user picks a time in a picker, picks one of two ways in an
 * action sheet, and picks up to nine images from an external picker screen. Saving sends the time
 * and way to the server, stores the returned id in refid, and then uploads the chosen images as a
 * multipart POST tagged with that id. The activity closes only when the upload succeeds. The state
 * shared across steps is img_path, which is filled by onActivityResult, shrunk by the delete
 * dialog and read by imgUpdate, and refid, which dataUpdate sets before imgUpdate reads it.
 */
package com.welnovo.dlmsite.customer.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyz.actionsheet.ActionSheet;
import com.bigkoo.pickerview.TimePickerView;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_FStatus;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.home.promote.CustomGallery;
import com.welnovo.dlmsite.home.promote.GalleryAdapter;
import com.welnovo.dlmsite.utils.DialogUtil;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.multi.FilePart;
import com.litesuits.http.request.content.multi.MultipartBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AddSvyfaceopActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {
    private TextView mText_title;
    private ImageButton mImgbtn_back;
    private TextView mText_right;
    private TimePickerView pvTime;
    private TextView mText_start_time;
    private TextView push_source_introduce_ed;
    private Button add_img;
    /**
     * The customer id passed in by the caller; it is 0 when the extra is missing and is sent as
     * the id query parameter.
     */
    private Long cst_id;
    /**
     * Request code that links the picker launched in imageUse to the case handled in
     * onActivityResult.
     */
    private static final int SELECT_IMAGE = 200;

    /**
     * Paths to upload. Each new pick replaces the whole list, and a delete removes one path, while
     * the grid item is only hidden.
     */
    private List<String> img_path = new ArrayList<String>();
    private GridView gridGallery;
    private GalleryAdapter adapter;
    private ViewSwitcher viewSwitcher;
    /**
     * Id returned by the save request; it stays 0 until that request succeeds and then goes into
     * the upload URL.
     */
    private int refid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addsvyface);

    }

    @Override
    public void findView() {
        cst_id = getIntent().getLongExtra("cst_id", 0 );
        mImgbtn_back = (ImageButton) findViewById(R.id.acbar_Back);
        mImgbtn_back.setOnClickListener(this);
        mText_title = (TextView) findViewById(R.id.acbar_title);
        mText_title.setText("新增客户沟通");
        mText_right = (TextView) findViewById(R.id.acbar_right);
        mText_right.setText("保存");
        mText_start_time = (TextView) findViewById(R.id.push_source_address_ed);
        push_source_introduce_ed = (TextView) findViewById(R.id.push_source_introduce_ed);
        add_img = (Button) findViewById(R.id.add_img);

        mText_start_time.setOnClickListener(this);
        push_source_introduce_ed.setOnClickListener(this);
        add_img.setOnClickListener(this);
        mText_right.setOnClickListener(this);
        init();


    }


    private void init() {

        gridGallery = (GridView) findViewById(R.id.gridGallery);
        gridGallery.setFastScrollEnabled(true);
        gridGallery.setOnItemLongClickListener(this);
        adapter = new GalleryAdapter(getApplicationContext());

        adapter.setMultiplePick(false);
        gridGallery.setAdapter(adapter);

        viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
        // Child 1 stays shown until the first image pick switches the switcher to child 0.
        viewSwitcher.setDisplayedChild(1);

    }
    private void showTimeChoose() {
        // A new picker is built on every tap, so each one starts at the current time and not at
        // the last choice.
        pvTime = new TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The displayed text is later reshaped by getStr4Up before it is sent.
                mText_start_time.setText(getTime(date));
            }
        });
        pvTime.show();
    }



    @SuppressLint("SimpleDateFormat")
    public String getTime(Date date) {//可根据需要自行截取数据显示
        int year = Calendar.getInstance().get(Calendar.YEAR);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String s1 = format.format(date);
        // With the pattern yyyy-MM-dd HH:mm, the string "1990" can only appear as the year, so a
        // year of 1990 becomes the current year and every other year passes through unchanged.
        String s2 = s1.replace("1990", year + "");
        return s2;
    }

    private void Approval_Pop() {
        // The order matters: dataUpdate maps the first label to way 0 and any other text to way 1.
        final String[] options = new String[]{"来访", "拜访"};

        ActionSheet.createBuilder(this, getFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(options)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // The index follows the order of options, so it selects the matching label
                        // directly.
                        push_source_introduce_ed.setText(options[index]);
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.acbar_right:
                dataUpdate();
                break;
            case R.id.push_source_address_ed:
                showTimeChoose();
                break;
            case R.id.push_source_introduce_ed:
                Approval_Pop();
                break;
            case R.id.add_img:
                imageUse();
                break;
        }
    }
    public String getStr4Up(String time) {
        // Replaces every space and colon with a hyphen, so a value shaped like yyyy-MM-dd HH:mm
        // becomes yyyy-MM-dd-HH-mm and carries no space or colon into the URL. Empty input stays
        // empty, which the caller checks.
        String valid = time.replace(" ", "-").replace(":", "-");
        return valid;
    }
    public void dataUpdate() {
        String time = getStr4Up(mText_start_time.getText().toString());
        // An empty string means no time has been picked yet, because the field is filled only by
        // the picker.
        if (time.length() == 0) {
            ToastUtil.show(mActivity, "请选择时间");
            return;
        }
        String type= push_source_introduce_ed.getText().toString();
        if (type.length() == 0) {
            ToastUtil.show(mActivity, "请选择方式");
            return;
        }
        int way ;
        // The text can only come from the action sheet, so this comparison separates the two
        // options.
        if(type.equals("来访")){
           way = 0;
        }else {
            way = 1;
        }

        // The dialog stays open until a failure here cancels it, or until the upload request
        // cancels it on success or failure.
        DialogUtil.showSubmitDialog(mActivity, "正在保存...");
        String url = "http://api.example:777/cstgw/svyfaceop?id=" + cst_id+"&face_time="+time+"&face_way="+way;
        //首先进行封装好后台需要的报文
        JsonAbsRequest request = new JsonAbsRequest<Bean_net<Bean_FStatus>>(url) {};
        request.setHttpListener(new HttpListener<Bean_net<Bean_FStatus>>() {
            @Override
            public void onSuccess(Bean_net<Bean_FStatus> bean_net, Response<Bean_net<Bean_FStatus>> response) {
               // The upload runs even when img_path is empty, and only its success closes the
               // screen.
               refid=bean_net.data.retid;
                imgUpdate(img_path);
            }
            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_FStatus>> response) {
                super.onFailure(e, response);
                DialogUtil.cancel();
            }
        });
        DlmSiteApp.g_liteHttp.executeAsync(request);

    }
    public void imgUpdate(List<String> img_path) {
        // Uses the refid stored by dataUpdate, so it must run after that request succeeds.
        // file_refclass is fixed at 270.
        String url = "http://api.example:777/file/fileupload?file_refclass=270&file_refid="+refid+"&ismobile=1";
        MultipartBody body = new MultipartBody();
        Log.i("====refid:","refid:"+refid);
        // Each path becomes its own part, all named uploadfile and all declared as image/jpg
        // whatever the file's actual format.
        for (int i=0; i<img_path.size(); i++) {
            File file = new File(img_path.get(i));
            body.addPart(new FilePart("uploadfile", file, "image/jpg"));
        }
        StringRequest request = (StringRequest) new StringRequest(url)
                .setMethod(HttpMethods.Post)
                .setHttpBody(body)
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String s, Response<String> response) {
                        // This is the only path that finishes the activity after a save.
                        DialogUtil.cancel();
                        Toast.makeText(mActivity , "增加成功" ,Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        super.onFailure(e, response);
                        DialogUtil.cancel();
                    }
                });
        DlmSiteApp.g_liteHttp.executeAsync(request);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick skips everything below, so the previous selection stays in place.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case SELECT_IMAGE:
                    // A new pick replaces the previous selection instead of adding to it.
                    img_path.clear();
                    String[] all_path = data.getStringArrayExtra("all_path");
                    CustomGallery item;

                    ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();
                    if(all_path.length>0){
                        add_img.setText("重新选择");
                    }
                    // Keeps only the first nine paths. For example, 12 selected paths give 9
                    // entries in both img_path and dataUpdate's upload, plus a toast.
                    if(all_path.length > 9){
                        for (int i = 0; i <9; i++) {

                            item = new CustomGallery();
                            item.sdcardPath = all_path[i];

                            dataT.add(item);
                            img_path.add(all_path[i]);

                        }
                        ToastUtil.show(getApplicationContext(), "单次最多可上传9张图片");
                    }else{
                        Collections.addAll(img_path,all_path);
                        for (String string : all_path) {

                            item = new CustomGallery();
                            item.sdcardPath = string;

                            dataT.add(item);
                        }

                    }
                    // Shows the grid child once images have been picked.
                    viewSwitcher.setDisplayedChild(0);
                    adapter.addAll(dataT);
                    break;

            }
        }

    }

    private void imageUse(){
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // The result comes back to onActivityResult under SELECT_IMAGE with the paths in
                // the all_path extra.
                Intent intent_image = new Intent("luminous.ACTION_MULTIPLE_PICK");
                startActivityForResult(intent_image, SELECT_IMAGE);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            }

        };
        // The picker opens only if READ_EXTERNAL_STORAGE is granted. On denial the listener does
        // nothing, and the library shows the configured message with a button to open settings.
        new TedPermission(this)
                .setDeniedMessage("您选择了拒绝读取存储器权限，请在【设置】 ☞ 【权限】里面打开【存储】权限")
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .setDeniedCloseButtonText("关闭")
                .setGotoSettingButtonText("去设置权限")
                .setPermissionListener(permissionlistener)
                .check();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final CustomGallery item = (CustomGallery) parent.getItemAtPosition(position);
        showDelDialog(item);
        // Returning true consumes the long click, so no ordinary click follows it.
        return true;
    }
    private void showDelDialog(final CustomGallery item){
        new MaterialDialog.Builder(this)
                .title("删除此图片？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The item stays in the adapter but is flagged hidden, and its path is
                        // dropped so that imgUpdate no longer uploads it.
                        item.isShow = false;
                        img_path.remove(item.sdcardPath);
                        adapter.notifyDataSetChanged();
                        // Setting the adapter again rebuilds the grid views after the flag change.
                        gridGallery.setAdapter(adapter);
                    }
                })
                .show();
    }
}

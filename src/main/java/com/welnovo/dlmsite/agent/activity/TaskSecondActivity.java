/*
 * Screen for the second step of a task, where the user picks intended agents and customers, adds
 * up to two photos, then saves or moves on. findView reads the ids and names passed in by the
 * caller, wires the clicks, and shows photos already listed in the static img_url. Photos picked
 * by camera or gallery reach onActivityResult, go through compressImg into the cache file, and
 * their paths gather in img_list. submitPhoto posts those files in one multipart request and then
 * calls saveData(1). saveData sends the step's fields as query parameters and, on status 0, hands
 * a step number back to the caller and closes.
 */
package com.welnovo.dlmsite.agent.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_net;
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
import com.litesuits.http.request.content.multi.StringPart;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 第二步：客户 意向度
 */
public class TaskSecondActivity extends BaseActivity implements View.OnClickListener{
    private ImageButton img_btn;
    /**
     * The two selection rows each open the selection screen. mLl_img holds the photo thumbnails,
     * and mLl_img_add is the tap area for adding one.
     */
    private LinearLayout mLl_cst, mLl_agent, mLl_img, mLl_img_add;     //客戶招商，意向经纪人、照片列表布局、上传照片布局
    private Button mBtn_commit;
    private ImageView mImg_camera;
    /**
     * Defaults to 0 when the caller passes no task_id. It is sent both as the save request's
     * task_id and as the upload's file_refid.
     */
    private long task_id = 0;
    /**
     * The four strings below must arrive as non-null extras, because findView calls isEmpty on the
     * two name fields. onActivityResult replaces them after a selection.
     */
    private String step2_ids = "";         //经纪人 ID
    private String step2_cstids = "";      //客户 ID
    private String step2_names = "";       //意向经纪人 名称
    private String setp2_cstnames = "";    //招商客户 名称
    private TextView acbar_title;
    private TextView acbar_right;
    private TextView mText_agent,mText_cst;
    /**
     * A static list of file ids shared beyond this screen; this class only reads it. When it is
     * non-empty, the photos count as already uploaded: the add area stays unwired and Save skips
     * the upload step.
     */
    public static List<Integer> img_url = new ArrayList<>();
    /**
     * Request codes for the photo pickers. They must stay distinct from 0 and 1, which onClick
     * uses for the agent and customer selections.
     */
    private static final int SELECT_CAMERA = 100;  //打开相机
    private static final int SELECT_IMAGE = 200;   //打开相册
    /**
     * Photos added in this visit. It is raised in onActivityResult and checked against 2 before a
     * picker opens. It also names the cache file, so the first photo is 0cameraimg.jpg and the
     * second 1cameraimg.jpg.
     */
    private int num = 0;           //上传图片的数量
    /**
     * Both are set in onClick before the action sheet opens. The camera writes to imgUri, and
     * compressImg overwrites imgfile with the compressed JPEG for camera and gallery alike.
     */
    private Uri imgUri;
    File imgfile;
    /**
     * Absolute paths of the compressed photos; submitPhoto adds one upload part for each entry.
     */
    private List<String> img_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_second);
    }

    @Override
    public void findView() {
        task_id = getIntent().getLongExtra("task_id",0);
        step2_ids = getIntent().getStringExtra("step2_ids");
        step2_cstids = getIntent().getStringExtra("step2_cstids");
        step2_names = getIntent().getStringExtra("step2_names");
        setp2_cstnames = getIntent().getStringExtra("setp2_cstnames");

        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("第二步");
        acbar_right = (TextView) findViewById(R.id.acbar_right);
        acbar_right.setText("保存");
        acbar_right.setOnClickListener(this);
        acbar_right.setClickable(true);

        mLl_img_add = (LinearLayout) findViewById(R.id.task_second_img_add);
        mBtn_commit = (Button) findViewById(R.id.agent_next_btn);
        mBtn_commit.setOnClickListener(this);
        mBtn_commit.setClickable(true);
        mImg_camera = (ImageView) findViewById(R.id.task_second_camera);

        mLl_img = (LinearLayout) findViewById(R.id.task_second_img_ll);
        mLl_cst = (LinearLayout) findViewById(R.id.task_second_complete_cst_ll);
        mLl_cst.setOnClickListener(this);
        mLl_agent = (LinearLayout) findViewById(R.id.task_second_complete_agent_ll);
        mLl_agent.setOnClickListener(this);

        mText_agent = (TextView) findViewById(R.id.task_second_complete_agent);
        mText_agent.setOnClickListener(this);
        mText_cst = (TextView) findViewById(R.id.task_second_complete_cst);
        mText_cst.setOnClickListener(this);

        // Each existing id becomes a 300x300 view loaded from the file/load URL. Inserting at
        // index 0 puts the last id in the list first on screen.
        if (img_url.size() != 0){
            mImg_camera.setVisibility(View.GONE);
            for (int i = 0; i < img_url.size(); i ++){
                ImageView imageView = new ImageView(mActivity);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(300, 300);
                lp.setMargins(10, 0, 10, 0);
                imageView.setLayoutParams(lp);
                setImage("http://server.example:777/file/load/" + String.valueOf(img_url.get(i)), imageView);
                mLl_img.addView(imageView, 0);
            }
        } else {
            // Only when no photos are recorded is the add area clickable, so existing photos
            // cannot be added to here.
            mLl_img_add.setOnClickListener(this);
        }

        if (!setp2_cstnames.isEmpty()){
            mText_cst.setText(setp2_cstnames);
        }
        if (!step2_names.isEmpty()){
            mText_agent.setText(step2_names);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.acbar_right:
                // Save stays disabled until a request ends; saveData's onEnd and onFailure turn it
                // back on. With recorded photos it saves directly as op 1. Otherwise it uploads
                // first, and that upload runs even when img_list is empty, sending only the string
                // fields.
                acbar_right.setClickable(false);
                if (img_url.size() > 0){
                    saveData(1);
                } else {
                    submitPhoto();
                }
                break;
            case R.id.agent_next_btn:
                // op 2 means save and go on to the next step; saveData checks that both selections
                // are made before sending.
                mBtn_commit.setClickable(false);
                saveData(2);
                break;
            case R.id.task_second_img_add:
                if (num == 2){
                    ToastUtil.show(this, "最多上传两张图片");
                    return;
                }
                // The file lives under the app cache in images. The URI is made through the app's
                // FileProvider authority so an outside camera app can be given write access to it.
                File sharePath = new File(getCacheDir(), "images");
                if (!sharePath.exists()) {
                    sharePath.mkdirs();
                }
                imgfile = new File(sharePath, num + "cameraimg.jpg");
                imgUri = FileProvider.getUriForFile(this, "com.welnovo.dlmsite.fileprovider",imgfile);
                // Button index 0 is the camera; any other index opens the gallery.
                ActionSheet.createBuilder(this, getFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("相机", "相册")
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                            }
                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                if (index == 0){
                                    cameraUse();
                                } else {
                                    imageUse();
                                }
                            }
                        }).show();
                break;
            case R.id.task_second_complete_cst:
            case R.id.task_second_complete_cst_ll:
                // Opens the selection screen in customer mode with the current customer ids. Its
                // result returns under request code 1.
                Intent i = new Intent(this,TaskOneSelectAgentActivity.class);
                i.putExtra("player_id",step2_cstids);
                i.putExtra("isAgent",false);
                startActivityForResult(i, 1);
                break;
            case R.id.task_second_complete_agent:
            case R.id.task_second_complete_agent_ll:
                // Opens agent mode with the current agent ids and status -1. Its result returns
                // under request code 0.
                Intent agent_i = new Intent(this,TaskOneSelectAgentActivity.class);
                agent_i.putExtra("player_id",step2_ids);
                agent_i.putExtra("isAgent",true);
                agent_i.putExtra("status", -1);
                startActivityForResult(agent_i, 0);
                break;
        }
    }

    /**
     * type is sent as op: 1 saves, 2 saves and advances. Only type 2 requires both names to be
     * filled.
     */
    private void saveData(int type){
        if (type == 2){
            if (step2_names.isEmpty()){
                ToastUtil.show(this,"请选择意向经纪人...");
                return;
            }
            if (setp2_cstnames.isEmpty()){
                ToastUtil.show(this,"请选择意向客户...");
                return;
            }
        }
        // The names are passed through Uri.encode, while the ids and the fixed step2_nums_log and
        // step2_nums_plan values of 1 are appended as they are.
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net>("http://server.example:777/taskgw/step2_log_op?" +
                "task_id=" + task_id +
                "&step2_nums_log=1" + "&step2_names=" + Uri.encode(step2_names) +
                "&step2_ids=" + step2_ids +
                "&op=" + type + "&step2_nums_plan=1"+
                "&setp2_cstnames=" + Uri.encode(setp2_cstnames) +
                "&step2_cstids=" + step2_cstids) {
        }.setHttpListener(new HttpListener<Bean_net>() {
            @Override
            public void onSuccess(Bean_net bean_net, Response<Bean_net> response) {
                // Only status 0 closes the screen. It returns step 2 for op 2, or step 1 for op 1,
                // so the caller knows which node to show. On any other status nothing is shown,
                // and onEnd re-enables the buttons.
                if (bean_net.status == 0){
                    acbar_right.setClickable(true);
                    mBtn_commit.setClickable(true);
                    ToastUtil.show(mActivity, bean_net.msg);
                    // A static flag read by onKeyDown here and by the task list.
                    AgentTaskListActivity.IS_CHANGE = true;
                    Intent intent = new Intent(mActivity,AgentTaskInfoActivity.class);
                    if (type == 2){
                        intent.putExtra("step",2);  //需要进入下一步的节点
                    } else {
                        intent.putExtra("step",1);
                    }
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
            @Override
            public void onFailure(HttpException e, Response<Bean_net> response) {
                acbar_right.setClickable(true);
                mBtn_commit.setClickable(true);
            }
            @Override
            public void onEnd(Response<Bean_net> response) {
                acbar_right.setClickable(true);
                mBtn_commit.setClickable(true);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or capture leaves every field and num unchanged.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 0:
                    // Drops the last character of each returned string, so a returned value such
                    // as "12,15," is stored as "12,15".
                    step2_names = data.getStringExtra("name").substring(0,data.getStringExtra("name").length()-1);
                    step2_ids = data.getStringExtra("id").substring(0,data.getStringExtra("id").length()-1);
                    mText_agent.setText(step2_names);
                    break;
                case 1:
                    setp2_cstnames = data.getStringExtra("name").substring(0,data.getStringExtra("name").length()-1);
                    step2_cstids = data.getStringExtra("id").substring(0,data.getStringExtra("id").length()-1);
                    mText_cst.setText(setp2_cstnames);
                    break;
                // The camera wrote the full image into imgfile through EXTRA_OUTPUT, so
                // compressImg(null) decodes it from that file.
                case SELECT_CAMERA:
                    num ++;
                    compressImg(null);
                    break;
                case SELECT_IMAGE:
                    num ++;
                    // Turns the gallery content URI into a file path via the DATA column.
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
                    String picturePath = null;
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (cursor.moveToFirst() && columnIndex >= 0) {
                            picturePath = cursor.getString(columnIndex);
                        }
                        cursor.close();
                    }
                    Bitmap bmp = picturePath == null ? null : BitmapFactory.decodeFile(picturePath);
                    // With no readable path or no decodable bitmap, the count is rolled back, so a
                    // failed pick does not use up one of the two slots.
                    if (bmp == null) {
                        num --;
                        break;
                    }
                    compressImg(bmp);
                    break;
            }
        }
    }

    //压缩图片
    public void compressImg(Bitmap bitmap){
        // Decodes from imgfile when no bitmap is given. It encodes the image as JPEG at quality 20
        // in memory, then writes that over imgfile. A gallery photo is therefore copied into the
        // cache file and the original is left alone.
        Bitmap bmp;
        if (bitmap == null){
            bmp = BitmapFactory.decodeFile(imgfile.getAbsolutePath());
        } else {
            bmp = bitmap;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 20, bos);
        ImageView imageView = new ImageView(mActivity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(300, 500);
        lp.setMargins(10, 10, 10, 0);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // A 300x500 view goes to the front of the row, before the image is written, and setImage
        // fills it from the saved file.
        mLl_img.addView(imageView, 0);
        try {
            OutputStream fos;
            fos = new FileOutputStream(imgfile);
            bos.writeTo(fos);
            bos.flush();
            fos.flush();
            bos.close();
            fos.close();
        } catch (Exception e) {
            // If writing fails, the exception is only printed; the path is still added to img_list
            // and shown.
            e.printStackTrace();
        }
        img_list.add(imgfile.getAbsolutePath());
        setImage(imgfile.getAbsolutePath(),imageView);
    }

    //显示图片
    public void setImage(String imgurl, ImageView imageView){
        // The key joins the year and the current milliseconds, so it differs on every call. Glide
        // then treats each load as new, and a reused name such as 0cameraimg.jpg shows its latest
        // content rather than a cached one.
        Date now = new Date();
        String Signkey = "";
        Signkey += now.getYear();
        Signkey += now.getTime();     //当前时间毫秒数
        Glide.with(mActivity)
                .load(imgurl)
                .signature(new StringSignature(Signkey))
                .placeholder(R.mipmap.bg_default_banner)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .dontAnimate()
                .into(imageView);
    }

    //上传图片
    private void submitPhoto(){
        // A blocking dialog stays up until onSuccess or onFailure dismisses it.
        String url = "http://server.example:777/file/fileupload";
        DialogUtil.showSubmitDialog(this,"图片正在上传...");

        HttpListener<String> uploadListener = new HttpListener<String>(
                true,false,true) {
            @Override
            public void onSuccess(String json,Response<String> response) {
                // Save stays disabled because saveData(1) follows right away. The server's msg is
                // shown only if the reply parses as JSON with that key, and the save runs in
                // either case.
                DialogUtil.cancel();
                acbar_right.setClickable(false);
                try {
                    String data = new JSONObject(json).getString("msg");
                    ToastUtil.show(mActivity,data);
                }catch (Exception e){

                }
                AgentTaskListActivity.IS_CHANGE = true;
                saveData(1);
            }
            @Override
            public void onFailure(HttpException e, Response<String> response) {
                DialogUtil.cancel();
                // On failure Save is enabled again so the user can retry, and img_list is kept for
                // the next attempt.
                acbar_right.setClickable(true);
                ToastUtil.show(mActivity,"图片上传失败");
            }
        };
        //建立MultipartBody
        MultipartBody body = new MultipartBody();
        //添加 字符串普通字段
        body.addPart(new StringPart("file_refid", task_id+""))
                .addPart(new StringPart("ismobile", 1+""))
                .addPart(new StringPart("return_files", 1+""))
                .addPart(new StringPart("file_refclass", "260"));

        //上传图片文件
        for (int i = 0;i <img_list.size(); i++){
            // Every path becomes its own part under the same field name uploadfile, sent as
            // image/jpg.
            File file = new File(img_list.get(i));
            body.addPart(new FilePart("uploadfile", file, "image/jpg"));
        }

        //建立StringRequest,即一个HTTP请求
        StringRequest upload = (StringRequest)new StringRequest(url)
                .setMethod(HttpMethods.Post)
                .setHttpBody(body)   //设置body
                .setHttpListener(uploadListener);

        //开始异步上传
        DlmSiteApp.g_liteHttp.executeAsync(upload);
    }

    /**
     * 使用相册
     **/
    private void imageUse(){
        // Asks for storage read permission first. Once granted, it opens a picker limited to
        // images, whose result arrives as SELECT_IMAGE; if denied, the permission library shows
        // its message and nothing is started.
        new TedPermission(this)
                .setDeniedMessage("您选择了拒绝读取存储器权限，请在【设置】 ☞ 【权限】里面打开【存储】权限")
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .setDeniedCloseButtonText("关闭")
                .setGotoSettingButtonText("去设置权限")
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent_image = new Intent(Intent.ACTION_PICK);
                        intent_image.setType("image/*");
                        startActivityForResult(intent_image ,SELECT_IMAGE);
                    }
                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }
                })
                .check();
    }

    /**
     * 开启相机
     */
    private void cameraUse(){
        // Asks for camera permission. Once granted, it starts a capture that writes to imgUri,
        // with the result arriving as SELECT_CAMERA.
        new TedPermission(this)
                .setDeniedMessage("您选择了拒绝调用相机权限，请在【设置】 ☞ 【权限】里面打开【相机】权限")
                .setPermissions(Manifest.permission.CAMERA)
                .setDeniedCloseButtonText("关闭")
                .setGotoSettingButtonText("去设置权限")
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, imgUri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // Grants read and write on imgUri to each package that can handle the
                        // capture intent, so whichever camera app runs can write to the file.
                        List<ResolveInfo> resolvedIntentActivities = getPackageManager().queryIntentActivities(intent_camera,PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                            String packageName = resolvedIntentInfo.activityInfo.packageName;
                            grantUriPermission(packageName, imgUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        startActivityForResult(intent_camera, SELECT_CAMERA);
                    }
                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }
                })
                .check();
    }

    //重写返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_OK, without a step extra, only if IS_CHANGE is set; otherwise it
        // finishes with no result. This class never clears IS_CHANGE, so a flag set elsewhere also
        // leads to RESULT_OK.
        boolean end;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (AgentTaskListActivity.IS_CHANGE){
                    Intent intent = new Intent(this,AgentTaskInfoActivity.class);
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    finish();
                }
                // Back is handled here, so false is returned instead of passing it to the
                // superclass.
                end = false;
                break;
            default:
                end = super.onKeyDown(keyCode, event);
                break;
        }
        return end;
    }
}

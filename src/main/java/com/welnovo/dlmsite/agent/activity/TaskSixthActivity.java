/*
 * Collects step six of an agent task: two text entries (training and development meeting) plus up
 * to two photos, then saves them to the server. findView fills the fields from the launching
 * intent and shows any images already listed in the static img_url; otherwise the add-photo label
 * opens a camera-or-gallery sheet behind a runtime permission check. onActivityResult recompresses
 * each picked image into a cache file and records its path in img_list. The top-bar save uploads
 * those files through submitPhoto, whose success calls saveData(1), while the bottom button calls
 * saveData(2) directly; saveData reports the step reached back to the caller through setResult.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own click listener, so the back, save, next and add-photo views all go
 * through one onClick switch keyed by view id.
 */
public class TaskSixthActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Content URI for imgfile, given to the camera app as its output target; it is rebuilt on each
     * add-photo tap, before the camera can be launched.
     */
    private Uri imgUri;
    /**
     * Request codes that tell camera results from gallery results in onActivityResult.
     */
    private static final int SELECT_CAMERA = 100;
    private static final int SELECT_IMAGE = 200;

    /**
     * Only the layout is set here; findView looks up ids in it, so it must run after
     * setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_sixth);
    }

    private ImageButton img_btn;
    private TextView acbar_right;
    private TextView acbar_title;
    private EditText mEd_training;//培训
    private EditText mEd_develop;//发展大会
    private TextView mText_add_img;
    private LinearLayout mLl_img;
    private String step6_train = "";
    private String step6_meeting = "";
    private Button mBtn_save;

    /**
     * Static, so it outlives this activity instance; each entry is appended to the file-load path
     * to display an existing image. When it is non-empty, the add-photo label gets no listener and
     * the top-bar save skips the upload.
     */
    public static List<Integer> img_url=new ArrayList<>();
    /**
     * Stays 0 if the intent has no "task_id" extra; it is sent with both the upload and the save
     * request.
     */
    private long task_id = 0;

    @Override
    public void findView() {
        task_id = getIntent().getLongExtra("task_id", 0);
        step6_train = getIntent().getStringExtra("step6_train");
        step6_meeting = getIntent().getStringExtra("step6_meeting");
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("第六步");
        acbar_right = (TextView) findViewById(R.id.acbar_right);
        acbar_right.setText("保存");
        acbar_right.setOnClickListener(this);
        acbar_right.setClickable(true);
        mEd_training = (EditText) findViewById(R.id.task_sixth_training);
        mEd_training.setText(step6_train);
        mEd_develop = (EditText) findViewById(R.id.task_sixth_develop);
        mEd_develop.setText(step6_meeting);
        mText_add_img = (TextView) findViewById(R.id.task_six_add_img);
        mLl_img = (LinearLayout) findViewById(R.id.task_six_img_ll);
        mBtn_save = (Button) findViewById(R.id.agent_next_btn);
        mBtn_save.setOnClickListener(this);
        mBtn_save.setClickable(true);
        if (img_url.size() != 0) {
            for (int i = 0; i < img_url.size(); i++) {
                ImageView imageView = new ImageView(mActivity);
                // Sizes are raw pixels, not dp; addView at index 0 puts each new image in front,
                // so the row shows the list in reverse order.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(300, 300);
                lp.setMargins(10, 0, 10, 0);
                imageView.setLayoutParams(lp);
                setImage("http://server.example:777/file/load/" + img_url.get(i), imageView);
                mLl_img.addView(imageView, 0);
            }
        } else {
            mText_add_img.setOnClickListener(this);
        }
    }

    /**
     * Count of photos picked so far, capped at two; it also names the cache file, so the first
     * pick writes "0cameraimg.jpg" and the second "1cameraimg.jpg" and the two never overwrite
     * each other.
     */
    private int num = 0;
    /**
     * Absolute paths of the compressed files, uploaded in this order by submitPhoto.
     */
    private List<String> img_list = new ArrayList<>();
    /**
     * File for the pick in progress; compressImg writes to whichever file the most recent
     * add-photo tap set.
     */
    File imgfile;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.acbar_right:
                // Disabled to stop a second tap from sending twice; every early return and every
                // request callback turns it back on.
                acbar_right.setClickable(false);
                // With existing images, only the text is saved (op 1); otherwise new photos must
                // be uploaded first.
                if (img_url.size() > 0) {
                    saveData(1);
                } else {
                    if (img_list.size() < 1) {
                        ToastUtil.show(this, "请上传两张图片...");
                        acbar_right.setClickable(true);
                        return;
                    }
                    submitPhoto();
                }
                break;
            // The next button saves the text with op 2 and never uploads photos.
            case R.id.agent_next_btn:
                mBtn_save.setClickable(false);
                saveData(2);
                break;
            case R.id.task_six_add_img:
                // num reaches 2 only after two successful picks, so this blocks a third.
                if (num == 2) {
                    ToastUtil.show(this, "最多上传两张图片");
                    return;
                }
                File sharePath = new File(getCacheDir(), "images");
                if (!sharePath.exists()) {
                    sharePath.mkdirs();
                }
                imgfile = new File(sharePath, num + "cameraimg.jpg");
                // The authority string must match the FileProvider declared for the app, or
                // getUriForFile throws; the URI is built before the sheet opens so cameraUse can
                // use it.
                imgUri = FileProvider.getUriForFile(this, "com.welnovo.dlmsite.fileprovider", imgfile);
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
                                // Index 0 is the first other button ("相机", camera); any other
                                // index opens the gallery.
                                if (index == 0) {
                                    cameraUse();
                                } else {
                                    imageUse();
                                }
                            }
                        }).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave num unchanged, so the next tap reuses the same file
        // name.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_CAMERA:
                    // The camera already wrote the full image into imgfile through EXTRA_OUTPUT,
                    // so compressImg(null) decodes it from there.
                    num++;
                    compressImg(null);
                    break;
                case SELECT_IMAGE:
                    num++;
                    Uri selectedImage = data.getData();
                    // Looks up the file path through the MediaStore DATA column; if decoding that
                    // path yields null, the image is read straight from the content stream
                    // instead.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    Bitmap bmp = BitmapFactory.decodeFile(picturePath);
                    if (bmp == null) {
                        try {
                            InputStream in = getContentResolver().openInputStream(selectedImage);
                            bmp = BitmapFactory.decodeStream(in);
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    compressImg(bmp);
                    break;
            }
        }
    }

    /**
     * Uses the given bitmap, or decodes imgfile when it is null, compresses it to JPEG at quality
     * 20 in memory, and overwrites imgfile with those bytes; for gallery picks this is what
     * creates the file. The 300x500 preview is added before writing and filled from disk
     * afterwards.
     */
    public void compressImg(Bitmap bitmap) {
        Bitmap bmp;
        if (bitmap == null) {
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
        mLl_img.addView(imageView, 0);
        OutputStream fos = null;
        try {
            //写入文件,覆盖原来的
            fos = new FileOutputStream(imgfile);
            bos.writeTo(fos);
            bos.flush();
            fos.flush();
            bos.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The path is added after writing, so submitPhoto uploads the compressed copy rather than
        // the original image.
        img_list.add(imgfile.getAbsolutePath());
        setImage(imgfile.getAbsolutePath(), imageView);
    }

    /**
     * Sends every file in img_list in one multipart POST, each as an "uploadfile" part, together
     * with form fields that tie them to task_id; the progress dialog stays up until a callback
     * runs.
     */
    private void submitPhoto() {
        String url = "http://server.example:777/file/fileupload";
        DialogUtil.showSubmitDialog(this, "图片上传中...");

        HttpListener<String> uploadListener = new HttpListener<String>(true, false, true) {
            @Override
            public void onSuccess(String s, Response<String> response) {
                DialogUtil.cancel();
                acbar_right.setClickable(true);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String data = jsonObject.getString("msg");
                    ToastUtil.show(mActivity, data);
                } catch (Exception e) {

                }
                AgentTaskListActivity.IS_CHANGE = true;
                saveData(1);
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                DialogUtil.cancel();
                acbar_right.setClickable(true);
                ToastUtil.show(mActivity, "图片上传失败");
            }
        };
        MultipartBody body = new MultipartBody();
        body.addPart(new StringPart("file_refid", task_id + ""))
                .addPart(new StringPart("ismobile", "1"))
                .addPart(new StringPart("return_files", "1"))
                .addPart(new StringPart("file_refclass", "261"));
        for (int i = 0; i < img_list.size(); i++) {
            File file = new File(img_list.get(i));
            body.addPart(new FilePart("uploadfile", file, "image/jpg"));
        }
        StringRequest upload = (StringRequest) new StringRequest(url)
                .setMethod(HttpMethods.Post)
                .setHttpBody(body)
                .setHttpListener(uploadListener);
        DlmSiteApp.g_liteHttp.executeAsync(upload);
    }

    /**
     * The signature key joins the year and the current time in milliseconds, so each call gets a
     * new key and Glide fetches a fresh copy instead of a cached one. This matters because the
     * cache files keep the same names when they are rewritten.
     */
    public void setImage(String imgurl, ImageView imageView) {
        Date dNow = new Date();
        String signkey = dNow.getYear()+"";
        signkey += dNow.getTime();

        Glide.with(mActivity).load(imgurl).signature(new StringSignature(signkey)).placeholder(R.mipmap.bg_default_banner).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().dontAnimate().into(imageView);
    }
    /**
     * Checks that both fields are non-empty, re-enabling both buttons if not, then sends them as
     * query parameters with op set to type. On status 0 the result intent carries step 5 for type
     * 1 (top-bar save) or 6 for type 2 (next button), and the activity finishes. Any other status
     * leaves the screen open.
     */
    private void saveData(final int type) {
        if (mEd_training.getText().toString().isEmpty()) {
            ToastUtil.show(this, "请填写培训内容...");
            acbar_right.setClickable(true);
            mBtn_save.setClickable(true);
            return;
        }
        if (mEd_develop.getText().toString().isEmpty()) {
            ToastUtil.show(this, "请填写发展大会内容...");
            acbar_right.setClickable(true);
            mBtn_save.setClickable(true);
            return;
        }
        // Uri.encode escapes the user text so that characters such as "&" or Chinese cannot break
        // the query string; for example "a&b" is sent as "a%26b".
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net>("http://server.example:777/taskgw/step6_log_op?task_id=" + task_id + "&step6_train=" + Uri.encode(mEd_training.getText().toString()) + "&step6_meeting=" + Uri.encode(mEd_develop.getText().toString()) + "&op=" + type) {
        }.setHttpListener(new HttpListener<Bean_net>() {
            @Override
            public void onSuccess(Bean_net bean_net, Response<Bean_net> response) {
                if (bean_net.status == 0) {
                    acbar_right.setClickable(true);
                    mBtn_save.setClickable(true);
                    ToastUtil.show(mActivity, bean_net.msg);
                    AgentTaskListActivity.IS_CHANGE = true;
                    Intent intent = new Intent();
                    if (type == 1) {
                        intent.putExtra("step", 5);
                    } else {
                        intent.putExtra("step", 6);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net> response) {
                acbar_right.setClickable(true);
                mBtn_save.setClickable(true);
            }

            @Override
            public void onEnd(Response<Bean_net> response) {
                acbar_right.setClickable(true);
                mBtn_save.setClickable(true);
            }
        }));
    }

    /**
     * Requests the CAMERA permission. Once granted, it starts the capture intent with imgUri as
     * output and grants read and write on that URI to every activity that can handle the intent,
     * because the camera app cannot open a FileProvider URI without a grant. Denial only shows the
     * library's settings prompt.
     */
    private void cameraUse() {
        new TedPermission(this)
                .setDeniedMessage("您选择了拒绝调用相机权限，请在【设置】 ☞ 【权限】里面打开【相机】权限")
                .setPermissions(Manifest.permission.CAMERA)
                .setDeniedCloseButtonText("关闭")
                .setGotoSettingButtonText("去设置权限")
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//调用安卓自带的照相机
                        intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, imgUri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        //让所有能处理拍照的应用都能读写输出文件
                        List<ResolveInfo> resolvedIntentActivities = getPackageManager().queryIntentActivities(intent_camera, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                            String packageName = resolvedIntentInfo.activityInfo.packageName;
                            grantUriPermission(packageName, imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                        startActivityForResult(intent_camera, SELECT_CAMERA);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                    }
                })
                .check();
    }

    /**
     * Requests storage read permission and then opens a picker limited to images; the chosen item
     * comes back to onActivityResult under SELECT_IMAGE.
     */
    private void imageUse() {
        new TedPermission(this)
                .setDeniedMessage("您选择了拒绝读取存储器权限，请在【设置】 ☞ 【权限】里面打开【存储】权限")
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .setDeniedCloseButtonText("关闭")
                .setGotoSettingButtonText("去设置权限")
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent_image = new Intent(Intent.ACTION_PICK);
                        intent_image.setType("image/*");//选择图片
                        startActivityForResult(intent_image, SELECT_IMAGE);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                    }
                })
                .check();
    }
}

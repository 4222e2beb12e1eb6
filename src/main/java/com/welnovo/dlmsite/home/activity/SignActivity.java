/*
 * Lets the user record a sign-in or, when started with isReport 3, a report against an existing
 * check. It shows the current time and fills the place from continuous location updates once
 * location permission is granted. It can take one camera photo into a fixed cache file, which is
 * compressed and previewed. On submit, the place and note go to the server as URL query
 * parameters. With no photo the screen closes on success; otherwise a multipart upload links the
 * photo to the returned retid (sign mode) or to check_id (report mode). The isImage flag carries
 * the photo state from the camera result to the submit callback.
 */
package com.welnovo.dlmsite.home.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_FStatus;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.mine.Fragment_Mine;
import com.welnovo.dlmsite.utils.DialogUtil;
import com.welnovo.dlmsite.utils.SetDrawbleOrientationUtil;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult and checked in onActivityResult, so only the
     * camera result triggers compression.
     */
    private final static int SELECT_CAMERA = 100;
    private ImageButton img_btn;
    private Button mBtn_Conmmit;
    private TextView title_img;
    private TextView acbar_title;
    private TextView mText_SignTime;
    private TextView mEdit_Place;
    private EditText mEdit_Supply;
    private TextView mText_pic;

    LinearLayout layout_user_name;
    private TextView user_name;
    LinearLayout layout_from_time;
    private TextView from_time;
    private String strfrom_time;
    //创建一个File
    File imgfile;
    //创建一个uri
    private Uri imgUri;
    /**
     * Filled by validateData and read by submitSignInfo, so validation must run before every
     * submit.
     */
    private String check_place = "";
    private String check_note = "";
    private String name = "";
    private ImageView mImg_Sign;

    /**
     * The value 3 switches to report mode: a different title, extra name and time rows, a
     * different endpoint, and a different file_refclass on upload.
     */
    int isReport = 0;// 是否是上报
    /**
     * Placeholder that the location callback compares against, so an unchanged address does not
     * rewrite the field.
     */
    String loc_address = "正在定位中……"; //地址
    //声明AMapLocationClient类对象
    AMapLocationClient mLocationClient = null;

    /**
     * Set true on a successful camera result and reset to false if the file cannot be decoded; the
     * submit callback uses it to decide whether a photo upload follows.
     */
    private boolean isImage = false;

    /**
     * Comes from the intent extra "id" and defaults to 0; in report mode it is sent as check_id
     * and as the photo's file_refid.
     */
    int check_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign);

        //创建一个File
        File sharePath = new File(getCacheDir(), "images");
        // The directory must exist before the camera app is asked to write into it.
        if (!sharePath.exists()) {
            sharePath.mkdirs();
        }
        // Each capture reuses the same file name, so a new photo overwrites the previous one.
        imgfile = new File(sharePath, "cameraimg.jpg");

        // The camera app gets this content URI rather than a file path; getUriForFile throws if
        // the authority or path is not configured for a FileProvider.
        imgUri = FileProvider.getUriForFile(this, "com.welnovo.dlmsite.fileprovider", imgfile);


    }

    @Override
    public void findView() {
        name = getIntent().getStringExtra("name_checked");
        strfrom_time = getIntent().getStringExtra("from_time");
        // getIntExtra returns 0 when the extra is absent, so a plain launch stays in sign mode.
        isReport = getIntent().getIntExtra("isReport", 0);
        check_id = getIntent().getIntExtra("id", 0);

        title_img = (TextView) findViewById(R.id.acbar_right);
        SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, title_img, R.mipmap.liebiao, 3);
        title_img.setOnClickListener(this);

        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);


        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("签到");

        mText_pic = (TextView) findViewById(R.id.text_pic);
        mText_pic.setVisibility(View.VISIBLE);

        // Report mode hides the record-list button and shows the name and start time passed in the
        // intent.
        if (isReport == 3) {
            acbar_title.setText("报告");

            title_img.setVisibility(View.INVISIBLE);

            user_name = (TextView) findViewById(R.id.user_name);
            user_name.setText(name);

            layout_user_name = (LinearLayout) findViewById(R.id.layout_user_name);
            layout_user_name.setVisibility(View.VISIBLE);

            layout_from_time = (LinearLayout) findViewById(R.id.layout_from_time);
            layout_from_time.setVisibility(View.VISIBLE);

            from_time = (TextView) findViewById(R.id.from_time);
            from_time.setText(strfrom_time);
        }

        mText_SignTime = (TextView) findViewById(R.id.sign_time);
        mEdit_Place = (TextView) findViewById(R.id.sign_place);
        mEdit_Supply = (EditText) findViewById(R.id.sign_supply);

        mBtn_Conmmit = (Button) findViewById(R.id.sign_commit_btn);
        mBtn_Conmmit.setOnClickListener(this);

        mImg_Sign = (ImageView) findViewById(R.id.sign_pic);
        mImg_Sign.setVisibility(View.VISIBLE);
        mImg_Sign.setOnClickListener(this);


        // The time shown is taken when the view is built, not when the user submits.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String signtime = formatter.format(curDate);
        mText_SignTime.setText(signtime);

        // Location starts only from the permission-granted callback; if permission is denied, the
        // place field is not filled from location.
        locRightCheck();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.sign_commit_btn:
                if (validateData()) {
                    submitSignInfo();
                }

                break;
            case R.id.acbar_right:
                startActivity(new Intent(SignActivity.this, SignRecordActivity.class));
                break;

            case R.id.sign_pic:
                cameraUse();
                break;
            default:
                break;
        }
    }

    private boolean validateData() {
        boolean result = false;
        check_place = mEdit_Place.getText().toString().trim();
        check_note = mEdit_Supply.getText().toString().trim();
        // Fails only when both fields are empty after trimming. A blank place with note "ok"
        // passes, and a place of "   " counts as empty.
        if (check_place.isEmpty() && check_note.isEmpty()) {
            Toast.makeText(mActivity, "请输入签到地址", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;

    }

    private void submitSignInfo() {
        // Blocks repeat taps while the request is pending; the failure path and the no-photo
        // success path turn it back on.
        mBtn_Conmmit.setClickable(false);
        String url = "";
        if (isReport == 3) {
            url = "http://server.example:777/minegw/checkmedone?check_id=" + check_id + "&checkreq_place=" + encodeParam(check_place) + "&checkreq_note=" + encodeParam(check_note);
        } else {
            url = "http://server.example:777/minegw/checkin?check_place=" + encodeParam(check_place) + "&check_note=" + encodeParam(check_note);
        }
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_FStatus>>(url) {
        }
                .setHttpListener(new HttpListener<Bean_net<Bean_FStatus>>() {
                    @Override
                    public void onSuccess(Bean_net<Bean_FStatus> bean_fStatus, Response<Bean_net<Bean_FStatus>> response) {
                        // With no photo, the screen finishes here with result code 3. With a
                        // photo, the upload callbacks finish the screen instead.
                        if (!isImage) {
                            ToastUtil.show(SignActivity.this, "成功");
                            mBtn_Conmmit.setClickable(true);
                            setResult(3);
                            finish();
                        } else {
                            if (isReport == 3) {
                                submitPhoto(0);
                            } else {
                                // In sign mode the photo is tied to the id the server returned. In
                                // report mode 0 is passed because submitPhoto uses check_id there.
                                submitPhoto(bean_fStatus.data.retid);
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, Response<Bean_net<Bean_FStatus>> response) {
                        mBtn_Conmmit.setClickable(true);
                    }

                    @Override
                    public void onEnd(Response<Bean_net<Bean_FStatus>> response) {
                        super.onEnd(response);

                    }
                }));
    }

    /**
     * Encodes values as UTF-8 form data so Chinese text, spaces and '&' survive in the query
     * string; "a b&c" becomes "a+b%26c". UTF-8 is always supported, so the checked exception is
     * rethrown as unchecked.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void locRightCheck() {
        new TedPermission(this)
                .setDeniedMessage("您选择了拒绝定位权限，请在【设置】 ☞ 【权限】里面打开【定位】权限")
                .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .setDeniedCloseButtonText("关闭")
                .setGotoSettingButtonText("去设置权限")
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        amap_location();
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }

                }).check();
    }

    private void cameraUse() {
        new TedPermission(this)
                .setDeniedMessage("您选择了拒绝调用相机权限，请在【设置】 ☞ 【权限】里面打开【相机】权限")
                .setPermissions(Manifest.permission.CAMERA)
                .setDeniedCloseButtonText("关闭")
                .setGotoSettingButtonText("去设置权限")
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        //执行事件
                        Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT makes the camera write the full image into imgfile instead
                        // of returning a thumbnail.
                        intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, imgUri).
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).
                                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        //给所有能处理拍照的应用授予图片uri的读写权限
                        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent_camera, PackageManager.MATCH_DEFAULT_ONLY);
                        // Grants read and write on the URI to each package whose activity can
                        // handle the capture intent, in addition to the flags set on the intent.
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            grantUriPermission(packageName, imgUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        startActivityForResult(intent_camera, SELECT_CAMERA);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }

                }).check();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture leaves isImage and the file unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_CAMERA) {
                isImage = true;
                compressImg();
            }

        }
    }

    /**
     * 压缩图片
     */
    public void compressImg() {

        // Returns null if the file is missing or cannot be decoded; isImage is then cleared so
        // submit skips the upload.
        Bitmap bmp = BitmapFactory.decodeFile(imgfile.getAbsolutePath());// 从Path中获取
        if (bmp == null) {
            isImage = false;
            return;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();//产生byte数组的在内存中的输出流对象
        // Re-encodes as JPEG at quality 20 into memory, then overwrites the same file so the
        // upload sends the smaller image. A write failure is only logged, and the preview still
        // loads.
        bmp.compress(Bitmap.CompressFormat.JPEG, 20, bos);
        try {
            OutputStream fos = new FileOutputStream(imgfile);
            bos.writeTo(fos);
            bos.flush();
            fos.flush();
            bos.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setImage(imgfile.getAbsolutePath());

    }

    /**
     * 展示 代表图片
     */
    public void setImage(String imgurl) {
        // The cache signature changes on each call with a path because the current milliseconds
        // are appended, so Glide reloads the reused file instead of serving the old photo. With a
        // null path only the year (counted from 1900) is used.
        Date now = new Date();
        String signkey = "" + now.getYear();
        if (imgurl == null) {
            // Fallback to the user's icon from the server; compressImg always passes a real path,
            // so it never reaches this branch.
            imgurl = "http://server.example:777/file/load/" + DlmSiteApp.g_user.user_iconid;
        } else {
            signkey += now.getTime();
            //标记，刷新头像控件
            Fragment_Mine.imgupdated = true;
        }
        Glide.with(mActivity)
                .load(imgurl)
                .signature(new StringSignature(signkey))
                .placeholder(R.mipmap.head_def)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .dontAnimate()
                .into(mImg_Sign);
    }

    private void submitPhoto(int id) {
        DialogUtil.showSubmitDialog(this, "图片上传中...");
        String url = "http://server.example:777/file/single_upload";

        // Upload callbacks. Success clears the dialog, sets result 3 only in report mode, and
        // finishes; failure only clears the dialog and shows a message.
        HttpListener<String> uploadListener = new HttpListener<String>(true, false, true) {
            // 在主线程，处理上传进度
            @Override
            public void onUploading(AbstractRequest<String> request, long total, long len) {
            }

            @Override
            public void onSuccess(String bean, Response<String> response) {
                mBtn_Conmmit.setClickable(true);
                DialogUtil.cancel();
                ToastUtil.show(SignActivity.this, "成功");
                if (isReport == 3){
                    setResult(3);
                }
                finish();
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                DialogUtil.cancel();
                ToastUtil.show(SignActivity.this, "图片上传失败");
            }
        };


        MultipartBody body = new MultipartBody();
        //添加文件
        body.addPart(new FilePart("uploadfile", imgfile, "image/jpg"));

        // Report mode ties the file to check_id with refclass "91"; sign mode ties it to the id
        // argument with refclass "90".
        if (isReport == 3) {
            body.addPart(new StringPart("file_refid", String.valueOf(check_id)));
            body.addPart(new StringPart("file_refclass", "91"));
        } else {
            body.addPart(new StringPart("file_refid", id + ""));
            body.addPart(new StringPart("file_refclass", "90"));
        }

        // Sent as a POST with the multipart body; the response is handled as a plain string.
        StringRequest upload = (StringRequest) new StringRequest(url).setMethod(HttpMethods.Post).setHttpBody(body).setHttpListener(uploadListener);
        DlmSiteApp.g_liteHttp.executeAsync(upload);
    }

    /**
     * 高德定位
     */
    public void amap_location() {
        /**
         * 定位监听
         */
        AMapLocationListener mLocationListener = new AMapLocationListener() {
            // Called on every fix. Results with a non-zero error code are ignored, and a non-empty
            // address that differs from the last one replaces the field text.
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        String tmpaddr = amapLocation.getAddress();
                        if (!tmpaddr.isEmpty() && !tmpaddr.equals(loc_address)) {
                            loc_address = tmpaddr;
                            mEdit_Place.setText(tmpaddr);
                        }
                    }
                }
            }
        };

        //初始化定位
        mLocationClient = new AMapLocationClient(mActivity);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //声明AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //连续定位
        mLocationOption.setOnceLocation(false);

        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置是否主动扫描wifi
        mLocationOption.setWifiActiveScan(true);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(3000);
        //给定位客户端对象设置定位参数。
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Destroying the client stops the continuous 3000 ms updates started in amap_location;
     * clearing the reference keeps the call from repeating.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁定位
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}

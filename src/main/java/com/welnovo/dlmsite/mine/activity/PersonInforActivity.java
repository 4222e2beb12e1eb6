/*
 * Lets the signed-in user change their avatar or upload a second image, change their password, or
 * log out. The avatar tap offers camera or gallery, while the second-image row goes straight to
 * the gallery. Either source goes through the system crop activity and then comes back to
 * onActivityResult. That handler shows the cropped file locally and uploads it with submitPhoto.
 * The isWeichart flag is set on each tap and read after every round trip, so it decides which crop
 * file, which image view, which upload class and which user field the flow uses.
 */
package com.welnovo.dlmsite.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_FStatus;
import com.welnovo.dlmsite.mine.Fragment_Mine;
import com.welnovo.dlmsite.utils.ScreenManager;
import com.welnovo.dlmsite.utils.ScreenUtil;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonInforActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iconView,weichartView;//用户头像
    private RelativeLayout upmyweichart;
    private LinearLayout linear1;
    private TextView signout;
    /**
     * Request codes tell apart the three startActivityForResult round trips that onActivityResult
     * dispatches on.
     */
    private final static int SELECT_CAMERA = 100;
    private final static int SELECT_IMAGE = 200;
    private final static int SELECT_CROP = 300;
    private ImageButton mImgbtn_back;
    private TextView mText_title;
    /**
     * The camera and crop targets are each a File in the cache "images" folder paired with its
     * FileProvider content Uri; the "2" set serves the second image and the plain set serves the
     * avatar.
     */
    private Uri imgUri;//拍照图片的uri
    private Uri cropUri;
    private Uri imgUri2;
    private Uri cropUri2;
    File imgfile;
    File imgfile2;
    File cropfile;
    File cropfile2;
    /**
     * Set in onClick before each pick and read after the round trips, so it must not change while
     * a camera, gallery or crop activity is open.
     */
    boolean isWeichart=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_infor);
        // The folder is created up front because the camera and crop activities write into these
        // files through the content Uris and cannot create the parent folder themselves.
        File sharePath = new File(getCacheDir(), "images");
        if (!sharePath.exists()) {
            sharePath.mkdirs();
        }
        cropfile = new File(sharePath, "cropimg.jpg");
        // FileProvider.getUriForFile throws IllegalArgumentException when the file is not under a
        // path configured for this authority, so the folder and authority must stay in step with
        // the provider's configuration.
        cropUri = FileProvider.getUriForFile(this, "com.welnovo.dlmsite.fileprovider", cropfile);
        cropfile2 = new File(sharePath, "cropimg2.jpg");
        cropUri2 = FileProvider.getUriForFile(this, "com.welnovo.dlmsite.fileprovider", cropfile2);
        //拍照图片输出路径
        imgfile = new File(sharePath, "cameraimg.jpg");
        imgUri = FileProvider.getUriForFile(this, "com.welnovo.dlmsite.fileprovider", imgfile);
        imgfile2 = new File(sharePath, "cameraimg2.jpg");
        imgUri2 = FileProvider.getUriForFile(this, "com.welnovo.dlmsite.fileprovider", imgfile2);
    }

    /**
     * Looks up the views and routes every click to onClick, then shows the server copies of both
     * images.
     */
    public  void findView(){
        mImgbtn_back=(ImageButton)findViewById(R.id.acbar_Back);
        mText_title=(TextView)findViewById(R.id.acbar_title);
        mText_title.setText("个人信息");
        signout=(TextView)findViewById(R.id.signout);
        upmyweichart=(RelativeLayout)findViewById(R.id.upmyweichart);
        linear1=(LinearLayout)findViewById(R.id.linear1);
        iconView=(ImageView)findViewById(R.id.iconView) ;
        weichartView=(ImageView)findViewById(R.id.weichartView) ;
        mImgbtn_back.setOnClickListener(this);
        iconView.setOnClickListener(this);
        linear1.setOnClickListener(this);
        signout.setOnClickListener(this);
        upmyweichart.setOnClickListener(this);
        // Passing null makes setImage build the server URL from the stored file id instead of
        // loading a local file.
        setImage(null);
        setImageWichart(null);

    }

    /**
     * Drives the pick → crop → upload chain: a camera or gallery result starts a crop, and a crop
     * result shows and uploads the image.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled camera, gallery or crop ends the chain and
        // leaves the current images and ids unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case SELECT_CAMERA:
                        // The camera wrote into imgfile through EXTRA_OUTPUT, so its Uri is
                        // cropped and the returned intent is not read.
                        crop(imgUri);
                        break;
                    case SELECT_IMAGE:
                        // Gallery results carry the picked image Uri in data; a null intent skips
                        // the crop.
                        if(data!=null){
                            Uri uri = data.getData();
                            crop(uri);
                        }
                        break;
                    case SELECT_CROP:
                        if(!isWeichart)
                            setImage(cropfile.getAbsolutePath());
                        else
                            setImageWichart(cropfile2.getAbsolutePath());
                        // The cropped image is shown first, and the server id is updated only when
                        // the upload succeeds.
                        submitPhoto();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.iconView:
                // The avatar flow lets the user choose a source; index 0 is the "相机" button and
                // any other index opens the gallery.
                isWeichart=false;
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
                                if (index == 0) {
                                    cameraUse();
                                } else {
                                    imageUse();
                                }
                            }
                        }).show();
                break;
            case R.id.upmyweichart:
                // The second-image flow offers no camera option and always opens the gallery.
                isWeichart=true;
                imageUse();
                break;
            case R.id.linear1:
                Intent intentpassworld = new Intent(this, Activity_SetNewPwd.class);
                startActivity(intentpassworld);
                break;
            case R.id.signout:
                loginout();
                break;
            default:
                break;
        }

    }

    /**
     * Asks the system crop activity for a square JPEG and has it written to the crop file for the
     * current isWeichart target instead of returned as bitmap data.
     */
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Both output sides are 80dp converted to pixels, so the saved image is square at screen
        // density.
        intent.putExtra("outputX", ScreenUtil.dp2px(this, 80));
        intent.putExtra("outputY", ScreenUtil.dp2px(this, 80));
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);//true:不返回uri，false：返回uri
        if(isWeichart)
        {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri2);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The output is a private content Uri, so read and write access is granted to every
            // package that can handle the crop intent, not just set as intent flags.
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, cropUri2, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, cropUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        startActivityForResult(intent, SELECT_CROP);
    }

    /**
     * Opens the system image picker; the result comes back to onActivityResult as SELECT_IMAGE.
     */
    private void imageUse() {
        Intent intent_image = new Intent(Intent.ACTION_PICK);
        intent_image.setType("image/*");
        startActivityForResult(intent_image, SELECT_IMAGE);
    }

    /**
     * Starts the camera only after the CAMERA permission is granted; TedPermission shows the
     * denied message and settings buttons when it is refused.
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
                        Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, imgUri)
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // As in crop, each camera app that can handle the intent gets write access
                        // to imgUri so it can save the photo there.
                        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent_camera, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            grantUriPermission(packageName, imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                        startActivityForResult(intent_camera, SELECT_CAMERA);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                    }
                }).check();

    }

    //上传图片
    private void submitPhoto() {
        String addr = "http://server.example:777/file/single_upload";//保存网址
        // The success toast shows before parsing, so a reply without the expected fields still
        // reports success while leaving the stored file id unchanged.
        HttpListener<String> listener = new HttpListener<String>(true, false, true) {
            @Override
            public void onSuccess(String data, Response<String> response) {
                ToastUtil.show(PersonInforActivity.this,"图片上传成功");
                try {
                    // Expects {"data":{"retitem":[{"file_id":…}]}} and takes the first item's
                    // file_id as the new id for the image just uploaded.
                    JSONObject ret = new JSONObject(data);
                    JSONObject data2 = ret.getJSONObject("data");
                    JSONArray retitem = data2.getJSONArray("retitem");
                    JSONObject obj = retitem.getJSONObject(0);
                    if(!isWeichart) {
                        DlmSiteApp.g_user.user_iconid = obj.getLong("file_id");
                    }else{
                        DlmSiteApp.g_user.user_wx2dimg = obj.getLong("file_id");
                    }
                }catch(Exception e){}
            }

            @Override
            public void onFailure(HttpException ex, Response<String> response) {
                ToastUtil.show(PersonInforActivity.this,"图片上传失败");
            }
        };
        // Both branches send the same fields; only file_refclass and the uploaded crop file
        // differ, chosen by isWeichart.
        MultipartBody MBody = new MultipartBody();
        if(isWeichart) {
            MBody.addPart(new StringPart("file_refid", DlmSiteApp.g_agentid + ""))
                    .addPart(new StringPart("ismobile", "1"))
                    .addPart(new StringPart("file_refclass", "11"))
                    .addPart(new FilePart("uploadfile", cropfile2, "image/jpg"));
        }else{
            MBody.addPart(new StringPart("file_refid", DlmSiteApp.g_agentid + ""))
                    .addPart(new StringPart("ismobile", "1"))
                    .addPart(new StringPart("file_refclass", "10"))
                    .addPart(new FilePart("uploadfile", cropfile, "image/jpg"));
        }
        StringRequest upload = new StringRequest(addr).setMethod(HttpMethods.Post).setHttpBody(MBody).setHttpListener(listener);
        // The request runs asynchronously, so this method returns before the upload finishes and
        // the listener reports the outcome.
        DlmSiteApp.g_liteHttp.executeAsync(upload);
    }

    /**
     * Asks the server to end the session, and on status 0 clears local login state and returns to
     * the login screen.
     */
    private void loginout() {
        String addr="http://server.example:777/usergw/logout";
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_FStatus>(addr){
        }.setHttpListener(new HttpListener<Bean_FStatus>() {
            @Override
            public void onSuccess(Bean_FStatus logout, Response<Bean_FStatus> response) {
                signout.setFocusable(false);
                // Only status 0 resets the agent id, clears the saved token and swaps the screen
                // stack for the login activity; any other status just closes this screen.
                if (logout.status == 0) {
                    DlmSiteApp.g_agentid = 0;
                    DlmSiteApp.diskstr_upd("token","");
                    // All other activities are popped first so that pressing back from the login
                    // screen cannot return to signed-in pages.
                    ScreenManager.getScreenManager().popAllActivityExceptOne(PersonInforActivity.this);//Activity退出时销毁先前存在的所有Activity.
                    startActivity(new Intent(PersonInforActivity.this, LoginNativeActivity.class));
                }
                PersonInforActivity.this.finish();
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_FStatus> response) {
                // On a network failure the screen stays open and the sign-out view is made
                // focusable again.
                signout.setFocusable(true);
            }
        }));
    }

    /**
     * Loads either the server avatar (null argument) or a local file into iconView, choosing the
     * Glide cache signature so the right image is shown.
     */
    public void setImage(String imgurl){
        Date data=new Date();
        // getYear gives years since 1900, so for the server URL the signature stays fixed within a
        // year and disk-cached copies are reused.
        String signkey=data.getYear()+"";
        if(imgurl==null){
            imgurl="http://server.example:777/file/load/"+DlmSiteApp.g_user.user_iconid;
        }else{
            // Adding the millisecond time makes each local load a new cache key, so the same crop
            // file path never shows an older cached bitmap.
            signkey =signkey+data.getTime();
            // Marks the avatar as changed so Fragment_Mine can see that an image was replaced.
            Fragment_Mine.imgupdated =true;
        }
        Glide.with(mActivity)
                .load(imgurl)
                .signature(new StringSignature(signkey))
                .placeholder(R.mipmap.head_def)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .dontAnimate()
                .into(iconView);
    }

    /**
     * Same as setImage but for weichartView and the user_wx2dimg id, with the same cache-signature
     * rule.
     */
    public void setImageWichart(String imgurl){
        Date data=new Date();
        String signkey=data.getYear()+"";
        if(imgurl==null){
            imgurl="http://server.example:777/file/load/"+DlmSiteApp.g_user.user_wx2dimg;
        }else{
            signkey =signkey+data.getTime();
            Fragment_Mine.imgupdated =true;
        }
        Glide.with(mActivity)
                .load(imgurl)
                .signature(new StringSignature(signkey))
                .placeholder(R.mipmap.head_def)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .dontAnimate()
                .into(weichartView);
    }

}

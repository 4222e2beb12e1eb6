/*
 * Runs the attendance screen: a two-page pager whose first page is a leave-request form and whose
 * second is a paged list of requests loaded from the server. The form keeps its choices in fields:
 * leave type code, approver id, start and end dates and one attached photo. Submitting sends the
 * request first and then uploads the photo under the id the server returns. Camera and gallery
 * results both end up compressed into the same cache file, which the preview and the upload then
 * read. Opening an item in the list starts a detail screen, and a matching result from it reloads
 * the list from page one.
 */
package com.welnovo.dlmsite.home.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_Attend;
import com.welnovo.dlmsite.bean.Bean_Attend_Approver;
import com.welnovo.dlmsite.bean.Bean_MinegwApply;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.home.adapter.Adapter_Apply;
import com.welnovo.dlmsite.utils.MyOnPageChangeListener;
import com.welnovo.dlmsite.utils.MyViewPagerAdapter;
import com.welnovo.dlmsite.utils.SetDrawbleOrientationUtil;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.welnovo.dlmsite.widget.MultiStateView;
import com.welnovo.dlmsite.widget.RefreshLayout;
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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 考勤请假页面
 */

public class AttendanceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageButton img_btn;
    private TextView acbar_title, title_img;
    private TextView inspection_text1, inspection_text2;
    private ImageView line_inspection_text1, line_inspection_text2;
    private ViewPager viewpager;
    private TimePickerView pvTime;
    /**
     * Pages for the pager, in page order: index 0 is the request form and index 1 is the request
     * list, matching the tab indexes used in onClick.
     */
    private List<View> view_list = new ArrayList<>();
    private LinearLayout mLl_type, mLl_start_time, mLl_end_time, mImg_camera, attendance_approval_approval_layout;
    private TextView mText_type, mText_start_time, mText_end_time, attendance_approval_timenums, mText_approval;
    /**
     * Leave type labels shown in the type picker, filled once in findView from
     * ListMessage.Apply_Type_str.
     */
    private List<String> approval_type_list = new ArrayList<>();
    /**
     * Approvers in server order; position i here matches approval_arr[i], so the picked sheet
     * index maps straight to a user id.
     */
    private List<Bean_Attend_Approver.ItemsBean> mApproverLiast = new ArrayList<>();

    private EditText mEd_reason;
    private Button mBtn_save;
    /**
     * Sheet labels built in getMinegwData, one per approver in the same order as mApproverLiast;
     * it stays null until that request succeeds.
     */
    private String[] approval_arr;
    private Adapter_Apply apply_adapter = null;
    private ListView mApplyLv;
    private RefreshLayout apply_refresh;
    private MultiStateView apply_multi;
    /**
     * Backing list for apply_adapter; page 1 replaces its contents and later pages append to it.
     */
    private List<Bean_MinegwApply.ItemsEntity> mApplyList = new ArrayList<>();
    /**
     * True only after a list request has ended; renewApply clears it, so pull-to-refresh does
     * nothing while a reload is still in flight.
     */
    private boolean mRefresh_apply = false;
    /**
     * Next page to request; it advances only while it is below the server's page count.
     */
    private int apply_page = 1;
    private ImageView mImg_show;
    /**
     * Request codes for the camera and gallery intents, checked in onActivityResult.
     */
    private static final int SELECT_CAMERA = 100,
            SELECT_IMAGE = 200;
    /**
     * Tells the time picker callback which field to fill: true for start, false for end.
     */
    private boolean type = true;
    /**
     * Selected approver user id and leave type code; -1 means nothing chosen yet, and upData
     * rejects that value.
     */
    int touserid = -1, uptype = -1;
    /**
     * Picked start and end; both must be non-null before a duration is shown.
     */
    Date starttime = null, endtime = null;
    /**
     * Maps each leave type label to the numeric code sent to the server.
     */
    Map<String, Integer> map;
    private Uri imgUri;
    /**
     * The one photo file in the cache: the camera writes to it through imgUri, compressImg
     * overwrites it, and imgUpdate uploads it.
     */
    File imgfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        // The photo lives under an "images" subfolder of the app cache so FileProvider can expose
        // it to the camera app.
        File sharePath = new File(getCacheDir(), "images");
        if (!sharePath.exists()) {
            sharePath.mkdirs();
        }
        imgfile = new File(sharePath, "cameraimg.jpg");
        // A fresh start deletes a photo left from an earlier session so it is not attached again;
        // after recreation the file is kept, because a capture may have just been written to it.
        if (savedInstanceState == null && imgfile.exists()) {
            imgfile.delete();
        }
        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // throws.
        imgUri = FileProvider.getUriForFile(AttendanceActivity.this, "com.welnovo.dlmsite.fileprovider", imgfile);
    }

    @Override
    public void findView() {
        // Any non-empty "activity" extra opens the list page instead of the form; with no extras
        // bundle is null, the exception is swallowed and the form stays selected.
        String str_bundle = "";
        Bundle bundle = this.getIntent().getExtras();
        try {
            str_bundle = bundle.getString("activity");
        } catch (Exception e) {
        }
        Collections.addAll(approval_type_list, ListMessage.Apply_Type_str);
        map = ListMessage.getMap_keystr(ListMessage.Apply_Type_str, ListMessage.Apply_Type_arr);

        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);

        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("考勤");

        title_img = (TextView) findViewById(R.id.acbar_right);
        title_img.setOnClickListener(this);
        SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, title_img, R.mipmap.liebiao, 3);

        inspection_text1 = (TextView) findViewById(R.id.inspection_text1);
        inspection_text1.setOnClickListener(this);

        line_inspection_text1 = (ImageView) findViewById(R.id.line_inspection_text1);

        inspection_text2 = (TextView) findViewById(R.id.inspection_text2);
        inspection_text2.setOnClickListener(this);

        line_inspection_text2 = (ImageView) findViewById(R.id.line_inspection_text2);


        // Both pages are inflated up front and their views wired before the adapter takes them;
        // the form page also starts the approver request.
        View view1 = LayoutInflater.from(mActivity).inflate(R.layout.attend_my_apply, null);
        initApplyView(view1);
        View view2 = LayoutInflater.from(mActivity).inflate(R.layout.attend_my_approval, null);
        initApprovalView(view2);
        view_list.add(view1);
        view_list.add(view2);

        viewpager = (ViewPager) findViewById(R.id.viewpager);

        final MyViewPagerAdapter adapter = new MyViewPagerAdapter(view_list);
        viewpager.setAdapter(adapter);
        viewpager.setCameraDistance(2);
        viewpager.setCurrentItem(0);
        // Moving straight to page 1 here needs the tab colours and underline set by hand to match.
        if (str_bundle != null && !str_bundle.isEmpty()) {
            viewpager.setCurrentItem(1);
            inspection_text1.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
            inspection_text2.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
            line_inspection_text1.setVisibility(View.INVISIBLE);
            line_inspection_text2.setVisibility(View.VISIBLE);
        }

        new MyOnPageChangeListener(viewpager, inspection_text1, line_inspection_text1, new MyOnPageChangeListener.onPageSelect() {
            @Override
            public void onPageSelected(int position) {
                // Resets both tab labels to black, then colours only the selected one with the
                // main colour.
                inspection_text1.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                inspection_text2.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                if (position == 0) {
                    inspection_text1.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                } else {
                    inspection_text2.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                }
            }
        });
    }

    /**
     * Finds the form views and registers this activity as click handler for each clickable row; it
     * also starts the approver request, so the approver sheet has labels once that succeeds.
     */
    private void initApplyView(View v) {
        mLl_type = (LinearLayout) v.findViewById(R.id.attendance_approval_type);
        mLl_type.setOnClickListener(this);
        mText_type = (TextView) v.findViewById(R.id.attendance_approval_type_text);

        mLl_start_time = (LinearLayout) v.findViewById(R.id.attendance_approval_start_time);
        mText_start_time = (TextView) v.findViewById(R.id.attendance_approval_start_time_text);
        mLl_start_time.setOnClickListener(this);

        mLl_end_time = (LinearLayout) v.findViewById(R.id.attendance_approval_end_time);
        mText_end_time = (TextView) v.findViewById(R.id.attendance_approval_end_time_text);
        attendance_approval_timenums = (TextView) v.findViewById(R.id.attendance_approval_timenums);
        mLl_end_time.setOnClickListener(this);

        mEd_reason = (EditText) v.findViewById(R.id.attendance_approval_reason);
        mImg_camera = (LinearLayout) v.findViewById(R.id.attendance_approval_camera);
        mImg_camera.setOnClickListener(this);

        attendance_approval_approval_layout = (LinearLayout) v.findViewById(R.id.attendance_approval_approval_layout);
        attendance_approval_approval_layout.setOnClickListener(this);
        mBtn_save = (Button) v.findViewById(R.id.attendance_apply_btn);
        mBtn_save.setOnClickListener(this);
        mText_approval = (TextView) v.findViewById(R.id.attendance_approval_approval_tv);
        mImg_show = (ImageView) v.findViewById(R.id.attendance_approval_img);
        getMinegwData();
    }

    /**
     * Sets up the list page in the loading state, hooks retry, pull-to-refresh and load-more, then
     * asks for the first page.
     */
    private void initApprovalView(View v) {

        mApplyLv = (ListView) v.findViewById(R.id.lv_refresh_fragment_project);
        apply_multi = (MultiStateView) v.findViewById(R.id.include_list_multiStateView_fragment_project);
        apply_refresh = (RefreshLayout) v.findViewById(R.id.refresh_fragment_project);

        apply_adapter = new Adapter_Apply(this, mApplyList);
        mApplyLv.setAdapter(apply_adapter);
        mApplyLv.setOnItemClickListener(this);
        apply_multi.setViewState(MultiStateView.ViewState.LOADING);

        // Retry on the error view shows loading again and reloads from page one.
        apply_multi.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply_multi.setViewState(MultiStateView.ViewState.LOADING);
                renewApply();
            }
        });

        apply_refresh.setColorSchemeResources(R.color.blue, R.color.green, R.color.red_violet, R.color.black_green);
        apply_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Skipped while a request is in flight; a new request resets the page to 1 and
                // sets the same loading flag that getApplyData sets once the last page is reached.
                if (mRefresh_apply) {
                    renewApply();
                    apply_refresh.setLoading(true);
                }
            }
        });

        // 设置上拉刷新监听
        apply_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more requests apply_page, which getApplyData has already moved to the next
                // page.
                getApplyData();
            }
        });
        getApplyData();
    }

    /**
     * Restarts paging: clears the idle flag, goes back to page 1 and fetches, and page 1 then
     * replaces the list contents.
     */
    private void renewApply() {
        mRefresh_apply = false;
        apply_page = 1;
        getApplyData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.acbar_right:
                Intent intent = new Intent(AttendanceActivity.this, AttendanceRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.inspection_text1:
                viewpager.setCurrentItem(0);
                break;
            case R.id.inspection_text2:
                viewpager.setCurrentItem(1);
                break;

            case R.id.attendance_approval_approval_layout:
                Approval_Pop();
                break;
            case R.id.attendance_approval_type:
                Approval_type_Pop(approval_type_list);
                break;
            case R.id.attendance_approval_start_time:
                // The shared type flag is set before opening the picker so the picked date lands
                // in the right field.
                type = true;
                showTimeChoose(type);
                break;
            case R.id.attendance_approval_end_time:
                type = false;
                showTimeChoose(type);
                break;
            case R.id.attendance_approval_camera:
                // Sheet index 0 opens the camera and index 1 the gallery; both go through a
                // permission check first.
                ActionSheet.createBuilder(this, getFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("相机", "相册")
                        .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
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
            case R.id.attendance_apply_btn:
                // Both date labels are turned into the upload format before validation; the
                // approver id and type code go as held in the fields.
                upData(touserid, getStr4Up(mText_start_time.getText().toString()), getStr4Up(mText_end_time.getText().toString()), uptype, mEd_reason.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_CAMERA:// 图片处理
                    // The camera has already written the full image into imgfile through imgUri,
                    // so compressImg reads it back from there.
                    compressImg(null);
                    break;
                case SELECT_IMAGE: // 相册返回。
                    // The gallery returns a content Uri; its DATA column is queried for a file
                    // path that BitmapFactory can decode.
                    Uri selectedImage = data.getData(); // 相册照片的Uri
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = AttendanceActivity.this.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor == null)
                        break;
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    Bitmap bmp = BitmapFactory.decodeFile(picturePath);// 生成bitmap图片.
                    // If decoding fails nothing changes, and any earlier photo stays in place.
                    if (bmp != null)
                        compressImg(bmp);
                    break;

                default:
                    break;
            }
        } else if (resultCode == 3) {// 申请信息结果页面返回,更新申请列表
            if (requestCode == 3) {
                renewApply();
            }
        }
    }

    /**
     * Re-encodes the image as JPEG at quality 20 and writes it over imgfile, so both camera and
     * gallery photos end up in the one file that is uploaded; then it shows that file in the
     * preview.
     */
    public void compressImg(Bitmap bitmap) {
        // 将图片进行压缩
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(imgfile.getAbsolutePath());
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, bos);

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
     * Uploads the attached photo for the request id the server returned; it returns early when the
     * file is missing or available() reports zero bytes, so a request with no photo sends nothing.
     */
    public void imgUpdate(int id) {
        String url = "http://server.example:777/file/fileupload";
        if (imgfile.exists()) {
            try {
                FileInputStream fis = new FileInputStream(imgfile);
                int len = fis.available();
                fis.close();
                if (len <= 0)
                    return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return;
        }
        MultipartBody body = new MultipartBody();
        // The multipart form carries the request id as file_refid, the fixed flags ismobile and
        // file_refclass, and the image file itself.
        body.addPart(new StringPart("file_refid", "" + id))
                .addPart(new StringPart("ismobile", "1"))
                .addPart(new StringPart("file_refclass", "" + 200))
                .addPart(new FilePart("uploadfile", imgfile, "image/jpg"));
        StringRequest uploadFile = new StringRequest(url)
                .setMethod(HttpMethods.Post)
                .setHttpBody(body)
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String t, Response<String> r) {
                        try {
                            // Shows the server's msg text; any parse error is ignored and the
                            // screen closes either way.
                            JSONObject json = new JSONObject(t);
                            String s = json.getString("msg");
                            ToastUtil.show(mActivity, s);
                        } catch (Exception e) {

                        }
                        finish();
                    }
                });

        DlmSiteApp.g_liteHttp.executeAsync(uploadFile);

    }

    /**
     * [请假类型选择]
     */
    private void Approval_type_Pop(List<String> type_lsit) {
        // Copies the labels into an array because the action sheet takes varargs; the sheet index
        // is then an index into that array.
        String[] str = new String[type_lsit.size()];
        for (int i = 0; i < str.length; i++) {
            str[i] = type_lsit.get(i);
        }
        final String[] finalStr = str;
        ActionSheet.createBuilder(this, getFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles(finalStr)
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                mText_type.setText(finalStr[index]);
                // Looks up the server code for the picked label in the map built in findView.
                uptype = map.get(finalStr[index]);
            }
        }).show();
    }

    /**
     * [审批人]
     */
    private void Approval_Pop() {
        // Uses approval_arr as filled by getMinegwData; the picked index selects both the label
        // and the user id at the same position in mApproverLiast.
        ActionSheet.createBuilder(this, getFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles(approval_arr)
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                mText_approval.setText(approval_arr[index]);
                touserid = mApproverLiast.get(index).user_id;
            }
        }).show();
    }

    private void showTimeChoose(final boolean type) {
        // A new picker is made on each tap, starting at the current time, with year not among its
        // fields (MONTH_DAY_HOUR_MIN).
        pvTime = new TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Stores the date for whichever end was tapped and recomputes the duration only
                // when both ends are set.
                if (type) {
                    starttime = date;
                    mText_start_time.setText(getTime(date));
                    if (starttime != null && endtime != null)
                        attendance_approval_timenums.setText(getTime4Nums(starttime, endtime));
                } else {
                    endtime = date;
                    mText_end_time.setText(getTime(date));
                    if (starttime != null && endtime != null)
                        attendance_approval_timenums.setText(getTime4Nums(starttime, endtime));
                }
            }
        });
        pvTime.show();
    }

    @SuppressLint("SimpleDateFormat")
    public String getTime(Date date) {//可根据需要自行截取数据显示
        // Formats as "yyyy-MM-dd HH:mm" and replaces any "1990" in the result with the current
        // year.
        int year = Calendar.getInstance()
                .get(Calendar.YEAR);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String d1 = format.format(date);
        d1 = d1.replace("1990", year + "");
        return d1;
    }

    /**
     * Turns the display format into a single hyphenated token for the query string, e.g.
     * "yyyy-MM-dd HH:mm" becomes "yyyy-MM-dd-HH-mm"; an empty label stays empty, which upData
     * checks.
     */
    public String getStr4Up(String date) {
        date = date.replace(" ", "-").replace(":", "-");
        return date;
    }

    //[获取两时间之间的小时数]
    public String getTime4Nums(Date d1, Date d2) {
        // Counts whole hours between the dates, then splits the remainder past full days into
        // 8-hour days. For 30 hours: 1 day, remainder 6, giving "1天6小时". For 40 hours: 1 day,
        // remainder 16, which adds 2 more days and leaves 0 hours, giving "3天0小时".
        long diff = d2.getTime() - d1.getTime();
        long hour = diff / (60 * 60 * 1000);
        long fixdays = hour / 24;
        // An end before the start only raises a toast; the negative result is still returned and
        // shown.
        if (fixdays < 0) {
            ToastUtil.show(mActivity, "选择时间有误,请重新选择");
        }
        long fixhour = (hour % 24) % 8;
        fixdays += (hour % 24) / 8;
        String str = "";
        str += fixdays + "天";
        str += fixhour + "小时";
        return str;
    }

    private void imageUse() {
        new TedPermission(this).setPermissionListener(new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Opens the gallery for an image; the result comes back under SELECT_IMAGE. A
                // denied permission does nothing beyond the library's message.
                Intent intent_image = new Intent(Intent.ACTION_PICK);
                intent_image.setType("image/*");
                startActivityForResult(intent_image, SELECT_IMAGE);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

            }
        })
                .setDeniedMessage("您选择了拒绝读取存储器权限，请在【设置】 ☞ 【权限】里面打开【存储】权限")
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .setDeniedCloseButtonText("关闭")
                .setGotoSettingButtonText("去设置权限")
                .check();
    }

    private void cameraUse() {
        new TedPermission(this).setPermissionListener(new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Asks the camera to write to imgUri and grants read/write on that Uri to every
                // activity that can handle the intent, so whichever camera app the user picks can
                // write the file.
                Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, imgUri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent_camera, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, imgUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                startActivityForResult(intent_camera, SELECT_CAMERA);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

            }
        })
                .setDeniedMessage("您选择了拒绝调用相机权限，请在【设置】 ☞ 【权限】里面打开【相机】权限")
                .setPermissions(Manifest.permission.CAMERA)
                .setDeniedCloseButtonText("关闭")
                .setGotoSettingButtonText("去设置权限")
                .check();
    }

    public void setImage(String imgurl) {
        // The signature is built from the current time, so each call gets a new cache key; Glide
        // then reloads the file even though its path never changes.
        Date d1 = new Date();
        String sign = d1.getYear() + "";
        sign += d1.getTime();
        Glide.with(mActivity)
                .load(imgurl)
                .signature(new StringSignature(sign))
                .placeholder(R.mipmap.head_def)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .dontAnimate()
                .into(mImg_show);
    }


    /**
     * 获取公司所有成员信息
     */
    private void getMinegwData() {
        // Loads the people who can approve a request; on success it appends them and builds one
        // "name（department）" label per item, in the same order.
        JsonAbsRequest<Bean_net<Bean_Attend_Approver>> loginRequest = new JsonAbsRequest<Bean_net<Bean_Attend_Approver>>("http://server.example:777/minegw/userlist?notme=1") {
        };
        loginRequest.setHttpListener(new HttpListener<Bean_net<Bean_Attend_Approver>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Attend_Approver> data, Response<Bean_net<Bean_Attend_Approver>> response) {
                if (data.status == 0) {
                    mApproverLiast.addAll(data.data.items);
                    // The label array is sized from total and filled in the same order as items,
                    // keeping the indexes aligned with mApproverLiast.
                    approval_arr = new String[data.data.total];
                    int i = 0;
                    for (Bean_Attend_Approver.ItemsBean i_bean : data.data.items) {
                        approval_arr[i] = i_bean.user_name + "（" + i_bean.user_depart + "）";
                        i++;
                    }
                }
            }
        });
        DlmSiteApp.g_liteHttp.executeAsync(loginRequest);
    }

    /**
     * 提交数据
     */
    private void upData(int type, String start, String end, int apptype, String reason) {
        if (apptype == -1) {
            ToastUtil.show(this, "请选择申请类型");
            return;
        }
        if (start.isEmpty()) {
            ToastUtil.show(this, "请选择开始时间");
            return;
        }
        if (end.isEmpty()) {
            ToastUtil.show(this, "请选择结束时间");
            return;
        }

        if (reason.isEmpty()) {
            ToastUtil.show(this, "请填写请假事由");
            return;
        }
        if (type == -1) {
            ToastUtil.show(this, "请选择审批人");
            return;
        }
        // Disabling the button blocks a second submit while the request runs; both success and
        // failure turn it back on.
        mBtn_save.setClickable(false);
        // 事由为用户输入，需编码后再拼入URL
        String note;
        try {
            note = URLEncoder.encode(reason, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The fallback only runs if UTF-8 were unsupported, which the Java platform rules out.
            note = reason;
        }
        // The dates are sent unencoded; after getStr4Up they contain only digits and hyphens.
        JsonAbsRequest<Bean_net<Bean_Attend>> loginRequest = new JsonAbsRequest<Bean_net<Bean_Attend>>("http://server.example:777/minegw/apply?touserid=" + type + "&starttime=" + start + "&endtime=" + end + "&apptype=" + apptype + "&applynote=" + note) {
        };
        loginRequest.setHttpListener(new HttpListener<Bean_net<Bean_Attend>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Attend> data, Response<Bean_net<Bean_Attend>> response) {
                mBtn_save.setClickable(true);
                // On success the photo upload starts with the new request id and the screen closes
                // at once; a non-zero status leaves the form open with no message.
                if (data.status == 0) {
                    imgUpdate(data.data.retid);
                    Toast.makeText(mActivity, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Attend>> response) {
                mBtn_save.setClickable(true);
            }
        });
        DlmSiteApp.g_liteHttp.executeAsync(loginRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Passes the request id and its status, under the key "isshow", to the detail screen;
        // request code 3 lets onActivityResult reload the list afterwards.
        Intent intent = new Intent(AttendanceActivity.this, AttendanceInfoActivity.class);
        Bean_MinegwApply.ItemsEntity entity = (Bean_MinegwApply.ItemsEntity) adapterView.getItemAtPosition(position);
        intent.putExtra("applyid", entity.apply_id);
        intent.putExtra("isshow", entity.apply_status);
        startActivityForResult(intent, 3);
    }

    /**
     * [获取申请的数据]
     */
    private void getApplyData() {
        // Fetches one page of up to 8 requests for apply_page, e.g. with 3 pages the calls go to
        // pages 1, 2, 3 and then stay on 3.
        JsonAbsRequest<Bean_net<Bean_MinegwApply>> loginRequest = new JsonAbsRequest<Bean_net<Bean_MinegwApply>>("http://server.example:777/minegw/aprovelist?reqnum=8&page=" + apply_page) {
        };

        loginRequest.setHttpListener(new HttpListener<Bean_net<Bean_MinegwApply>>() {
            @Override
            public void onSuccess(Bean_net<Bean_MinegwApply> data, Response<Bean_net<Bean_MinegwApply>> response) {
                if (data.status == 0) {
                    if (data.data.total > 0) {
                        // Page 1 replaces the list so a refresh does not duplicate rows; later
                        // pages append.
                        if (apply_page == 1)
                            mApplyList.clear();
                        mApplyList.addAll(data.data.items);
                        apply_multi.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        apply_multi.setViewState(MultiStateView.ViewState.EMPTY);
                    }

                    // While pages remain, the page counter moves ahead for the next load-more; on
                    // the last page the counter stays and loading is set to true.
                    if (apply_page < data.data.pagenum) {
                        apply_refresh.setLoading(false);
                        apply_page++;
                    } else {
                        apply_refresh.setLoading(true);
                    }
                    apply_adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_MinegwApply>> response) {
                super.onFailure(e, response);
                apply_multi.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_MinegwApply>> response) {
                super.onEnd(response);
                mRefresh_apply = true;
                apply_refresh.setRefreshing(false);
            }
        });
        DlmSiteApp.g_liteHttp.executeAsync(loginRequest);
    }

}

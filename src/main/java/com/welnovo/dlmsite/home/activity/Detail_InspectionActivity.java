/*
 * Shows the details of either a sign-in record or a check request, chosen by the isSign extra.
 * findView reads the intent extras and makes the form read-only by disabling the note field and
 * hiding the commit button. On the sign-in path it requests the sign-in info. On the check-request
 * path it first shows the reporter and time rows, then requests the check-request info. A status 0
 * reply fills the time, place and note views, and a nonzero file id in it is stored in
 * checkreq_fileid and shown through showImg. Tapping the picture opens BigImageActivity with a URL
 * built from that stored id.
 */
package com.welnovo.dlmsite.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_CheckInfo;
import com.welnovo.dlmsite.bean.Bean_SignInfo;
import com.welnovo.dlmsite.bean.Bean_net;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

public class Detail_InspectionActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton img_btn;
    private TextView acbar_title;

    private TextView mText_SignTime;
    private TextView mEdit_Place;
    private EditText mEdit_Supply;
    private Button mBtn_Conmmit;
    private ImageView mImg_Sign;
    /**
     * From the "isSign" extra: true takes the sign-in path, while false or an absent extra takes
     * the check-request path. The value is also passed on to BigImageActivity.
     */
    private boolean isSign;
    private TextView from_time;
    /**
     * When true, the check-request reply's fromuser_name is written into user_name.
     */
    private boolean ischeckme;
    /**
     * When true, the reporter label and the name from the intent are filled in before any reply
     * arrives.
     */
    private boolean ischeckre;
    private String name="";
    private TextView user_name;
    private TextView title_name;
    /**
     * These two rows, user_name and title_name are looked up only on the check-request path, so
     * they stay null when isSign is true. Only that path and its callback use them.
     */
    LinearLayout layout_user_name;
    LinearLayout layout_from_time;
    int check_id;
    /**
     * File id of the picture, shared by both reply paths. It stays 0 until a reply carries a
     * nonzero id, and onClick builds the full-size URL from it.
     */
    int checkreq_fileid=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
    }

    @Override
    public void findView() {
        check_id=getIntent().getIntExtra("id",0);
        isSign=getIntent().getBooleanExtra("isSign",false);
        ischeckme=getIntent().getBooleanExtra("ischeckme",false);
        ischeckre=getIntent().getBooleanExtra("ischeckre",false);
        name=getIntent().getStringExtra("name_checked");
        img_btn= (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title= (TextView) findViewById(R.id.acbar_title);
        mText_SignTime= (TextView) findViewById(R.id.sign_time);
        from_time= (TextView) findViewById(R.id.from_time);
        mEdit_Place= (TextView) findViewById(R.id.sign_place);
        mEdit_Supply= (EditText) findViewById(R.id.sign_supply);
        // The screen only displays stored data, so the note field cannot be edited and the commit
        // button is hidden.
        mEdit_Supply.setEnabled(false);
        mBtn_Conmmit= (Button) findViewById(R.id.sign_commit_btn);
        mBtn_Conmmit.setVisibility(View.GONE);
        mImg_Sign= (ImageView) findViewById(R.id.UrlTouchImageView);
        mImg_Sign.setOnClickListener(this);
        if (isSign){
            acbar_title.setText("签到详情");
            getSignInfo();
        }else {
            layout_from_time=(LinearLayout) findViewById(R.id.layout_from_time);
            layout_from_time.setVisibility(View.VISIBLE);
            user_name= (TextView) findViewById(R.id.user_name);
            title_name=(TextView) findViewById(R.id.title_name);
            layout_user_name=(LinearLayout) findViewById(R.id.layout_user_name);
            layout_user_name.setVisibility(View.VISIBLE);
             acbar_title.setText("查岗详情");
            // If ischeckme is also true, a status 0 reply later replaces this name with the
            // server's fromuser_name.
            if (ischeckre){
                title_name.setText("报 告 人");
                user_name.setText(name);
            }
            getCheckreqInfo();}
    }
    private void getCheckreqInfo(){
        String url="http://api.example:777/minegw/checkreqinfo?check_id="+check_id;
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_CheckInfo>>(url) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_CheckInfo>>() {
            @Override
            public void onSuccess(Bean_net<Bean_CheckInfo> bean_net, Response<Bean_net<Bean_CheckInfo>> response) {
                if (bean_net.status==0){
                    if (ischeckme){
                        user_name.setText(bean_net.data.fromuser_name);
                    }
                    mText_SignTime.setText(bean_net.data.checkreq_checktime);
                    from_time.setText(bean_net.data.checkreq_fromtime);
                    mEdit_Place.setText(bean_net.data.checkreq_place);
                    mEdit_Supply.setText(bean_net.data.checkreq_note);
                    // A file id of 0 means there is no picture, so showImg is not called and
                    // checkreq_fileid keeps its previous value.
                    if (bean_net.data.checkreq_fileid!=0){
                        checkreq_fileid=bean_net.data.checkreq_fileid;
                        showImg(bean_net.data.checkreq_fileid);
                    }
                }
            }
        }));
    }
    /**
     * Makes the picture visible, then has Glide fetch the file by id as a bitmap. head_def is
     * shown until it arrives, and both the downloaded file and the resized result are cached on
     * disk.
     */
    private  void showImg(int id){
        mImg_Sign.setVisibility(View.VISIBLE);
        Glide.with(mActivity)
                .fromString()
                .asBitmap()
                .load("http://api.example:777/file/load/"+id)
                .placeholder(R.mipmap.head_def)
                .diskCacheStrategy( DiskCacheStrategy.ALL )
                .fitCenter()
                .dontAnimate()
                .into(mImg_Sign);
    }
    private void getSignInfo(){
        // Unlike the check-request endpoint, this one takes the id as a path segment rather than a
        // query parameter.
        String url="http://api.example:777/minegw/checkinfo/"+check_id;
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_SignInfo>>(url) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_SignInfo>>() {
            @Override
            public void onSuccess(Bean_net<Bean_SignInfo> bean_net, Response<Bean_net<Bean_SignInfo>> response) {
                if (bean_net.status==0){
                    mText_SignTime.setText(bean_net.data.check_time);
                    mEdit_Place.setText(bean_net.data.check_place);
                    mEdit_Supply.setText(bean_net.data.check_note);
                    if (bean_net.data.check_fileid!=0){
                        checkreq_fileid=bean_net.data.check_fileid;
                        showImg(bean_net.data.check_fileid);
                    }
                }
            }
        }));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.UrlTouchImageView:
                Intent intent=new Intent(this, BigImageActivity.class);
                // Uses the same file endpoint as showImg, so the full view loads the same file id.
                // While no reply has set the id, it is 0.
                intent.putExtra("img_url","http://api.example:777/file/load/"+checkreq_fileid);
                intent.putExtra("isSign",isSign);
                startActivity(intent);
                break;
        }
    }
}

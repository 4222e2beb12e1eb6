/*
 * Shows the details of one numeric task, picked by the "id" intent extra. findView binds the views
 * and then starts a single asynchronous request. When the reply succeeds, it fills in the title,
 * the dates, the note, the goal and the logged count. It also shows a completion percentage and
 * loads the task's image into the header view. Only the back button reacts to clicks.
 */
package com.welnovo.dlmsite.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_Task_CstDealNum;
import com.welnovo.dlmsite.bean.Bean_net;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

public class Detail_DealCst extends BaseActivity implements View.OnClickListener {

    private ImageButton img_btn;
    /**
     * From the "id" extra. The request is still sent with 0 when the extra is absent.
     */
    int task_id;
    ImageView image_dealdetail;
    private TextView acbar_title,title_img;
    private TextView tv_cstexpend_starttime;
    private TextView tv_cstexpend_endtime;
    private TextView tv_cstexpend_note;
    private TextView tv_cstexpend_goal;
    private TextView tv_cstexpend_log;
    private TextView tv_cstexpend_scale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detaildealcst);
    }

    @Override
    public void findView() {
        task_id = getIntent().getIntExtra("id", 0);
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        // This heading is temporary; a successful reply replaces it with task_title.
        acbar_title.setText("任务详情");

        title_img = (TextView) findViewById(R.id.acbar_right);
        title_img.setOnClickListener(this);

        tv_cstexpend_starttime=(TextView)findViewById(R.id.tv_cstexpend_starttime);
        tv_cstexpend_endtime=(TextView)findViewById(R.id.tv_cstexpend_endtime);
        tv_cstexpend_note=(TextView)findViewById(R.id.tv_cstexpend_note);
        tv_cstexpend_goal=(TextView)findViewById(R.id.tv_cstexpend_goal);
        tv_cstexpend_log=(TextView)findViewById(R.id.tv_cstexpend_log);
        tv_cstexpend_scale=(TextView)findViewById(R.id.tv_cstexpend_scale);
        image_dealdetail=(ImageView)findViewById(R.id.image_dealdetail);
        getAgentExpend();
    }
    private void getAgentExpend() {
        // Only the onSuccess callback is overridden, so a failed request leaves the layout's
        // default text in place.
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Task_CstDealNum>>("http://app.example:777/taskgw/numtaskinfo?task_id=" + task_id){
        }.setHttpListener(new HttpListener<Bean_net<Bean_Task_CstDealNum>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Task_CstDealNum> data, Response<Bean_net<Bean_Task_CstDealNum>> response) {
                // Views are filled only for status 0; any other status leaves them unchanged.
                if (data.status ==0){
                    acbar_title.setText(data.data.task_title);
                    tv_cstexpend_starttime.setText(data.data.task_fromtime);
                    tv_cstexpend_endtime.setText(data.data.task_endtime);
                    tv_cstexpend_note.setText(data.data.task_note);
                    tv_cstexpend_goal.setText(String.valueOf(data.data.task_goal));
                    tv_cstexpend_log.setText(String.valueOf(data.data.task_log));
                    // If either value is 0 the screen shows "0%", so a goal of 0 cannot produce
                    // Infinity or NaN. Otherwise, log 3 and goal 8 give 37.5%, while log 1 and
                    // goal 3 print the full double, 33.333333333333336%.
                    if (data.data.task_log != 0 && data.data.task_goal != 0){
                        double scale = data.data.task_log*100.0/data.data.task_goal;
                        tv_cstexpend_scale.setText(scale+"%");
                    }else{
                        tv_cstexpend_scale.setText("0%");
                    }
                    // Glide refuses a load for an activity closed before this reply came.
                    if (!isDestroyed()) {
                        // Loads the image by fileid and shows head_def until it arrives.
                        // DiskCacheStrategy.ALL keeps both the source image and the resized image
                        // on disk.
                        Glide.with((Activity) mActivity).load("http://app.example:777/file/load/" + data.data.fileid).placeholder(R.mipmap.head_def)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().dontAnimate().into(image_dealdetail);
                    }

                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, so clicks on acbar_right have no effect.
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
        }
    }
}

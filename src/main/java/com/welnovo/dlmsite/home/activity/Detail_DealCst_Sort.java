/*
 * Shows one ranking task: findView reads the task id from the launching intent, binds the views
 * and requests the task's info. The reply comes back through a listener callback. A status 0 reply
 * fills the header fields, adds one text row and one divider to layout_rank for each ranked user,
 * and loads the task image. Any other status leaves the screen as it was. findView looks up every
 * view by id in the layout set in onCreate, so that layout must already be inflated.
 */
package com.welnovo.dlmsite.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_Task_CstDealSort;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.DlmUtils;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

public class Detail_DealCst_Sort extends BaseActivity implements View.OnClickListener{

    private ImageButton img_btn;
    private TextView acbar_title;
    private TextView title_img;
    ImageView image_dealdetail;
    /**
     * Holds the ranks copied from the reply; it is only created in findView, so it must not be
     * used before findView has run.
     */
    List<Bean_Task_CstDealSort.RanksEntity>ranksEntities;
    private TextView tv_cstexpend_starttime;
    private TextView tv_cstexpend_endtime;
    private TextView tv_cstexpend_note;
    private TextView tv_myrank;
    private LinearLayout layout_rank;
    /**
     * Task id from the "id" extra; it is 0 when the extra is absent.
     */
    int task_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailsort);
    }

    @Override
    public void findView() {
        task_id=getIntent().getIntExtra("id",0);
        img_btn= (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title= (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("任务详情");
        title_img= (TextView) findViewById(R.id.acbar_right);
        title_img.setOnClickListener(this);
        tv_cstexpend_starttime= (TextView) findViewById(R.id.tv_cstexpend_starttime);
        tv_cstexpend_endtime= (TextView) findViewById(R.id.tv_cstexpend_endtime);
        tv_cstexpend_note= (TextView) findViewById(R.id.tv_cstexpend_note);
        tv_myrank= (TextView) findViewById(R.id.tv_myrank);
        layout_rank= (LinearLayout) findViewById(R.id.layout_rank);
        image_dealdetail= (ImageView) findViewById(R.id.image_dealdetail);
        // Created before the request is issued so the callback always has a list to append to.
        ranksEntities=new ArrayList<>();
        getAgentExpend();
    }

    private void getAgentExpend(){
        // The int id is appended straight into the query string, so the request carries whatever
        // the intent held, 0 included.
        String url="http://api.example:777/taskgw/ranktaskinfo?task_id="+task_id;
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Task_CstDealSort>>(url) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Task_CstDealSort>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Task_CstDealSort> bean_net, Response<Bean_net<Bean_Task_CstDealSort>> response) {
                // Status 0 is the only case handled; on any other status nothing changes, and the
                // fixed title set in findView stays.
                if (bean_net.status==0){
                    // Replaces the fixed title set in findView with the task's own title from the
                    // reply.
                    acbar_title.setText(bean_net.data.task_title);
                    tv_cstexpend_starttime.setText(bean_net.data.task_fromtime);
                    tv_cstexpend_endtime.setText(bean_net.data.task_endtime);
                    tv_cstexpend_note.setText(bean_net.data.task_note);
                    tv_myrank.setText("我的排名："+bean_net.data.myrank);
                    ranksEntities.addAll(bean_net.data.ranks);
                    for (int i=0;i<ranksEntities.size();i++){
                        TextView tv=new TextView(mActivity);
                        // Each rank row is full width and 40dp tall, with the height converted to
                        // pixels by DlmUtils.dp2px.
                        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DlmUtils.dp2px(40));
                        tv.setLayoutParams(params);
                        // The row text is the user's rank inside a fixed prefix and suffix, then a
                        // run of spaces as a gap, then the user name.
                        tv.setText("第"+bean_net.data.ranks.get(i).user_rank+"名                            "+bean_net.data.ranks.get(i).user_name);
                        tv.setTextSize(15);
                        layout_rank.addView(tv,i);
                        View v=new View(mActivity);
                        // The divider is a full-width view one pixel tall, coloured from the
                        // line_clolr resource.
                        LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
                        v.setLayoutParams(params1);
                        v.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.line_clolr));
                        layout_rank.addView(v);
                    }
                    // DiskCacheStrategy.ALL keeps both the downloaded file and the resized result
                    // on disk. dontAnimate swaps out the head_def placeholder without a fade. Glide
                    // refuses a load for an activity closed before this reply came.
                    if (!isDestroyed()) {
                        Glide.with((Activity) mActivity).load("http://api.example:777/file/load/"+bean_net.data.fileid).placeholder(R.mipmap.head_def).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().dontAnimate().into(image_dealdetail);
                    }
                }
            }
        }));
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled: it finishes the activity, and clicks on any other view
        // do nothing here.
        switch (view.getId()){
            case R.id.acbar_Back:
                finish();
                break;
        }
    }
}

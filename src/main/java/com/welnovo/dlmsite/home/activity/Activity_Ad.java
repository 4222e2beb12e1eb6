/*
 * Shows a full-screen launch image for two seconds, then opens the main screen if logged in or the
 * native login screen otherwise, and closes itself. findView sets the image and posts the Runnable
 * mNext on mHandler. onResume reposts it with a fresh delay and onPause cancels it, so the switch
 * fires only while the screen is in front.
 */
package com.welnovo.dlmsite.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.mine.activity.LoginNativeActivity;

//广告页：显示Activity_Main下载的启动图，然后进入主页或登录页
public class Activity_Ad extends Activity {

    private static final int AD_TIME = 2000;

    private final Handler mHandler = new Handler();
    private Runnable mNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ad);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the post made in findView first, so only one switch is pending and the delay
        // restarts from each resume.
        mHandler.removeCallbacks(mNext);
        mHandler.postDelayed(mNext, AD_TIME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mNext);
    }

    public void findView() {
        // 没有下载过启动图时显示启动页本身
        Bitmap startpic = BitmapFactory.decodeFile(DlmSiteApp.disk_startpic);
        if (startpic != null) {
            ((ImageView) findViewById(R.id.ad_img)).setImageBitmap(startpic);
        }
        mHandler.postDelayed(mNext = new Runnable() {
            @Override
            public void run() {
                Class<?> next = DlmSiteApp.isLogin() ? Activity_Main.class : LoginNativeActivity.class;
                startActivity(new Intent(Activity_Ad.this, next));
                // Finishing takes the ad off the back stack, so Back does not return to it.
                finish();
            }
        }, AD_TIME);
    }
}

/*
 * A full-screen start screen that reads the "visit" flag from the "dlm_visit_log" preferences. If
 * the flag is false or missing, it opens WelcomeActivity and finishes at once. Otherwise a Timer
 * opens Activity_Ad after two seconds and then finishes. onDestroy cancels the timer, so a screen
 * closed early does not launch the ad page later.
 */
package com.welnovo.dlmsite.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.welnovo.dlmsite.R;

import java.util.Timer;
import java.util.TimerTask;

//启动页：根据是否首次访问转跳到不同页面,加入计时器
public class Activity_Splash extends Activity  {
    //首次启动标记
    private SharedPreferences prefs;
    /**
     * Created only on the return-visit path and null otherwise, which is why onDestroy checks for
     * null.
     */
    private Timer timer;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ad);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findView();
    }

    public void findView() {
        //--判断是首次访问
        prefs = getSharedPreferences("dlm_visit_log", MODE_PRIVATE);
        // A missing key reads as false, so a fresh install takes the welcome path.
        boolean flag = prefs.getBoolean("visit",false);
        if (!flag) {
            Intent intent = new Intent();
            intent.setClass(Activity_Splash.this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            //--启动时显示广告
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Splash.this, Activity_Ad.class);
                    startActivity(intent);
                    finish();
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling drops the pending task if the activity is destroyed within the two seconds.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}

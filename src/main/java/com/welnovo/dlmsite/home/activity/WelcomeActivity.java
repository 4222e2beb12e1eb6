/*
 * Builds a full-screen, title-less welcome pager from three pages inflated here and handed to
 * MyViewPagerAdapter in the order they are added. The only listener is on the third page's image.
 * The "isSetting" extra decides whether a tap just closes the screen or also does the first-run
 * handling.
 */
package com.welnovo.dlmsite.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.utils.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-page welcome pager. Only the last page can be tapped, and tapping it leaves for
 * Activity_Ad, or, when 设置 opened the pages ("isSetting"), goes back there.
 */
public class WelcomeActivity extends Activity {

    private ImageView imageView1;
    private ViewPager viewPager_welcome;
    private List<View> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content, because the
        // framework rejects the request once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_welcome);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        findView();
    }

    public void findView() {
        viewPager_welcome = (ViewPager) findViewById(R.id.viewPager_welcome);

        // The third page is inflated apart from the others so its image can get the listener
        // before the page joins the list.
        View view3 = getLayoutInflater().inflate(R.layout.well_three, null);
        imageView1 = (ImageView) view3.findViewById(R.id.imageView1);
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getBooleanExtra("isSetting", false)) {
                    finish();
                    return;
                }
                Intent intent = new Intent(WelcomeActivity.this, Activity_Ad.class);
                startActivity(intent);
                // On the first-run path the tap opens Activity_Ad and records visit = true in the
                // private "dlm_visit_log" store. apply updates the in-memory value at once and
                // writes to disk in the background.
                SharedPreferences sp = getSharedPreferences("dlm_visit_log", MODE_PRIVATE);
                android.content.SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("visit", true);
                editor.apply();
                finish();
            }
        });

        // The add order is the page order, and view3 goes last so the tappable image is on the
        // final page.
        list.add(getLayoutInflater().inflate(R.layout.well_one, null));
        list.add(getLayoutInflater().inflate(R.layout.well_two, null));
        list.add(view3);

        viewPager_welcome.setAdapter(new MyViewPagerAdapter(list));

    }

}

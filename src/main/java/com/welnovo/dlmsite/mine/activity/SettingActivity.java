/*
 * Shows the settings screen: a cache-size label that can be cleared, plus entries that open the
 * feedback, about, phone-info and welcome screens. findView binds every entry to the single
 * onClick switch and fills the cache label through setcache. setcache runs again after a confirmed
 * clear, so the label shows the new size. Entries that open a screen set an intent in the switch
 * and share the final startActivity call, while back, clear-cache and welcome return early.
 */
package com.welnovo.dlmsite.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.home.activity.WelcomeActivity;
import com.welnovo.dlmsite.utils.DataCleanManager;
import com.welnovo.dlmsite.utils.ToastUtil;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton mBtn_back;
    private TextView mText_title;

    private TextView clearcache;
    private TextView aboutdlm;
    private TextView feedback;
    private TextView mText_wellcome;
    private TextView aboutcall;

    File file;
    String size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

    }

    @Override
    public void findView() {

        mBtn_back = (ImageButton) findViewById(R.id.acbar_Back);
        mText_title = (TextView) findViewById(R.id.acbar_title);
        mText_title.setText("设置");

        clearcache = (TextView) findViewById(R.id.clearcache);
        aboutdlm = (TextView) findViewById(R.id.aboutdlm);
        feedback = (TextView) findViewById(R.id.feedback);
        mText_wellcome = (TextView) findViewById(R.id.text_wellcome);
        aboutcall = (TextView) findViewById(R.id.aboutdlm_freecall);

        mBtn_back.setOnClickListener(this);
        clearcache.setOnClickListener(this);
        aboutdlm.setOnClickListener(this);
        feedback.setOnClickListener(this);
        mText_wellcome.setOnClickListener(this);
        aboutcall.setOnClickListener(this);

        setcache();

    }

    /**
     * Measures the external cache directory with DataCleanManager and puts the size text into the
     * label, keeping the results in the file and size fields. If measuring throws, the stack trace
     * is printed and the label keeps its previous text.
     */
    private void setcache() {
        file = getExternalCacheDir();
        try {
            size  =DataCleanManager.getCacheSize(file);
            clearcache.setText("清除缓存（"+size+")");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                return;
            case R.id.clearcache:
                // Clearing only happens from the confirm button; cancelling the dialog leaves both
                // the cache and the label alone.
                new MaterialDialog.Builder(this)
                        .title("清除本地缓存")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                DataCleanManager.cleanExternalCache(SettingActivity.this);
                                setcache();
                                ToastUtil.show(SettingActivity.this, "清除完成");
                            }
                        })
                        .show();
                return;
            case R.id.feedback:

                intent = new Intent(this, Feedback.class);
                break;
            case R.id.aboutdlm:
                intent = new Intent(this, AboutDlm.class);
                break;
            case R.id.aboutdlm_freecall:
                intent = new Intent(this, Activity_AboutDlmPhone.class);
                // The phone-info and welcome screens both receive isSetting=true from here.
                intent.putExtra("isSetting", true);
                break;
            case R.id.text_wellcome:
                intent = new Intent(this, WelcomeActivity.class);
                intent.putExtra("isSetting", true);
                startActivity(intent);
                return;
        }
        // Reached by the feedback, about and phone-info cases, each of which sets intent in its
        // own case.
        startActivity(intent);
    }
}

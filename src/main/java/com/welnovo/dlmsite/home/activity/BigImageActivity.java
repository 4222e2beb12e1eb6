/*
 * Displays one image, given as a URL string in the img_url extra, inside a TouchImageView, with a
 * back button that closes the screen.
 */
package com.welnovo.dlmsite.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.hkm.slider.TouchView.TouchImageView;

/**
 * 查看大图
 */
public class BigImageActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton img_btn;
    private TextView acbar_title;
    private TouchImageView touchImageView;

    private String img_url = "";
    private boolean isSign = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_img);
    }

    @Override
    public void findView() {
        isSign = getIntent().getBooleanExtra("isSign", false);
        // The URL comes straight from the intent and is passed to Glide unchanged.
        img_url = getIntent().getStringExtra("img_url");

        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);

        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("查看大图");
        touchImageView = (TouchImageView) findViewById(R.id.TouchImageView);

        // asBitmap makes Glide decode a still bitmap, and DiskCacheStrategy.ALL caches both the
        // source and the resized result on disk; head_def shows until the load completes.
        Glide.with(mActivity)
                .fromString().asBitmap()
                .load(img_url)
                .placeholder(R.mipmap.head_def)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter().dontAnimate()
                .into(touchImageView);
    }

    @Override
    public void onClick(View view) {
        // Only the back button has this listener, so any click here closes the screen.
        finish();
    }
}

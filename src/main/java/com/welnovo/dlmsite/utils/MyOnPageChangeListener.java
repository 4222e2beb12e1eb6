/*
 * Moves a tab indicator image under a ViewPager as pages change and forwards the selected position
 * to a callback. The constructor registers itself on the pager. currIndex remembers the last
 * position, so each animation starts where the previous one ended.
 */
package com.welnovo.dlmsite.utils;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    private TextView tager;
    private ImageView img;
    private int currIndex = 0;

    private onPageSelect onPageSelect;

    public MyOnPageChangeListener(ViewPager viewPager, TextView tager, ImageView img, onPageSelect onPageSelect) {
        this.tager = tager;
        this.img = img;
        viewPager.setOnPageChangeListener(this);
        this.onPageSelect = onPageSelect;
    }

    public interface onPageSelect {
        void onPageSelected(int position);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {

        // 光标移动动画
        Animation animation = null;
        // Offsets are whole image widths from the image's layout position, e.g. width 120 going
        // from page 0 to page 2 slides from 0 to 240. fillAfter keeps the image there because its
        // layout position never moves.
        float startX = currIndex * img.getWidth();
        float endX = img.getWidth() * position;
        animation = new TranslateAnimation(startX, endX, 0, 0);
        currIndex = position;
        animation.setFillAfter(true);
        animation.setDuration(200);
        img.startAnimation(animation);
        // onPageSelect is called without a null check, so the constructor needs a non-null
        // callback.
        onPageSelect.onPageSelected(position);
    }
}

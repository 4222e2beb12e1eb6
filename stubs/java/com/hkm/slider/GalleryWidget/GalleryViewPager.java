// Stand-in for the slider library's GalleryViewPager (com.hkm.slider.GalleryWidget), written from the app's callers.
// A plain ViewPager usable as an XML tag: <com.hkm.slider.GalleryWidget.GalleryViewPager .../>
package com.hkm.slider.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

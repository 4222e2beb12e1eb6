// Stand-in for the slider library's TouchImageView (com.hkm.slider.TouchView), written from the app's callers.
// A plain ImageView (no pinch zoom); as an XML tag: <com.hkm.slider.TouchView.TouchImageView .../>
package com.hkm.slider.TouchView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

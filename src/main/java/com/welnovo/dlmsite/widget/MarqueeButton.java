package com.welnovo.dlmsite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Single-line button whose marquee scrolls all the time: it always reports being focused.
 */
public class MarqueeButton extends Button {

    public MarqueeButton(Context context) {
        super(context);
    }

    public MarqueeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}

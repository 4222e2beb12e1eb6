// Stand-in for the AMap SDK's MapView: a plain FrameLayout that draws nothing and holds an AMap.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    /** Lifecycle calls received, oldest first ("onCreate", "onResume", ...), for tests. */
    public final List<String> lifecycle = new ArrayList<>();
    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        lifecycle.add("onCreate");
    }

    public void onResume() {
        lifecycle.add("onResume");
    }

    public void onPause() {
        lifecycle.add("onPause");
    }

    public void onDestroy() {
        lifecycle.add("onDestroy");
    }

    public void onSaveInstanceState(Bundle outState) {
        lifecycle.add("onSaveInstanceState");
    }
}

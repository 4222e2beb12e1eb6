package com.welnovo.dlmsite.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short helpers for showing a toast.
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * duration is in seconds: 3 or more gives the long toast, less gives the short one.
     */
    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration >= 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}

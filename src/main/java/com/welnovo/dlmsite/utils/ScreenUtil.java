/*
 * Converts dp to whole pixels using the display density, rounded: 3dp at density 1.5 gives 5.
 */
package com.welnovo.dlmsite.utils;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class ScreenUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}

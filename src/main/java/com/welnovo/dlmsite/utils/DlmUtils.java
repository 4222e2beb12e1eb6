/*
 * Converts dp to whole pixels using the system display density.
 */
package com.welnovo.dlmsite.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class DlmUtils {

    public static int dp2px(float dpValue) {
        float applyDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources
                .getSystem().getDisplayMetrics());
        // The cast truncates: 3.5dp at density 1.5 gives 5.25, returned as 5.
        return (int) applyDimension;
    }

}

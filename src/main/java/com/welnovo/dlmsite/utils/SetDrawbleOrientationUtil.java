/*
 * Puts one drawable on a chosen side of a TextView, through a single instance created lazily by
 * newInstance.
 */
package com.welnovo.dlmsite.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

public class SetDrawbleOrientationUtil {
    private static SetDrawbleOrientationUtil mSetDrawbleOrientationUtil = null;

    public static SetDrawbleOrientationUtil newInstance(){
        if (mSetDrawbleOrientationUtil==null)
        {
            mSetDrawbleOrientationUtil = new SetDrawbleOrientationUtil();
        }
        return mSetDrawbleOrientationUtil;
    }

    /**
     * orientation 1 to 4 picks left, top, right or bottom. Every matched call passes null for the
     * other three sides, clearing them, and any other value leaves the TextView unchanged. The
     * drawable is sized to its minimum width and height because setCompoundDrawables uses the
     * bounds exactly as given.
     */
    public void setDrawbleOrientation(Context mContext,TextView view,int mipmap,int orientation)
    {
        Drawable drawable = ContextCompat.getDrawable(mContext,mipmap);
        // 非常重要，按照原比例显示每个Drawable
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        /**
         * 使用
         * compoundDrawables[0]
         * 表示靠近左侧的Drawable，
         * compoundDrawables[1]
         * 表示靠近TextView上方的Drawable，
         * compoundDrawables[2]
         * 表示靠近右侧侧的Drawable，
         * compoundDrawables[3] 表示靠近TextView下方的Drawable
         */

        // 按方向将图片画在TextView的左、上、右、下侧
         switch (orientation)
        {
            case 1:
                view.setCompoundDrawables(drawable, null, null, null);
                break;
             case 2:
             view.setCompoundDrawables(null, drawable, null, null);
             break;

             case 3:
                 view.setCompoundDrawables(null, null, drawable, null);
                 break;

             case 4:
             view.setCompoundDrawables(null, null, null, drawable);
             break;
        }

    }
}

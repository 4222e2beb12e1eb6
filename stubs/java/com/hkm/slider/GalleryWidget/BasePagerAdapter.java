// Stand-in for the slider library's BasePagerAdapter (com.hkm.slider.GalleryWidget), written from the app's callers.
// A PagerAdapter over a copy of a list of image URLs that tells its listener when the shown page changes.
package com.hkm.slider.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerAdapter extends PagerAdapter {

    protected final Context mContext;
    protected final List<String> mResources;
    private int mCurrentPosition = -1;
    private OnItemChangeListener mOnItemChangeListener;

    public BasePagerAdapter(Context context, List<String> resources) {
        mContext = context;
        // a copy, so the caller may clear and refill its own list while this adapter is still shown
        mResources = new ArrayList<>(resources);
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        mOnItemChangeListener = listener;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (position != mCurrentPosition) {
            mCurrentPosition = position;
            if (mOnItemChangeListener != null) {
                mOnItemChangeListener.onItemChange(position);
            }
        }
    }

    @Override
    public int getCount() {
        return mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnItemChangeListener {
        void onItemChange(int currentPosition);
    }
}

package com.welnovo.dlmsite.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that builds each page with getView(convertView, position). A page view removed
 * from the pager is kept and passed back as convertView for the next page.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    private final List<View> mRecycled = new ArrayList<>();

    protected abstract Object getItem(int position);

    protected abstract View getView(View convertView, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
        View view = getView(convertView, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mRecycled.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

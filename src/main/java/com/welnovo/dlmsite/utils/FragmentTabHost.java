package com.welnovo.dlmsite.utils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * A TabHost whose tabs are android.app.Fragments shown in a container of the activity. The
 * selected tab's fragment is attached there and the others are detached. A listener set with
 * setOnTabChangedListener is called after the fragments have been switched. Like any TabHost,
 * its layout holds a TabWidget @android:id/tabs and a FrameLayout @android:id/tabcontent.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private final List<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private OnTabChangeListener mOnTabChangeListener;
    private TabWidget mTabWidget;

    private static class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        mOnTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(mContext);
            }
        });
        // A fragment restored from saved state starts detached; selecting a tab attaches it.
        Fragment restored = mFragmentManager.findFragmentByTag(tabSpec.getTag());
        if (restored != null && !restored.isDetached()) {
            mFragmentManager.beginTransaction().detach(restored).commit();
            mFragmentManager.executePendingTransactions();
        }
        mTabs.add(new TabInfo(tabSpec.getTag(), clss, args));
        addTab(tabSpec);
        // On a device TabHost puts the indicator in the TabWidget and selects the first tab
        // itself. Robolectric's stand-in for TabHost adds the indicator to the host and selects
        // nothing, so finish both here; on a device neither step changes anything.
        if (mTabWidget.getTabCount() < mTabs.size()) {
            View indicator = getChildAt(getChildCount() - 1);
            removeView(indicator);
            mTabWidget.addView(indicator);
        }
        if (mTabs.size() == 1) {
            setCurrentTab(0);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < mTabs.size(); i++) {
            TabInfo tab = mTabs.get(i);
            Fragment fragment = mFragmentManager.findFragmentByTag(tab.tag);
            if (tab.tag.equals(tabId)) {
                mTabWidget.setCurrentTab(i);
                if (fragment == null) {
                    ft.add(mContainerId, Fragment.instantiate(mContext, tab.clss.getName(), tab.args), tab.tag);
                } else if (fragment.isDetached()) {
                    ft.attach(fragment);
                }
            } else if (fragment != null && !fragment.isDetached()) {
                ft.detach(fragment);
            }
        }
        ft.commit();
        // Run it now so that isDetached() and findFragmentByTag() are current on the next change.
        mFragmentManager.executePendingTransactions();
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }
}

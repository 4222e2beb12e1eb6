package com.welnovo.dlmsite.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.welnovo.dlmsite.R;

/**
 * SwipeRefreshLayout around a ListView that also loads more at the bottom. When the list is
 * scrolled to its last row, and it is neither loading nor refreshing, it locks loading, shows a
 * "加载中…" footer and calls onLoad(). setLoading(false) unlocks it again; setLoading(true) keeps
 * it locked (the callers use that when there are no more pages or during a refresh). Either call
 * hides the footer.
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        void onLoad();
    }

    private ListView mListView;
    private View mFooterContent;
    private OnLoadListener mOnLoadListener;
    private boolean mLoading = false;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                mListView = (ListView) getChildAt(i);
                break;
            }
        }
        if (mListView != null) {
            View footer = LayoutInflater.from(getContext()).inflate(R.layout.view_refresh_footer, mListView, false);
            mFooterContent = footer.findViewById(R.id.refresh_footer_content);
            mFooterContent.setVisibility(GONE);
            mListView.addFooterView(footer, null, false);
            mListView.setOnScrollListener(this);
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
        if (mFooterContent != null) {
            mFooterContent.setVisibility(GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int rows = totalItemCount - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount();
        if (mOnLoadListener != null && !mLoading && !isRefreshing() && rows > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            mLoading = true;
            mFooterContent.setVisibility(VISIBLE);
            mOnLoadListener.onLoad();
        }
    }
}

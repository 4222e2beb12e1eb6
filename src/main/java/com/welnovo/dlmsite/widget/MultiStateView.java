/*
 * Switches a FrameLayout between its XML content child and three inflated views for loading, empty
 * and error. All four stay attached. setViewState records the state, makes the matching view
 * VISIBLE and sets the rest to GONE, and getView maps a state to its view.
 */
package com.welnovo.dlmsite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.welnovo.dlmsite.R;

/**
 * Shows one of four states: the content (the child given in XML), loading, empty or error. The
 * error view has a button with id retry. It starts in CONTENT.
 */
public class MultiStateView extends FrameLayout {

    public enum ViewState {
        CONTENT, LOADING, EMPTY, ERROR
    }

    private View mContentView;
    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private ViewState mViewState = ViewState.CONTENT;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If the XML gives no child, this is null and CONTENT shows nothing.
        mContentView = getChildAt(0);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as parent but not attached gives the views FrameLayout layout
        // params; adding them after the content draws them above it.
        mLoadingView = inflater.inflate(R.layout.view_state_loading, this, false);
        mEmptyView = inflater.inflate(R.layout.view_state_empty, this, false);
        mErrorView = inflater.inflate(R.layout.view_state_error, this, false);
        addView(mLoadingView);
        addView(mEmptyView);
        addView(mErrorView);
        // Applies a state set before inflation finished, when the views were still null and were
        // skipped.
        setViewState(mViewState);
    }

    public View getView(ViewState state) {
        switch (state) {
            case LOADING:
                return mLoadingView;
            case EMPTY:
                return mEmptyView;
            case ERROR:
                return mErrorView;
            default:
                return mContentView;
        }
    }

    public void setViewState(ViewState state) {
        mViewState = state;
        for (ViewState s : ViewState.values()) {
            View view = getView(s);
            if (view != null) {
                view.setVisibility(s == state ? VISIBLE : GONE);
            }
        }
    }
}

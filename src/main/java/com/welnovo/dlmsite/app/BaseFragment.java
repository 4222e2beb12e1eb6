package com.welnovo.dlmsite.app;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the app's fragments. Subclasses return their inflated layout from onCreateView; the view
 * is kept in mRootView and findView() runs once it has been created.
 */
public abstract class BaseFragment extends Fragment implements ViewInitInterface {

    protected Activity mActivity;
    protected View mRootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        findView();
    }
}

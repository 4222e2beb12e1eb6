package com.welnovo.dlmsite.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens. Subclasses call setContentView(R.layout.x) in onCreate and do their
 * view lookups in findView(), which runs once right after the content view is set.
 */
public abstract class BaseActivity extends Activity implements ViewInitInterface {

    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        findView();
    }
}

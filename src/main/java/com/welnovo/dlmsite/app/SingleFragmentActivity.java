package com.welnovo.dlmsite.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.welnovo.dlmsite.R;

/**
 * A screen that only hosts the fragment returned by createFragment().
 */
public abstract class SingleFragmentActivity extends BaseActivity {

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        FragmentManager fm = getFragmentManager();
        // After a restart the fragment manager has already restored the fragment.
        if (fm.findFragmentById(R.id.single_fragment_container) == null) {
            Fragment fragment = createFragment();
            // The fragment reads the screen's extras as its arguments (Fragment_Dc: "news").
            fragment.setArguments(getIntent().getExtras());
            fm.beginTransaction().add(R.id.single_fragment_container, fragment).commit();
        }
    }
}

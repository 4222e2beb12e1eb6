package com.welnovo.dlmsite.home.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.fail;

/** Small helpers the home tab's screen tests share. */
public final class HomeScreens {

    private HomeScreens() {
    }

    /** Rows in a list, without the footer a RefreshLayout adds. */
    public static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view showing this text in the newest dialog (an ActionSheet, the share dialog). */
    public static void clickInDialog(String label) {
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), label);
        if (v == null) {
            fail("no \"" + label + "\" in the dialog");
        }
        v.performClick();
    }

    /** The view in this tree showing exactly this text, or null. */
    public static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

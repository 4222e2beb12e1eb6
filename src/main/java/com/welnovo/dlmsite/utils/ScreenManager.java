package com.welnovo.dlmsite.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities pushed to it so they can all be closed at once (on logout).
 */
public class ScreenManager {

    private static ScreenManager instance;
    private final List<Activity> activities = new ArrayList<>();

    private ScreenManager() {
    }

    public static ScreenManager getScreenManager() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes every pushed activity except keep, and forgets them.
     */
    public void popAllActivityExceptOne(Activity keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != keep) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }
}

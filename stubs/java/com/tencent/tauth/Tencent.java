// Stand-in for the QQ SDK's Tencent entry point: records each share and reports it complete.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
    /** Every bundle passed to shareToQQ, oldest first, for tests. */
    public static final List<Bundle> sharedBundles = new ArrayList<>();

    private Tencent(String appId) {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        sharedBundles.add(params);
        listener.onComplete(null);
    }
}

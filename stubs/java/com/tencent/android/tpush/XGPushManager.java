// Stand-in for the XG push SDK's XGPushManager: records registrations, ignores tags; no push service.
package com.tencent.android.tpush;

import android.content.Context;

import com.tencent.android.tpush.service.b.a;

import java.util.ArrayList;
import java.util.List;

public class XGPushManager {
    /** Accounts passed to registerPush, oldest first, for tests. */
    public static final List<String> registeredAccounts = new ArrayList<>();

    public static void registerPush(Context context, String account) {
        registeredAccounts.add(account);
        // The registration report goes through the first commit's report task (service.b.i).
        a.report(context, 2);
    }

    public static void setTag(Context context, String tag) {
    }
}

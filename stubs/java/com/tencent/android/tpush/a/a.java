// Stand-in for the XG push SDK's obfuscated logger class a.a: h(tag, msg) logs and records the line.
package com.tencent.android.tpush.a;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class a {
    /** Every "tag: msg" passed to h, oldest first, for tests. */
    public static final List<String> logs = new ArrayList<>();

    public static void h(String tag, String msg) {
        logs.add(tag + ": " + msg);
        Log.i(tag, msg);
    }
}

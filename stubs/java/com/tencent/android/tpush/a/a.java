// Stand-in for the XG push SDK's obfuscated logger class a.a: h(tag, msg) logs the line.
package com.tencent.android.tpush.a;

import android.util.Log;

public class a {
    public static void h(String tag, String msg) {
        Log.i(tag, msg);
    }
}

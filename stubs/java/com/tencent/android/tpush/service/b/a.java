// Stand-in for the XG push SDK's obfuscated message manager service.b.a, the outer class the first
// commit's report task i calls back into. The access$ methods do nothing.
package com.tencent.android.tpush.service.b;

import android.content.Context;

public class a {
    private static final a manager = new a();

    /** Runs the report task i of the given type at once (i is package-private, so callers come through here). */
    public static void report(Context context, int reportType) {
        new i(manager, context, reportType).run();
    }

    static void access$6700(a manager, Context context, Object value) {
    }

    static void access$6800(a manager, Context context, long value) {
    }
}

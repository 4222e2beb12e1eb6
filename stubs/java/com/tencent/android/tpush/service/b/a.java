// Stand-in for the XG push SDK's obfuscated message manager service.b.a, the outer class the first
// commit's report task i calls back into. The access$ methods only record what they are handed.
package com.tencent.android.tpush.service.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a {
    /** One line per access$ call, oldest first, e.g. "access$6700 null" or "access$6800 -1", for tests. */
    public static final List<String> calls = new ArrayList<>();

    private static final a manager = new a();

    /** Runs the report task i of the given type at once (i is package-private, so callers come through here). */
    public static void report(Context context, int reportType) {
        new i(manager, context, reportType).run();
    }

    static void access$6700(a manager, Context context, Object value) {
        calls.add("access$6700 " + value);
    }

    static void access$6800(a manager, Context context, long value) {
        calls.add("access$6800 " + value);
    }
}

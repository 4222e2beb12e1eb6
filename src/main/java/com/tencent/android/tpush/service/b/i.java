/*
 * Runnable that, when run, makes one of two calls on the given manager, chosen by report type and
 * passing the stored context; any other type is only logged.
 */
package com.tencent.android.tpush.service.b;

import android.content.Context;

class i
implements Runnable {
    Context context;
    int reportType;
    final a manager;

    public i(a manager, Context context, int reportType) {
        this.manager = manager;
        this.context = context;
        this.reportType = reportType;
    }

    @Override
    public void run() {
        switch (this.reportType) {
            default: {
                com.tencent.android.tpush.a.a.h("MessageManager", "unknown report type");
                return;
            }
            case 1: {
                a.access$6700(this.manager, this.context, null);
                return;
            }
            // Type 2 falls out of the switch to the call below, which passes -1L.
            case 2: 
        }
        a.access$6800(this.manager, this.context, -1L);
    }
}

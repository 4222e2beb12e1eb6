package com.tencent.android.tpush.service.b;

import android.content.Context;

class i
implements Runnable {
    Context b;
    int a_3;
    final a c;

    public i(a manager, Context context, int reportType) {
        this.c = manager;
        this.b = context;
        this.a_3 = reportType;
    }

    @Override
    public void run() {
        // Type 2 has no body and drops out of the switch to the call below. Type 1 passes null and
        // returns. Any other type is only logged.
        switch (this.a_3) {
            default: {
                com.tencent.android.tpush.a.a.h("MessageManager", "unknown report type");
                return;
            }
            case 1: {
                a.access$6700(this.c, this.b, null);
                return;
            }
            case 2: 
        }
        a.access$6800(this.c, this.b, -1L);
    }
}

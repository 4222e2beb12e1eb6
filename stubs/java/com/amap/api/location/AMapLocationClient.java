// Stand-in for the AMap location SDK's AMapLocationClient: no positioning; startLocation reports the
// position held in the static fields below once, on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** The position every client reports; tests may change it. */
    public static double latitude = 39.9087;
    public static double longitude = 116.3975;
    public static String address = "北京市东城区东长安街1号";

    public AMapLocationListener listener;
    public boolean destroyed;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        final AMapLocation location = new AMapLocation(latitude, longitude, address, 0);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
    }
}

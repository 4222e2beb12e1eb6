// Stand-in for the AMap location SDK's AMapLocationClientOption: the setters only store their values.
package com.amap.api.location;

public class AMapLocationClientOption {
    public AMapLocationMode locationMode;
    public boolean needAddress;
    public boolean onceLocation;
    public boolean mockEnable;
    public boolean wifiActiveScan;
    public long interval;

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean need) {
        needAddress = need;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean enable) {
        mockEnable = enable;
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean scan) {
        wifiActiveScan = scan;
        return this;
    }

    public AMapLocationClientOption setInterval(long millis) {
        interval = millis;
        return this;
    }
}

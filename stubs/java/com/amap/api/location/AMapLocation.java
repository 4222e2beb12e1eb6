// Stand-in for the AMap location SDK's AMapLocation: a fix with an address; errorCode 0 means success.
package com.amap.api.location;

public class AMapLocation {
    public final double latitude;
    public final double longitude;
    private final String address;
    private final int errorCode;

    public AMapLocation(double latitude, double longitude, String address, int errorCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.errorCode = errorCode;
    }

    public String getAddress() {
        return address;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

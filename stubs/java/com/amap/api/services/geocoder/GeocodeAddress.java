// Stand-in for the AMap search SDK's GeocodeAddress.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final String city;
    private final LatLonPoint point;

    GeocodeAddress(String city, LatLonPoint point) {
        this.city = city;
        this.point = point;
    }

    public String getCity() {
        return city;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}

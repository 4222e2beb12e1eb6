// Stand-in for the AMap SDK's BitmapDescriptor: only remembers the marker hue it was made from.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}

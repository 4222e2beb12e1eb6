// Stand-in for the AMap SDK's BitmapDescriptor: holds nothing; the marker hue it is made from is ignored.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    BitmapDescriptor(float hue) {
    }
}

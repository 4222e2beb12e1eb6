// Stand-in for the AMap SDK's Marker: keeps the options it was added with; showInfoWindow does nothing.
package com.amap.api.maps.model;

public class Marker {
    public final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void showInfoWindow() {
    }
}

// Stand-in for the AMap SDK's Marker: the options it was added with and whether its info window is shown.
package com.amap.api.maps.model;

public class Marker {
    public final MarkerOptions options;
    public boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}

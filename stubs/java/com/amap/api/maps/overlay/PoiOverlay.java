// Stand-in for the AMap SDK's PoiOverlay: one marker per place, camera to the middle of them.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class PoiOverlay {
    private final AMap map;
    private final List<PoiItem> pois;

    public PoiOverlay(AMap map, List<PoiItem> pois) {
        this.map = map;
        this.pois = pois;
    }

    public void addToMap() {
        for (PoiItem poi : pois) {
            LatLonPoint p = poi.getLatLonPoint();
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(p.getLatitude(), p.getLongitude()))
                    .title(poi.getTitle())
                    .snippet(poi.getSnippet()));
        }
    }

    public void zoomToSpan() {
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (PoiItem poi : pois) {
            LatLonPoint p = poi.getLatLonPoint();
            minLat = Math.min(minLat, p.getLatitude());
            maxLat = Math.max(maxLat, p.getLatitude());
            minLon = Math.min(minLon, p.getLongitude());
            maxLon = Math.max(maxLon, p.getLongitude());
        }
        // The camera goes to the box's middle at a fixed zoom of 14, unlike the SDK overlay, which
        // fits the camera to the places' bounds.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2), 14));
    }
}

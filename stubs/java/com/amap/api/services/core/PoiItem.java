// Stand-in for the AMap search SDK's PoiItem: one place (name, address, city, kind, position).
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final String city;
    private final String typeDes;
    private final LatLonPoint point;

    public PoiItem(String title, String snippet, String city, String typeDes, LatLonPoint point) {
        this.title = title;
        this.snippet = snippet;
        this.city = city;
        this.typeDes = typeDes;
        this.point = point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return city;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}

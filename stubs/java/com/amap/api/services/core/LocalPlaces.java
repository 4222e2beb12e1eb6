// Part of the AMap search stand-in (not in the real SDK): the small local table of places that
// GeocodeSearch and PoiSearch answer from instead of the network. Tests may add entries.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

public class LocalPlaces {
    public static final List<PoiItem> PLACES = new ArrayList<>();

    static {
        add("望京售楼处", "北京市朝阳区望京街1号", "北京", "楼盘", 39.9965, 116.4700);
        add("望京实验学校", "北京市朝阳区望京北路8号", "北京", "学校", 39.9990, 116.4750);
        add("望京购物中心", "北京市朝阳区望京街9号", "北京", "商场", 39.9932, 116.4741);
        add("望京小吃街", "北京市朝阳区阜安西路3号", "北京", "美食", 39.9950, 116.4680);
        add("望京医院", "北京市朝阳区花家地街6号", "北京", "医院", 39.9860, 116.4690);
        add("工商银行望京支行", "北京市朝阳区广顺北大街5号", "北京", "银行", 39.9940, 116.4720);
        add("望京地铁站", "北京市朝阳区广顺南大街", "北京", "交通", 39.9984, 116.4690);
        add("人民广场", "上海市黄浦区人民大道", "上海", "交通", 31.2304, 121.4737);
    }

    private static void add(String name, String address, String city, String type, double lat, double lon) {
        PLACES.add(new PoiItem(name, address, city, type, new LatLonPoint(lat, lon)));
    }

    /** Distance in metres between two points (flat-earth approximation, fine for a few km). */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double dy = (a.getLatitude() - b.getLatitude()) * 111320;
        double dx = (a.getLongitude() - b.getLongitude()) * 111320 * Math.cos(Math.toRadians(a.getLatitude()));
        return Math.sqrt(dx * dx + dy * dy);
    }
}

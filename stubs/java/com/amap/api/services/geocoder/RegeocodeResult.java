// Stand-in for the AMap search SDK's RegeocodeResult (only a callback parameter type; never produced).
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}

// Stand-in for the AMap search SDK's GeocodeSearch: answers from LocalPlaces, not the network.
// A place matches when its name or address and the query text contain one another.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        // The query's city is ignored, so places in any city match, unlike the SDK, which searches
        // within the given city.
        String text = query.getLocationName();
        List<GeocodeAddress> found = new ArrayList<>();
        for (PoiItem p : LocalPlaces.PLACES) {
            if (!text.isEmpty() && (text.contains(p.getTitle()) || text.contains(p.getSnippet())
                    || p.getTitle().contains(text) || p.getSnippet().contains(text))) {
                found.add(new GeocodeAddress(p.getCityName(), p.getLatLonPoint()));
            }
        }
        final GeocodeResult result = new GeocodeResult(found);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGeocodeSearched(result, 1000);
            }
        });
    }
}

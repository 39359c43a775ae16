// Stand-in for the Baidu search SDK's GeoCoder: looks the address up with SDKInitializer's Android Geocoder, answers on the main thread.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        // City and address are joined into one query string for Android's Geocoder.
        final String name = option.city + option.address;
        Geocoder geocoder = SDKInitializer.getGeocoder();
        if (geocoder == null || !Geocoder.isPresent()) {
            answer(null);
        } else if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(name, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    answer(addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    answer(null);
                }
            });
        } else {
            // Below API 33 this stub blocks the calling thread during the lookup, but the result
            // is still delivered later on the main thread.
            try {
                answer(geocoder.getFromLocationName(name, 1));
            } catch (IOException e) {
                answer(null);
            }
        }
        return true;
    }

    private void answer(List<Address> addresses) {
        final GeoCodeResult result = new GeoCodeResult();
        if (addresses == null || addresses.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.location = new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
    }
}

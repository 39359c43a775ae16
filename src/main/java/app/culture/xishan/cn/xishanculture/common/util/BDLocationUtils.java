/*
 * Requests a single location fix and stores it in shared preferences as the strings "latitude" and
 * "longitude". doLocation builds and starts a LocationClient with the listener attached. The
 * listener ignores callbacks that carry no position and stops the client after the first usable
 * one. Construct the object, then call doLocation: the listener relies on locationClient, which
 * only doLocation sets.
 */
package app.culture.xishan.cn.xishanculture.common.util;

import android.content.Context;

import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One location fix at start-up; stores "latitude" and "longitude" as Strings in the prefs.
 */
public class BDLocationUtils {

    private Context context;
    private LocationClient locationClient;

    public BDLocationUtils(Context context) {
        // Keeps the application context, so this object can outlive the Activity that created it
        // without holding on to that Activity.
        this.context = context.getApplicationContext();
    }

    /** True for the location types that carry a position: GPS, network, offline and cached fixes. */
    public static boolean hasPosition(BDLocation location) {
        return location.getLocType() == BDLocation.TypeGpsLocation
                || location.getLocType() == BDLocation.TypeNetWorkLocation
                || location.getLocType() == BDLocation.TypeOffLineLocation
                || location.getLocType() == BDLocation.TypeCacheLocation;
    }

    public void doLocation() {
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for a single fix instead of periodic updates.
        option.setScanSpan(0);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null or positionless fixes return without stopping the client and without touching
            // the stored coordinates.
            if (location == null || !BDLocationUtils.hasPosition(location)) {
                return;
            }
            // The + "" concatenation stores a latitude of 39.9 as "39.9"; readers must parse the
            // value back to a number.
            SystemUtils.setSharedPreferences(context, "latitude", location.getLatitude() + "");
            SystemUtils.setSharedPreferences(context, "longitude", location.getLongitude() + "");
            locationClient.stop();
        }
    };
}

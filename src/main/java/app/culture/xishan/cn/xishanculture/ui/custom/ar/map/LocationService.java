/*
 * Forwards registration, options, start and stop to one Baidu LocationClient owned by this
 * instance.
 */
package app.culture.xishan.cn.xishanculture.ui.custom.ar.map;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Thin wrapper around the Baidu LocationClient.
 */
public class LocationService {

    private LocationClient client;

    public LocationService(Context locationContext) {
        // Each LocationService gets its own client, so listeners and options set through one
        // instance do not reach another.
        client = new LocationClient(locationContext);
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}

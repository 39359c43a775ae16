// Stand-in for the Baidu map SDK's Marker: keeps the options it was added with.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final MarkerOptions options;

    Marker(MarkerOptions options) {
        this.options = options;
        zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return options.position;
    }
}

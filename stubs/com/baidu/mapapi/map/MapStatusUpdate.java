// Stand-in for the Baidu map SDK's MapStatusUpdate: a whole new status, or a new centre keeping zoom and overlook.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    private final MapStatus status;
    private final LatLng target;

    MapStatusUpdate(MapStatus status, LatLng target) {
        this.status = status;
        this.target = target;
    }

    MapStatus apply(MapStatus current) {
        return status != null ? status : new MapStatus(target, current.zoom, current.overlook);
    }
}

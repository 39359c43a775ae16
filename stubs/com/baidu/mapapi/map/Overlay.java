// Stand-in for the Baidu map SDK's Overlay: an id, a z-index and an extra-info Bundle.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

    private static int count;
    private final String id = "overlay" + (++count);
    int zIndex;
    Bundle extraInfo;

    public String getId() {
        return id;
    }

    public int getZIndex() {
        return zIndex;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}

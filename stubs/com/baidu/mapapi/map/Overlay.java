// Stand-in for the Baidu map SDK's Overlay: an id and a z-index.
package com.baidu.mapapi.map;

public abstract class Overlay {

    private static int count;
    private final String id = "overlay" + (++count);
    int zIndex;

    public String getId() {
        return id;
    }

    public int getZIndex() {
        return zIndex;
    }
}

// Stand-in for the Baidu map SDK's BitmapDescriptor: an opaque marker or popup image.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
}

// Stand-in for the Baidu search SDK's DrivingRouteLine (never produced by the stand-ins).
package com.baidu.mapapi.search.route;

public abstract class DrivingRouteLine {

    public abstract int getDistance();
}

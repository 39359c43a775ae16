// Stand-in for the Baidu search SDK's DrivingRouteResult (never produced by the stand-ins).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public abstract class DrivingRouteResult extends SearchResult {

    public abstract List<DrivingRouteLine> getRouteLines();
}

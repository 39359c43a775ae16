// Stand-in for the Baidu search SDK's DrivingRouteResult: one route line.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {

    private final List<DrivingRouteLine> routeLines = new ArrayList<>();

    DrivingRouteResult(DrivingRouteLine line) {
        routeLines.add(line);
    }

    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}

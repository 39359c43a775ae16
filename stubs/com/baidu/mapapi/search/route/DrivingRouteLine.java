// Stand-in for the Baidu search SDK's DrivingRouteLine: the straight line between the requested points.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.utils.DistanceUtil;

public class DrivingRouteLine {

    private final RouteNode starting;
    private final RouteNode terminal;

    DrivingRouteLine(PlanNode from, PlanNode to) {
        starting = RouteNode.location(from.location);
        terminal = RouteNode.location(to.location);
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public int getDistance() {
        return (int) DistanceUtil.getDistance(starting.getLocation(), terminal.getLocation());
    }
}

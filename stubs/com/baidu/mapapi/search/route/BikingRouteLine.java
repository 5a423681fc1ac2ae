// Stand-in for the Baidu search SDK's BikingRouteLine: a cycling route from start to end in one straight step,
// its distance in metres (haversine).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BikingRouteLine {
    public static class BikingStep {
        private final List<LatLng> wayPoints;

        BikingStep(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }

    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<BikingStep> steps;

    BikingRouteLine(LatLng from, LatLng to) {
        starting = RouteNode.location(from);
        terminal = RouteNode.location(to);
        steps = Collections.singletonList(new BikingStep(Arrays.asList(from, to)));
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<BikingStep> getAllStep() {
        return steps;
    }

    /**
     * Straight-line distance between the two ends, rounded to whole metres, whereas the SDK's
     * route distance follows the roads ridden.
     */
    public int getDistance() {
        return (int) Math.round(Places.distance(starting.getLocation(), terminal.getLocation()));
    }
}

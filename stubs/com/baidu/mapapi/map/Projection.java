// Stand-in for the Baidu map SDK's Projection: converts between screen pixels of the map view and points, in a
// Mercator-like scale (the world is 256 * 2^zoom pixels wide) around the map centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    private double lngPerPixel() {
        return 360 / (256 * Math.pow(2, status.zoom));
    }

    private double latPerPixel() {
        return lngPerPixel() * Math.cos(Math.toRadians(status.target.latitude));
    }

    LatLng at(double x, double y) {
        return new LatLng(status.target.latitude - (y - height / 2.0) * latPerPixel(),
                status.target.longitude + (x - width / 2.0) * lngPerPixel());
    }

    public LatLng fromScreenLocation(Point point) {
        return at(point.x, point.y);
    }

    public Point toScreenLocation(LatLng point) {
        return new Point((int) Math.round(width / 2.0 + (point.longitude - status.target.longitude) / lngPerPixel()),
                (int) Math.round(height / 2.0 - (point.latitude - status.target.latitude) / latPerPixel()));
    }
}

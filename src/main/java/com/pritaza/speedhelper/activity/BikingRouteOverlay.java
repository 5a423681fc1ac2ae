/*
 * Draws a cycling route from the Baidu map SDK onto a BaiduMap. setData stores the route, and
 * addToMap joins the way points of all its steps into one list, then adds a start marker, an end
 * marker and a polyline through those points. zoomToSpan fits the map to the same points. Calls
 * must go setData, then addToMap, then zoomToSpan, because mPoints is filled only in addToMap. As
 * a marker click listener, the class consumes clicks on the overlays it added itself.
 */
package com.pritaza.speedhelper.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.pritaza.speedhelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 骑行路线覆盖物：起点、终点标注和途经点连线
 */
public class BikingRouteOverlay implements BaiduMap.OnMarkerClickListener {
    private BaiduMap mBaiduMap;
    private BikingRouteLine mRouteLine;
    /**
     * Holds every overlay returned by addOverlay so that onMarkerClick can recognise its own
     * markers; addToMap adds to it and does not clear it.
     */
    private List<Overlay> mOverlays = new ArrayList<>();
    private List<LatLng> mPoints = new ArrayList<>();

    public BikingRouteOverlay(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public void setData(BikingRouteLine line) {
        mRouteLine = line;
    }

    /** 把路线添加到地图上 */
    public void addToMap() {
        // Cleared first so that a repeated call does not chain the old route's points onto the new
        // ones.
        mPoints.clear();
        for (BikingRouteLine.BikingStep step : mRouteLine.getAllStep()) {
            mPoints.addAll(step.getWayPoints());
        }
        mOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(mRouteLine.getStarting().getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.buy_address_ico))));
        mOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(mRouteLine.getTerminal().getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.goods_address_ico))));
        mOverlays.add(mBaiduMap.addOverlay(new PolylineOptions().points(mPoints).width(8).color(0xff3bb36a)));
    }

    /** 缩放地图，使路线全部显示 */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : mPoints) {
            builder.include(point);
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /** 本路线的起终点标注被点击时消费该事件 */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return mOverlays.contains(marker);
    }
}

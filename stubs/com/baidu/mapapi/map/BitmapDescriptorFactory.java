// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: an icon from the app's resources.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor();
    }
}

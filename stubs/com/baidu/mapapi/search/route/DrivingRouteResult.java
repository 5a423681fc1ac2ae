// Stand-in for the Baidu search SDK's DrivingRouteResult (the app searches no driving routes, so none is made).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}

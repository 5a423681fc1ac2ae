// Stand-in for the Baidu search SDK's WalkingRouteResult (the app searches no walking routes, so none is made).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}

// Stand-in for the Baidu search SDK's MassTransitRouteResult (the app searches no cross-city transit routes, so none is made).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}

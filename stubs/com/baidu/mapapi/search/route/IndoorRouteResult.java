// Stand-in for the Baidu search SDK's IndoorRouteResult (the app searches no indoor routes, so none is made).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}

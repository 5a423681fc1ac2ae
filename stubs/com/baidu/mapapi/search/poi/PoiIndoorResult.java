// Stand-in for the Baidu search SDK's PoiIndoorResult (the app asks for no indoor search, so none is made).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}

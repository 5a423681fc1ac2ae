// Stand-in for the Baidu search SDK's OnGetPoiSearchResultListener. The indoor callback has a default body
// because some callers implement it and others (older code) do not.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    default void onGetPoiIndoorResult(PoiIndoorResult result) {
    }
}

/*
 * Shows the user's saved addresses and, when one is tapped, turns its coordinates back into a city
 * and broadcasts the place with action com.activity.location. initData asks the server for the
 * list keyed by the stored phone, and a successful reply fills both the adapter and domains. A tap
 * copies the item's fields into member fields and starts a reverse geocode;
 * onGetReverseGeoCodeResult later reads those fields, so they are state shared between the click
 * and the geocoder callback. A progress dialog covers each request and is closed in both reply and
 * error handlers.
 */
package com.pritaza.speedhelper.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.adapter.CollectionListAdapter;
import com.pritaza.speedhelper.base.BaseFragment;
import com.pritaza.speedhelper.entity.CollectionBean;
import com.pritaza.speedhelper.entity.JsonParam;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.utils.EmptyUtils;
import com.pritaza.speedhelper.utils.LogUtils;
import com.pritaza.speedhelper.utils.ToastUtils;
import com.pritaza.speedhelper.utils.UserSpBusiness;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Function : 地址薄里面的常用地址
 */

public class CollectionFragment extends BaseFragment implements OnGetGeoCoderResultListener {

    private View mView;
    private ListView mLv_collection;
    private String mPhone;
    private Gson mGson;
    /**
     * Last parsed reply; set to null when the body is not valid JSON for CollectionBean.
     */
    private CollectionBean mCollectionBean;
    /**
     * Items of the last successful reply, indexed by list position in the click handler; null
     * until one arrives.
     */
    private List<CollectionBean.DomainsBean> domains;
    private CollectionListAdapter collectionListAdapter;
    /**
     * mLatitude through mCoollectionPhone hold the tapped item between the click and the geocode
     * callback; a second tap before the first result arrives overwrites them.
     */
    private double mLatitude;
    private double mLongitude;
    private String mAddressId;
    private String mOrAddress;
    private String mUserName;
    private boolean isFirstIn = true;
    private String mCoollectionPhone;
    private String mAddress;
    /**
     * Keeps the last non-empty city, so a result without a city reuses the previous one.
     */
    private String mCollectionCity;
    /**
     * Created in initData and reused for every tap.
     */
    private GeoCoder mSearch = null;

    @Override
    public View initView() {
        mView = View.inflate(mContext, R.layout.fragment_collection, null);
        mLv_collection = (ListView) mView.findViewById(R.id.lv_collection);
        return mView;
    }

    @Override
    public void initData() {
        // mGson and mPhone must be set before requestCollection, which serializes with mGson and
        // sends mPhone as tel.
        mGson = new Gson();
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        mPhone = UserSpBusiness.getInstance().getPhone();
        collectionListAdapter = new CollectionListAdapter(this);
        mLv_collection.setAdapter(collectionListAdapter);
        requestCollection();
        mLv_collection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps when no list has loaded, the list is empty, or the item at that
                // position is empty; no dialog or lookup is started then.
                if (!EmptyUtils.isNotEmpty(domains) || domains.size() <= 0 || !EmptyUtils.isNotEmpty(domains.get(position))) {
                    return;
                }
                startProgressDialog(getActivity());
                mLatitude = domains.get(position).getLatitude();
                mLongitude = domains.get(position).getLongitude();
                //根据经纬度反编译成地理信息
                LatLng latLng = new LatLng(mLatitude, mLongitude);
                // The result arrives later through the listener, which reads the fields set below,
                // so assigning them after this call still reaches it.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
                mAddress = domains.get(position).getName();
                //详情信息的数据也要封装-----------------------------------
                mAddressId = domains.get(position).getId();
                mOrAddress = domains.get(position).getOrAddress();
                mUserName = domains.get(position).getUserName();
                mCoollectionPhone = domains.get(position).getPhone();

            }
        });
    }

    private void requestCollection() {
        startProgressDialog(getActivity());
        JsonParam jsonParam = new JsonParam();
        Map<String, String> param = new HashMap<>();
        // The body is the JsonParam envelope with param {"tel": phone}; its other members are null
        // and left out.
        param.put("tel", mPhone);
        jsonParam.setParam(param);
        String toJson = mGson.toJson(jsonParam);
        LogUtils.e("请求的json-------------" + toJson);
        OkHttpUtils.postString().url(Constant.URL + Constant.ANDROID_GETCOLLECTIONADDRESS)
                .content(toJson)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e(response);
                        if (EmptyUtils.isNotEmpty(response)) {
                            java.lang.reflect.Type type = new TypeToken<CollectionBean>() {
                            }.getType();
                            try {
                                // Malformed JSON is swallowed: the list stays as it was and only
                                // the dialog is closed.
                                mCollectionBean = mGson.fromJson(response, type);
                            } catch (JsonSyntaxException e) {
                                mCollectionBean = null;
                            }
                            if (EmptyUtils.isNotEmpty(mCollectionBean)) {
                                String info = mCollectionBean.getInfo();
                                final int code = mCollectionBean.getCode();
                                // Code 0 replaces the adapter data with the new domains; any other
                                // code shows info as a toast and keeps the old list.
                                if (code == 0) {
                                    domains = mCollectionBean.getDomains();
                                    collectionListAdapter.setListData(mCollectionBean.getDomains());
                                    collectionListAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.showShortToast(mContext, info);
                                }
                            }
                        }
                        // Runs on every reply, including empty bodies and parse failures.
                        stopProgressDialog();
                    }
                });
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Closed first so the dialog goes away even when the lookup failed.
        stopProgressDialog();
        // A null result or any error code ends here without a broadcast.
        if (!EmptyUtils.isNotEmpty(result) || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        } else {
            String city = result.getAddressDetail().city;
            if (EmptyUtils.isNotEmpty(city)) {
                mCollectionCity = city;
            }
            Intent intent = new Intent();
            intent.setAction("com.activity.location");
            //返回点击的经纬度  *****************************************************************************
            intent.putExtra("latitude", mLatitude);
            intent.putExtra("longitude", mLongitude);
            intent.putExtra("name", mAddress);
            //详情信息的数据要封装***********************************************************
            intent.putExtra("id", mAddressId);
            intent.putExtra("orAddress", mOrAddress);
            intent.putExtra("userName", mUserName);
            intent.putExtra("phone", mCoollectionPhone);
            // isCollection is always 2 from this screen.
            intent.putExtra("isCollection", 2);
            intent.putExtra("collectionCity", mCollectionCity);
            // The broadcast goes out only when some city is known, from this result or an earlier
            // one.
            if (EmptyUtils.isNotEmpty(mCollectionCity)) {
                mContext.sendBroadcast(intent);
            }
        }
    }
}

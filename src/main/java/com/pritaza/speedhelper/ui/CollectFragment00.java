/*
 * Lists places near a location or matching a keyword, using the Baidu GeoCoder and PoiSearch.
 * onCreateView creates both searchers and registers two broadcast receivers. If Constant.LOCTION
 * is set, it also starts a reverse geocode of it. A "com.nearby.point" broadcast with lat and lng
 * extras starts another reverse geocode. A "com.poi.reach" broadcast with a tempContent keyword
 * searches within SharedData.city. Either result replaces mPoiInfo and rebinds the list, and
 * tapping a row broadcasts "com.onselect.point" with the row position.
 */
package com.pritaza.speedhelper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.gson.Gson;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.adapter.PoiInfoAdapter;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.view.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectFragment00 extends Fragment implements
		OnGetGeoCoderResultListener {
	ListView mListView;
	PoiInfoAdapter mAdressListAdapter;
	PullToRefreshLayout refreshableView;

	NearbyPointBroadcast receiver00;

	GeoCoder mSearch;
	/**
	 * Both search callbacks share this list, so the list shows whichever search answered last.
	 */
	List<PoiInfo> mPoiInfo = new ArrayList<PoiInfo>();
	PoiSearch mPoiSearch;
	PoiReachBroadcast mPoiReachBroadcast;
	Gson gson;

	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiResult(PoiResult result) {

			// A null POI list leaves the current entries and adapter untouched.
			if (result.getAllPoi() != null) {
				mPoiInfo.clear();
				mPoiInfo.addAll(result.getAllPoi());
				mAdressListAdapter = new PoiInfoAdapter(getActivity(), mPoiInfo);
				mListView.setAdapter(mAdressListAdapter);
				MapStatusUpdateFactory.newLatLngZoom(mPoiInfo.get(0).location,
						17);
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
		// Both receivers are registered on the host activity here and unregistered in onDestroy,
		// so they stay live until the fragment is destroyed, not just while its view exists.
		receiver00 = new NearbyPointBroadcast(this);
		IntentFilter share = new IntentFilter();
		share.addAction("com.nearby.point");
		getActivity().registerReceiver(receiver00, share);
		mPoiReachBroadcast = new PoiReachBroadcast(this);
		IntentFilter mPoiFilter = new IntentFilter();
		mPoiFilter.addAction("com.poi.reach");
		getActivity().registerReceiver(mPoiReachBroadcast, mPoiFilter);

		gson = new Gson();
		// With no stored location, the list stays empty until a broadcast arrives.
		if (Constant.LOCTION != null) {
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(Constant.LOCTION));
		}

		return inflater.inflate(R.layout.actibity_collectsub00, container,
				false);

	}

	@Override
	public void onDestroy() {
		// The receivers are created in onCreateView, so these null checks cover a fragment whose
		// view was never created.
		if (receiver00 != null) {
			getActivity().unregisterReceiver(receiver00);
		}
		if (mPoiReachBroadcast != null) {
			getActivity().unregisterReceiver(mPoiReachBroadcast);
		}
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		// Unlike the POI callback, a null list here still rebinds the adapter, which shows the
		// previous entries again.
		if (result.getPoiList() != null) {
			mPoiInfo.clear();
			mPoiInfo.addAll(result.getPoiList());
		}

		// mListView is assigned in onViewCreated, so this relies on results arriving after the
		// view is built.
		mAdressListAdapter = new PoiInfoAdapter(getActivity(), mPoiInfo);
		mListView.setAdapter(mAdressListAdapter);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		mListView = (ListView) view.findViewById(R.id.list_view_sub0);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				Intent sendSelectPoint = new Intent();
				sendSelectPoint.setAction("com.onselect.point");
				// Only the row index is sent, not the place's name or coordinates.
				sendSelectPoint.putExtra("position", position);
				getActivity().sendBroadcast(sendSelectPoint);
			}
		});

		super.onViewCreated(view, savedInstanceState);
	}

	class NearbyPointBroadcast extends BroadcastReceiver {

		final CollectFragment00 fragment;

		NearbyPointBroadcast(CollectFragment00 owner) {

			fragment = owner;
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			double latitude = intent.getDoubleExtra("lat", 0);
			double longitude = intent.getDoubleExtra("lng", 0);
			// Missing extras default to 0, so a broadcast without lat or lng, or with either
			// exactly 0, is ignored. For example, lat 39.9 with no lng does nothing.
			if (latitude != 0 && longitude != 0) {
				LatLng location = new LatLng(latitude, longitude);
				fragment.mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(location));
			}

		}

	}

	class PoiReachBroadcast extends BroadcastReceiver {

		final CollectFragment00 fragment;

		PoiReachBroadcast(CollectFragment00 owner) {
			fragment = owner;
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			String keyWord = intent.getStringExtra("tempContent");
			// Null or empty keywords are skipped; the search city comes from SharedData.city,
			// which the city picker sets.
			if (keyWord != null && !keyWord.equals("")) {
				fragment.mPoiSearch.searchInCity(new PoiCitySearchOption()
						.city(SharedData.city).keyword(keyWord));
			}
		}

	}

}

/*
 * Lists places near the chosen location and marks those the user has already saved. Places and
 * city arrive by a "com.fragment.data" broadcast to DataReceiver, which is registered in onCreate
 * and unregistered in onDestroy. Saved addresses come from a server request, made in initData and
 * again each time the page becomes visible. Both paths update the shared infoList and
 * collectionList, and both call compareList when both lists hold entries, so whichever arrives
 * last sets the marks. Tapping a place broadcasts its coordinates, name and address to the
 * "com.activity.location" receiver.
 */
package com.pritaza.speedhelper.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.adapter.NearByListAdapter;
import com.pritaza.speedhelper.base.BaseFragment;
import com.pritaza.speedhelper.entity.CollectionBean;
import com.pritaza.speedhelper.entity.JsonParam;
import com.pritaza.speedhelper.entity.PoiInfoBean;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.utils.EmptyUtils;
import com.pritaza.speedhelper.utils.LogUtils;
import com.pritaza.speedhelper.utils.UserSpBusiness;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class NearByFragment extends BaseFragment implements View.OnClickListener {
    private View mView;
    private ListView mListView;
    private NearByListAdapter nearByListAdapter;
    private DataReceiver dataReceiver;
    /**
     * Replaced as a whole by each broadcast; each entry's type and collectionId fields drive the
     * check mark.
     */
    private ArrayList<PoiInfoBean> infoList = new ArrayList<>();
    /**
     * Stays null until the first broadcast, and row taps are ignored until it is set.
     */
    private String mCity;
    private boolean isFirstIn = true;
    /**
     * Keeps the last server result so a later broadcast can be matched against it without a new
     * request.
     */
    private ArrayList<CollectionBean.DomainsBean> collectionList = new ArrayList<>();

    @Override
    public View initView() {
        mView = View.inflate(mContext, R.layout.fragment_nearby, null);
        mListView = (ListView) mView.findViewById(R.id.listView);
        return mView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refetches on each return to this page so marks follow saves or removals made elsewhere.
        if (isVisibleToUser && !isFirstIn) { // 可见并且不是第一次展示
            requestCollection();
        }
    }

    private void requestCollection() {
        startProgressDialog(getActivity());
        JsonParam jsonParam = new JsonParam();
        Map<String, String> param = new HashMap<>();
        // A missing phone number is sent as an empty string rather than null.
        param.put("tel", UserSpBusiness.getInstance().getPhone() != null ? UserSpBusiness.getInstance().getPhone() : "");
        jsonParam.setParam(param);
        Gson gson = new Gson();
        String toJson = gson.toJson(jsonParam);
        LogUtils.e("请求的json-------------" + toJson);
        String url = Constant.URL + Constant.ANDROID_GETCOLLECTIONADDRESS;
        OkHttpUtils.postString().url(url).content(toJson).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The progress dialog is closed on both error and response, so it never stays open
                // after a failed request.
                stopProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e(response);
                if (EmptyUtils.isNotEmpty(response)) {
                    CollectionBean collectionBean = null;
                    try {
                        // A malformed body leaves collectionBean null, so only the dialog is
                        // closed and the marks stay as they were.
                        collectionBean = new Gson().fromJson(response, CollectionBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (collectionBean != null && collectionBean.getCode() == 0) {
                        if (collectionBean.getDomains() != null && collectionBean.getDomains().size() > 0) {
                            collectionList.clear();
                            collectionList.addAll(collectionBean.getDomains());
                            // With no places yet, the saved list is only stored; the next
                            // broadcast does the matching.
                            if (infoList.size() > 0 && collectionList.size() > 0) {
                                compareList(infoList, collectionList);
                                nearByListAdapter.setListData(infoList);
                                nearByListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty saved list from the server clears every mark, covering the
                            // case where the last saved place was removed.
                            collectionList.clear();
                            for (int i = 0; i < infoList.size(); i++) {
                                infoList.get(i).type = NearByListAdapter.TYPE_UNCHECKED;
                            }
                            nearByListAdapter.setListData(infoList);
                            nearByListAdapter.notifyDataSetChanged();
                        }
                    }
                }
                stopProgressDialog();
            }
        });
    }

    /**
     * Matches by exact name equality and marks a place checked, storing the saved entry's id. Each
     * outer pass resets every non-matching place to unchecked, so earlier matches are lost;
     * indexList remembers them for a second pass. Example: saved [A, B], places [A, B, C]: pass A
     * checks A and unchecks B and C; pass B unchecks A and checks B; the second pass checks A
     * again, leaving A and B checked and C unchecked.
     */
    private void compareList(ArrayList<PoiInfoBean> infoList, ArrayList<CollectionBean.DomainsBean> collectionList) {
        ArrayList<Integer> indexList = new ArrayList<>();
        for (int i = 0; i < collectionList.size(); i++) {
            for (int j = 0; j < infoList.size(); j++) {
                if (collectionList.get(i).getName().equals(infoList.get(j).name)) {
                    infoList.get(j).type = NearByListAdapter.TYPE_CHECKED;
                    // When two saved entries share a name, the later one's id wins.
                    infoList.get(j).collectionId = collectionList.get(i).getId();
                    indexList.add(j);
                } else {
                    infoList.get(j).type = NearByListAdapter.TYPE_UNCHECKED;
                }
            }
        }
        // Restores every match recorded above, undoing the resets made by later outer passes.
        for (int z = 0; z < indexList.size(); z++) {
            infoList.get(indexList.get(z)).type = NearByListAdapter.TYPE_CHECKED;
        }
        for (int q = 0; q < infoList.size(); q++) {
            Log.e("type--->", infoList.get(q).type + "");

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and registered against the host activity, which must
        // also be the one that unregisters it.
        if (dataReceiver == null) {
            dataReceiver = new DataReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fragment.data");
        getActivity().registerReceiver(dataReceiver, intentFilter);
    }

    @Override
    public void initData() {
        // Cleared before the request so the visibility hint may refetch from now on.
        isFirstIn = false;
        requestCollection();
        nearByListAdapter = new NearByListAdapter(this);
        mListView.setAdapter(nearByListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (infoList != null && infoList.size() > 0) {
                    if (position < infoList.size()) {
                        PoiInfoBean poiInfoBean = infoList.get(position);
                        // Both a place and a received city are needed, so taps before the first
                        // broadcast do nothing.
                        if (poiInfoBean != null && EmptyUtils.isNotEmpty(mCity)) {
                            String name = poiInfoBean.name;
                            String address = poiInfoBean.address;
                            LatLng latlng = poiInfoBean.latlng;
                            double latitude = latlng.latitude;
                            double longitude = latlng.longitude;
                            Intent intent = new Intent();
                            intent.setAction("com.activity.location");
                            intent.setPackage(getActivity().getPackageName());
                            // The nearbyaddress flag of 1 and the address extra set this message
                            // apart from the history list's, which sends orAddress instead.
                            intent.putExtra("nearbyaddress", 1);
                            intent.putExtra("latitude", latitude);
                            intent.putExtra("longitude", longitude);
                            intent.putExtra("name", name);
                            intent.putExtra("address", address);
                            intent.putExtra("isCollection", 0);
                            getActivity().sendBroadcast(intent);
                        }
                    }

                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataReceiver != null) {
            // Unregisters through the activity it was registered with in onCreate.
            getActivity().unregisterReceiver(dataReceiver);
        }
    }

    public class DataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Replaces infoList with the list carried by the broadcast, so earlier marks are
            // dropped and rebuilt below.
            infoList = (ArrayList<PoiInfoBean>) intent.getSerializableExtra("infoList");
            mCity = intent.getStringExtra("city");
            // With no saved addresses known yet, every place starts unchecked.
            if (infoList.size() > 0 && collectionList.size() > 0) {
                compareList(infoList, collectionList);
            } else {
                for (int i = 0; i < infoList.size(); i++) {
                    infoList.get(i).type = NearByListAdapter.TYPE_UNCHECKED;
                }
            }
            nearByListAdapter.setListData(infoList);
            nearByListAdapter.notifyDataSetChanged();
        }
    }
}

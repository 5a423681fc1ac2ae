/*
 * Lists nearby places, each row showing the place name and address with a checkbox that saves the
 * place to, or removes it from, the user's saved addresses on the server. Each PoiInfoBean's type
 * field keeps the box state across reused rows. Its collectionId holds the id the server returned
 * on save, which a later delete sends back. Requests go out as JSON posts through OkHttpUtils, and
 * the callbacks set the box to whatever state the reply confirms.
 */
package com.pritaza.speedhelper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.entity.JsonParam;
import com.pritaza.speedhelper.entity.PoiInfoBean;
import com.pritaza.speedhelper.fragment.NearByFragment;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.utils.EmptyUtils;
import com.pritaza.speedhelper.utils.LogUtils;
import com.pritaza.speedhelper.utils.ToastUtils;
import com.pritaza.speedhelper.utils.UserSpBusiness;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/*********************************************** 
 * @描述:附近地址fragment的列表
 ***********************************************/

public class NearByListAdapter extends BaseAdapter {
	/**
	 * Values kept in each PoiInfoBean's type: 1 for a checked box, 0 for an unchecked one.
	 */
	public static final int TYPE_CHECKED = 1;
	public static final int TYPE_UNCHECKED = 0;
	private LayoutInflater inflater;
	/**
	 * The fragment's activity provides the inflater and the toast context, so getActivity must be
	 * non-null at construction and when replies arrive.
	 */
	private NearByFragment context;
	private ViewHolder viewHolder;
	private ArrayList<PoiInfoBean> nearByList;

	public NearByListAdapter(NearByFragment context) {// 构造函数

		this.context = context;
		inflater = (LayoutInflater) this.context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Stores the caller's list itself, not a copy, and does not call notifyDataSetChanged.
	 */
	public void setListData(ArrayList<PoiInfoBean> address) {

		nearByList = address;
	}

	@Override
	public int getCount() {// 返回ListView的Item数量

		return nearByList != null ? nearByList.size():0;
	}

	@Override
	public Object getItem(int i) {// 返回ListView的Item

		return nearByList != null? nearByList.get(i):null;
	}

	@Override
	public long getItemId(int position) {// 返回ListView的Item的编号

		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {// 对于ListView的Item的生成优化处理

			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_near_by_list, null);
			viewHolder.tvSearchResult = (TextView) convertView.findViewById(R.id.tvSearchResult);
			viewHolder.tvSearchResultAddress = (TextView) convertView.findViewById(R.id.tvSearchResultAddress);
			viewHolder.cbCollectionAddress = (CheckBox) convertView.findViewById(R.id.cbCollectionAddress);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final int index = position;
		// Rebound on every bind and before setChecked below, since setChecked triggers it;
		// otherwise the reused view's old listener would write type into the entry it showed
		// earlier.
		viewHolder.cbCollectionAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					nearByList.get(index).type = TYPE_CHECKED;
				}else {
					nearByList.get(index).type = TYPE_UNCHECKED;
				}
			}
		});
		viewHolder.tvSearchResult.setText(nearByList.get(position).name);
		viewHolder.tvSearchResultAddress.setText(nearByList.get(position).address);
		// Restores the box from the model so a reused row does not carry the checked look of its
		// previous place.
		if(nearByList.get(position).type==TYPE_CHECKED){
			viewHolder.cbCollectionAddress.setChecked(true);
		}else{
			viewHolder.cbCollectionAddress.setChecked(false);
		}
		viewHolder.cbCollectionAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox checkBox = (CheckBox) v;
				// onClick runs after the checkbox has toggled, so checked means the user wants to
				// save. Unchecked sends a delete only if a collectionId was stored; otherwise the
				// box simply stays unchecked.
				if (checkBox.isChecked())	{
					//添加收藏
					newCollectionAddress(position, checkBox);
				}else {
					//删除收藏的
					if(!nearByList.get(position).collectionId.equals("") ){
						deleteCollectionAddress(nearByList.get(position).collectionId,checkBox);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Sends the place's latitude and longitude from latlng, its name as eAddress, its address as
	 * orAddress, blank userName and phone, and tel from the stored user phone or an empty string.
	 */
	private void newCollectionAddress(final int position, final CheckBox checkBox) {
		JsonParam json = new JsonParam();
		Map<String, String> param = new HashMap<String, String>();
		param.put("latitude", String.valueOf(nearByList.get(position).latlng.latitude));
		param.put("longitude", String.valueOf(nearByList.get(position).latlng.longitude));
		param.put("userName", "");
		param.put("phone", "");
		param.put("tel", UserSpBusiness.getInstance().getPhone() != null ? UserSpBusiness.getInstance().getPhone():"");
		param.put("eAddress", nearByList.get(position).name);
		param.put("orAddress", nearByList.get(position).address);
		param.put("type", Constant.TYPECODE);
		json.setParam(param);
		OkHttpUtils.postString()
				.url(Constant.URL + Constant.ANDROID_NEWCOLLECTIONADDRESS)
				.content(new Gson().toJson(json))
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id)
					{
						ToastUtils.showShortToast(context.getActivity(), "网络错误");
						// On a network error the box is unchecked again, as nothing was saved.
						checkBox.setChecked(false);
					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.e(response);
						if (EmptyUtils.isNotEmpty(response)) {
							try {
								JSONObject jsonObject = new JSONObject(response);
								String code = jsonObject.getString("code");
								String info = jsonObject.getString("info");
								// The id is taken before the code check; with no id in the reply,
								// optString gives an empty string and the click handler then sends
								// no delete for this place.
								nearByList.get(position).collectionId = jsonObject.optString("id");
								// Only code 0 keeps the box checked; the server's info is shown
								// either way.
								if (Integer.valueOf(code) == 0) {
										ToastUtils.showShortToast(context.getActivity(), info);
										checkBox.setChecked(true);
								}else {
									ToastUtils.showShortToast(context.getActivity(), info);
									checkBox.setChecked(false);
								}
							} catch (JSONException e) {
								// A reply missing code or info lands here: the trace is printed
								// and the box stays as the click left it.
								e.printStackTrace();
							}
						}

					}
				});
	}

	/**
	 * Posts the stored id to the delete endpoint; success unchecks the box with a fixed message,
	 * while an error or a nonzero code checks it again because the address is still saved.
	 */
	private void deleteCollectionAddress( String id , final CheckBox checkBox) {
		JsonParam json = new JsonParam();
		Map<String, String> param = new HashMap<>();
		param.put("id", id);
		json.setParam(param);
		OkHttpUtils.postString()
				.url(Constant.URL + Constant.ANDROID_DELETECOLLECTIONADDRESS)
				.content(new Gson().toJson(json))
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id)
					{
						ToastUtils.showShortToast(context.getActivity(), "网络错误");
						checkBox.setChecked(true);
					}

					@Override
					public void onResponse(String response, int id) {
						if (EmptyUtils.isNotEmpty(response)) {
							try {
								JSONObject jsonObject = new JSONObject(response);
								String code = jsonObject.getString("code");
								String info = jsonObject.getString("info");
								if (Integer.valueOf(code) == 0) {
									ToastUtils.showShortToast(context.getActivity(), "取消收藏地址成功");
									checkBox.setChecked(false);
								}else {
									ToastUtils.showShortToast(context.getActivity(), info);
									checkBox.setChecked(true);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				});
	}

	public class ViewHolder {

		public TextView tvSearchResult;
		public TextView tvSearchResultAddress;
		public CheckBox cbCollectionAddress;
	}
}

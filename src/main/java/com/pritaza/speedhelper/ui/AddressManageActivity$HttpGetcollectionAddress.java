package com.pritaza.speedhelper.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pritaza.speedhelper.entity.AddressEntity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddressManageActivity$HttpGetcollectionAddress extends Thread {
	final AddressManageActivity activity;

	public AddressManageActivity$HttpGetcollectionAddress(final AddressManageActivity activity, final String url, final String json) {
		this.activity = activity;
		this.url = url;
		this.json = json;
	}

	@Override
	public void run() {
		super.run();
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("jsonStr", json));
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo == null || !activeNetInfo.isConnected()) {
				// 隐藏进度条

				activity.mHandler.sendEmptyMessage(2);
				return;
			}
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(post);
			if (response.getStatusLine().getStatusCode() != 200) {
				activity.mHandler.sendEmptyMessage(3);

			} else {
				String result = EntityUtils.toString(response.getEntity());
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("code").equals("0")) {
					String listString = jsonObject.getString("domains");
					JSONArray listArray = new JSONArray(listString);
					// a new list: the one the shown adapter holds is left to the UI thread
					List<AddressEntity.DomainsBean> list = new ArrayList<AddressEntity.DomainsBean>();
					for (int i = 0; i < listArray.length(); i++) {
						list.add(activity.gson.fromJson(listArray.getString(i), AddressEntity.DomainsBean.class));
					}
					activity.FWQAddressList = list;
					activity.mHandler.sendEmptyMessage(0);
				} else {
					activity.mHandler.sendEmptyMessage(1);
				}

			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			activity.mHandler.sendEmptyMessage(3);
		} catch (IOException e) {
			e.printStackTrace();
			activity.mHandler.sendEmptyMessage(2);
		} catch (JSONException e) {
			e.printStackTrace();
			activity.mHandler.sendEmptyMessage(3);
		}
	}
	String url;
	String json;
}

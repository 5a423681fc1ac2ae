/*
 * Lets the user pick a city from a grid filled from the server, stores the choice in
 * SharedData.city and returns it to the caller. onCreate starts a GetCitys worker thread, which
 * posts a form field named jsonStr to Constant.URL + "/ms/json", parses the reply into the shared
 * citys list and sends a code to mHandler. The handler fills the grid on code 0 and shows a toast
 * for codes 1, 2 or 3. View wiring lives in onContentChanged, which setContentView triggers, so it
 * runs after the request has already started.
 */
package com.pritaza.speedhelper.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.entity.CityEntity;
import com.pritaza.speedhelper.entity.JsonParam;
import com.pritaza.speedhelper.global.Constant;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityCheckActivity extends Activity {
	GridView mGridView;
	ImageView mImageViewBack;
	Gson gson;
	/**
	 * The worker thread writes this list, clearing it and then filling it, and the UI thread reads
	 * it. The handler binds it only after code 0 is posted, and grid positions index straight into
	 * it.
	 */
	List<CityEntity.CityListBean> citys = new ArrayList<CityEntity.CityListBean>();

	@Override
	public void onContentChanged() {

		// Reached from setContentView in onCreate, so these lookups see the inflated layout;
		// before that call both view fields are null.
		mImageViewBack = (ImageView) findViewById(R.id.city_back);
		mGridView = (GridView) findViewById(R.id.gridview);
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The grid adapter is built from citys, so position picks the same entry the user
				// tapped.
				SharedData.city = citys.get(position).getName();
				// The result code depends on the launching intent's action: "com.mapview" answers
				// with addressCityResult and "com.mapviewpage" with homeCityResult. Any other
				// action finishes without a result, and the choice is then kept only in
				// SharedData.city.
				if (getIntent().getAction().equals("com.mapview")) {
					Intent data = new Intent();
					data.putExtra("city", SharedData.city);
					setResult(SharedData.addressCityResult, data);
				} else if (getIntent().getAction().equals("com.mapviewpage")) {
					Intent data = new Intent();
					data.putExtra("city", SharedData.city);
					setResult(SharedData.homeCityResult, data);
				}
				finish();
			}
		});
		mImageViewBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		super.onContentChanged();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Gson has to exist before sendHttpGetLocation serializes the request, so it is created
		// first.
		gson = new Gson();
		super.onCreate(savedInstanceState);

		sendHttpGetLocation();
		setContentView(R.layout.activity_city_check);
	}
	/**
	 * Sets only the action "android_getAllWorkCity" on a JsonParam, serializes it with Gson and
	 * hands it to a new GetCitys thread. Returns at once; the outcome arrives later through
	 * mHandler.
	 */
	public void sendHttpGetLocation() {
		JsonParam p=new JsonParam();
		p.setAction("android_getAllWorkCity");
		GetCitys getCitys=new GetCitys(CityCheckActivity.this,Constant.URL + "/ms/json", gson.toJson(p));
		getCitys.start();
	}
	/**
	 * Created while the activity is built on the main thread, so its messages run there. Codes: 0
	 * success, 1 server code other than "0", 2 no connected network, 3 non-200 HTTP status.
	 */
	Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 0:
					//如果成功将城市信息列表传到Adapter中
					com.pritaza.speedhelper.adapter.SelectCityAdapter adapter=new com.pritaza.speedhelper.adapter.SelectCityAdapter(CityCheckActivity.this, citys);
					mGridView.setAdapter(adapter);
					break;
				case 1:
					Toast.makeText(CityCheckActivity.this, "获取城市信息失败", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(CityCheckActivity.this, "请您检查网络链接", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(CityCheckActivity.this, "服务器异常，请您稍后再试", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	/**
	 * Does the blocking HTTP call off the UI thread and reaches back into the activity for its
	 * handler, Gson and city list.
	 */
	class GetCitys extends Thread {
		String url;
		String json;
		final CityCheckActivity activity;

		public GetCitys(CityCheckActivity activity, String url, String json) {
			super();
			this.activity = activity;
			this.url = url;
			this.json = json;
		}

		@Override
		public void run() {
			HttpPost post = new HttpPost(this.url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("jsonStr", this.json));
			try {
				//获取网络连接状态
				ConnectivityManager connection = (ConnectivityManager) activity.getSystemService(Application.CONNECTIVITY_SERVICE);
				NetworkInfo info = connection.getActiveNetworkInfo();
				
				//如果网络未链接或者网络异常时
				if(info==null||!info.isConnected()){
					activity.mHandler.sendEmptyMessage(2);
				}
				
				// The JSON goes out form-encoded as UTF-8 under the single key jsonStr, not as a
				// raw JSON body.
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				DefaultHttpClient postClient = new DefaultHttpClient();
				HttpResponse response = postClient.execute(post);
				// Any status other than 200 gives code 3 without the body being read.
				if(response.getStatusLine().getStatusCode()!=200){
					activity.mHandler.sendEmptyMessage(3);
				}else{
					HttpEntity httpEntity=response.getEntity();
					String strResult = EntityUtils.toString(httpEntity);
					Log.e("strResult", strResult);
					JSONObject jsonObject=new JSONObject(strResult);
					//如果返回为正常
					String code_jsonObject=jsonObject.getString("code");
					// The code is read with getString and compared as text, so only "0" counts as
					// success and any other value gives code 1.
					if(code_jsonObject.equals("0")){
						// cityList is read as a string and parsed again as an array. Each element
						// is then passed to Gson as text to build a CityListBean.
						String cityList = jsonObject.getString("cityList");
						JSONArray cityJsonArray =new JSONArray(cityList);
						// The list is cleared only once the reply is known to be good, so a failed
						// request keeps the previous list.
						activity.citys.clear();
						//将城市信息 解析为CityID类并且加入到citys中
						for(int i =0;i<cityJsonArray.length();i++){
							String jsonCityObject = cityJsonArray.getString(i);
							CityEntity.CityListBean jsonCity = activity.gson.fromJson(jsonCityObject, CityEntity.CityListBean.class);
							activity.citys.add(jsonCity);
						}
						activity.mHandler.sendEmptyMessage(0);
					}else{
						activity.mHandler.sendEmptyMessage(1);
					}
				}
			} catch (UnsupportedEncodingException e) {
				// These exceptions are only printed and no message reaches mHandler, so no toast
				// appears and the grid is left as it was.
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}

/*
 * Lets the user pick a work city from a grid filled by the server. The caller's current city
 * arrives in the "city" extra and is shown above the grid. getCityList posts an empty JSON object
 * to the city-list endpoint, appends the returned entries to cityList and binds a new
 * SelectCityAdapter to the GridView. Tapping an item returns its name in the "cityName" extra with
 * result code 1 and finishes.
 */
package com.pritaza.speedhelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.adapter.SelectCityAdapter;
import com.pritaza.speedhelper.base.BaseActivity;
import com.pritaza.speedhelper.entity.CityEntity;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.utils.EmptyUtils;
import com.pritaza.speedhelper.utils.LogUtils;
import com.pritaza.speedhelper.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvallback;
    private TextView mTvalltitle;
    private GridView mGl_selectcity;
    private SelectCityAdapter mSelectCityAdapter;
    /**
     * Backs both the adapter and the item click handler; click positions index straight into it,
     * so it must stay in the order the grid shows.
     */
    private List<CityEntity.CityListBean> cityList = new ArrayList<CityEntity.CityListBean>();
    private TextView mTv_se1ectcity_current;

    @Override
    protected void initContentView(Bundle savedInstaeState) {
        setContentView(R.layout.activity_selectcity);
    }

    @Override
    protected void initFindViewById() {
        mIvallback = (ImageView) findViewById(R.id.iv_all_back);
        mTvalltitle = (TextView) findViewById(R.id.tv_alltitle);
        mTv_se1ectcity_current = (TextView) findViewById(R.id.tv_se1ectcity_current);
        mGl_selectcity = (GridView) findViewById(R.id.gl_selectcity);
    }

    @Override
    protected void initEvent() {
        mIvallback.setOnClickListener(this);

        Intent intent = getIntent();
        if (EmptyUtils.isNotEmpty(intent)){
            String city = intent.getStringExtra("city");
            mTv_se1ectcity_current.setText(city);
        }

        mTvalltitle.setText("选择城市");
        mGl_selectcity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String cityName = cityList.get(position).getName();
                Intent mIntent = new Intent();
                mIntent.putExtra("cityName", cityName);
                //设置返回数据
                setResult(1, mIntent);
                finish();


            }
        });
    }

    @Override
    protected void initData() {
        //获取城市列表
        getCityList();
    }

    private void getCityList() {
        startProgressDialog(this);
        Map<String, String> param = new HashMap<>();
        // An empty map serializes to {}, so the request body carries no filter.
        String toJson = new Gson().toJson(param);
        LogUtils.e(toJson);
        OkHttpUtils
                .postString()
                .url(Constant.URL + Constant.ANDROID_GETALLWORKCITY)
                .content(toJson)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopProgressDialog();
                        ToastUtils.showShortToast(SelectCityActivity.this, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (EmptyUtils.isNotEmpty(response)) {
                            CityEntity cityEntity = new Gson().fromJson(response, CityEntity.class);
                            // Code 0 means success; entries are appended only when the list is
                            // non-empty, but the adapter is bound either way, so an empty reply
                            // shows an empty grid. Any other code shows the server's info text.
                            if (cityEntity.getCode() == 0) {
                                if (cityEntity.getCityList() != null && cityEntity.getCityList().size() > 0) {
                                    cityList.addAll(cityEntity.getCityList());
                                }

                                mSelectCityAdapter = new SelectCityAdapter(SelectCityActivity.this, cityList);
                                mSelectCityAdapter.notifyDataSetChanged();
                                mGl_selectcity.setAdapter(mSelectCityAdapter);


                            } else {
                                ToastUtils.showLongToast(SelectCityActivity.this, cityEntity.getInfo());
                            }

                        }
                        // Runs after both success and non-zero codes so the dialog always closes;
                        // onError closes it on its own path.
                        stopProgressDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener; grid taps go through the item
        // click listener.
        switch (v.getId()) {
            case R.id.iv_all_back:
                finish();
                break;
            default:
                break;
        }
    }
}

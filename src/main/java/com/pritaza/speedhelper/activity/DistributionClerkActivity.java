/*
 * Centres a Baidu map on the courier position from the order passed under the intent key "mList",
 * pins it with the courier icon at zoom 18, and lets the user contact the courier. The back icon
 * finishes the activity. The button goes through openCallPhone, which builds a confirm dialog
 * whose 拨打 action calls callPhone with the order's courier phone. Resume, pause and destroy are
 * forwarded to the map view.
 */
package com.pritaza.speedhelper.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.base.BaseActivity;
import com.pritaza.speedhelper.entity.OrderEntity;
import com.pritaza.speedhelper.utils.EmptyUtils;
import com.pritaza.speedhelper.view.AlertDialog;

/**
 * 描述：查看配送员页面
 * <p>
 */
public class DistributionClerkActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 返回图标
     */
    private ImageView mIv_all_back;
    /**
     * 主标题
     */
    private TextView mTv_alltitle;

    //布局文件
    private MapView mMapView;
    /**
     * Button that starts the courier call flow through openCallPhone.
     */
    private Button mBt_distributionclerk;
    /**
     * Courier coordinates copied from the order; mPoint is built from them and used as both the
     * map centre and the marker position.
     */
    private double courierLat;
    private double courierLng;
    /**
     * Set only inside the intent check in initData, while the marker options and map target below
     * use it regardless.
     */
    private LatLng mPoint;
    private OrderEntity.DomainsBean mDomainsBean;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_distributionclerk);
    }

    @Override
    protected void initFindViewById() {
        mIv_all_back = (ImageView) findViewById(R.id.iv_all_back);
        mTv_alltitle = (TextView) findViewById(R.id.tv_alltitle);
        mMapView = (MapView) findViewById(R.id.baidump_distributionclerk);
        mBt_distributionclerk = (Button) findViewById(R.id.bt_distributionclerk);
    }

    @Override
    protected void initEvent() {
        mIv_all_back.setOnClickListener(this);
        mBt_distributionclerk.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTv_alltitle.setText("查看配送员");

        Intent intent = getIntent();
        if (EmptyUtils.isNotEmpty(intent)) {
            // The order arrives under the key "mList"; DelivererLocationActivity reads the same
            // type under "orderEntity".
            mDomainsBean = (OrderEntity.DomainsBean) intent.getSerializableExtra("mList");

            courierLat = mDomainsBean.getCourierLat();
            courierLng = mDomainsBean.getCourierLng();

            mPoint = new LatLng(courierLat, courierLng);
        }


        //自定义覆盖物的图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.qishi);
        //自定义覆盖的图标和点
        OverlayOptions option = new MarkerOptions()
                .position(mPoint)
                .icon(bitmap);


        // A local variable is enough because this screen draws the map once during setup and never
        // redraws it.
        BaiduMap mBaiduMap = mMapView.getMap();

        //设置地图模式
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        //移除版权所有
        mMapView.removeViewAt(1);


        /**
         * 地图缩放的一些规则
         */
        //给定经纬度刚开始进入访问的位置
        MapStatus.Builder builder = new MapStatus.Builder();
        //给定经纬度
        builder.target(mPoint);
        //给定地图的大小、 3---21   距离大   距离小
        builder.zoom(18);
        //获取配置对象
        MapStatus mMapStatus = builder.build();
        //更新地图状态的对象
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        //更新地图的状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        //添加覆盖物到地图上
        mBaiduMap.addOverlay(option);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_all_back:
                finish();
                break;
            case R.id.bt_distributionclerk:
                openCallPhone();
                break;
        }
    }

    /**
     * The phone number is read from mDomainsBean twice, once for the message and again when 拨打 is
     * pressed; both reads use the order loaded in initData.
     */
    private void openCallPhone() {
        final AlertDialog ad = new AlertDialog(DistributionClerkActivity.this);
        ad.setTitle("联系配送员");
        ad.setMessage("是否拨打" + mDomainsBean.getCourPhone());
        ad.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
            }
        });

        // The negative button carries the dial action, and the positive 取消 only dismisses.
        ad.setNegativeButton("拨打", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
                callPhone(mDomainsBean.getCourPhone());
            }
        });
    }

    //直接拨打电话
    private void callPhone(String courPhone) {
        // ACTION_CALL needs CALL_PHONE. Without it the method requests the permission and does not
        // call.
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + courPhone));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return;
        }
        // Reached only with CALL_PHONE granted; ACTION_CALL dials directly instead of opening the
        // dialer.
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // This screen has no handler or search object, so only the map view needs releasing.
        mMapView.onDestroy();
        super.onDestroy();
    }

}

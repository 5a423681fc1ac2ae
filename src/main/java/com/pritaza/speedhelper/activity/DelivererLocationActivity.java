/*
 * Shows one order on a Baidu map. It reads an order entity from the launching intent, fills the
 * pickup and consignee text views, starts a cycling route search between the order's two
 * coordinates, and draws that route plus an optional courier marker when the result arrives. The
 * wait-time label is either fixed text or driven by a runnable that reposts itself every second
 * through the shared handler until onDestroy removes it. Tapping either phone number goes through
 * confirmCall to callPhone, which dials only once CALL_PHONE is granted. initData relies on
 * mSearch and the views set in initFindViewById, so those must be set first.
 */
package com.pritaza.speedhelper.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.base.BaseActivity;
import com.pritaza.speedhelper.entity.OrderEntity;
import com.pritaza.speedhelper.utils.DateUtil;
import com.pritaza.speedhelper.utils.EmptyUtils;
import com.pritaza.speedhelper.utils.ToastUtils;
import com.pritaza.speedhelper.view.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述：小哥位置页面
 * <p>
 */
public class DelivererLocationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Map controller taken from mMapView in initFindViewById; the route callback clears it and
     * redraws on it.
     */
    private BaiduMap mBaiduMap;
    /**
     * 返回图标
     */
    private ImageView mIv_all_back;
    /**
     * 主标题
     */
    private TextView mTv_alltitle;
    /**
     * Order read from the intent extra "orderEntity" in initData; every label and coordinate on
     * this screen comes from it.
     */
    private OrderEntity.DomainsBean mDomainsBean;
    /**
     * Handler bound to the thread that creates the activity. It is used only to repost runnable
     * once a second, and onDestroy removes the pending post.
     */
    Handler handler = new Handler();

    /**
     * Route search created in initFindViewById, used once in initData and released in onDestroy.
     */
    private RoutePlanSearch mSearch;
    /**
     * 等待时间
     */
    private TextView mTv_waitdete;
    /**
     * 配送地址
     */
    private TextView mTv_delivery_address;
    private TextView mTv_deliveryinfo_tel;
    private TextView mTv_consignee_address;
    private TextView mTv_consignee_info_tel;
    private TextView tv_consignee_info_name;
    private TextView mTv_deliveryinfo_name;
    private TextureMapView mMapView;
    /**
     * Order creation time string, parsed again by runnable on every tick to compute the elapsed
     * wait.
     */
    private String mCreateTime;
    private TextView mTv_deliveryinfo;

    /**
     * 骑士位置坐标
     */
    private double courierLat;
    private double courierLng;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The layout must contain bmapView and every other id looked up in initFindViewById, or
        // the casts there fail.
        setContentView(R.layout.activity_delivererlocation);
    }

    @Override
    protected void initFindViewById() {
        mMapView = (TextureMapView) findViewById(R.id.bmapView);

        mTv_waitdete = (TextView) findViewById(R.id.tv_waitdete);
        mTv_delivery_address = (TextView) findViewById(R.id.tv_delivery_address);
        mTv_deliveryinfo_name = (TextView) findViewById(R.id.tv_deliveryinfo_name);
        mTv_deliveryinfo_tel = (TextView) findViewById(R.id.tv_deliveryinfo_tel);
        mTv_consignee_address = (TextView) findViewById(R.id.tv_consignee_address);
        tv_consignee_info_name = (TextView) findViewById(R.id.tv_consignee_info_name);
        mTv_consignee_info_tel = (TextView) findViewById(R.id.tv_consignee_info_tel);

        mTv_alltitle = (TextView) findViewById(R.id.tv_alltitle);
        mIv_all_back = (ImageView) findViewById(R.id.iv_all_back);
        /****************百度地图的布局设置*************************************/
        mBaiduMap = mMapView.getMap();
        //设置地图模式
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        //移除版权所有
        mMapView.removeViewAt(1);

        // 路线规划检索初始化
        mSearch = RoutePlanSearch.newInstance();
    }

    @Override
    protected void initEvent() {
        // Only the back icon and the two phone-number texts respond to clicks, and all of them go
        // through onClick.
        mIv_all_back.setOnClickListener(this);
        mTv_deliveryinfo_tel.setOnClickListener(this);
        mTv_consignee_info_tel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both numbers are read on every click, before the switch, so the dialog gets the text
        // shown on screen, which initData filled from bTel and eTel.
        String bTel = mTv_deliveryinfo_tel.getText().toString().trim();
        String eTel = mTv_consignee_info_tel.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_all_back:
                finish();
                break;
            case R.id.tv_deliveryinfo_tel:
                confirmCall(bTel);
                break;
            case R.id.tv_consignee_info_tel:
                confirmCall(eTel);
                break;
        }
    }

    @Override
    protected void initData() {
        mTv_alltitle.setText("地图详情");

        Intent intent = getIntent();
        // Everything in this block, including the route search, runs only when the intent passes
        // EmptyUtils' check; the listener registration after the block runs either way.
        if (EmptyUtils.isNotEmpty(intent)) {
            mDomainsBean = (OrderEntity.DomainsBean) intent.getSerializableExtra("orderEntity");
            //拿到坐标的双精度值
            double bLat = mDomainsBean.getbLat();
            double bLng = mDomainsBean.getbLng();

            double eLat = mDomainsBean.geteLat();
            double eLng = mDomainsBean.geteLng();

            // Courier coordinates are kept in fields because the route callback, not this method,
            // places the courier marker.
            courierLat = mDomainsBean.getCourierLat();
            courierLng = mDomainsBean.getCourierLng();

            //拿到起始点和结尾点的坐标
            LatLng startLocation = new LatLng(bLat, bLng);
            LatLng endLocation = new LatLng(eLat, eLng);
            // The b-prefixed coordinates become the start node and the e-prefixed ones the end
            // node of the cycling search.
            PlanNode startPlanNode = PlanNode.withLocation(startLocation);
            PlanNode endPlanNode = PlanNode.withLocation(endLocation);

            /**
             * 获得线路方案对象
             */
            BikingRoutePlanOption bikingRoutePlanOption = new BikingRoutePlanOption();
            bikingRoutePlanOption.from(startPlanNode);
            bikingRoutePlanOption.to(endPlanNode);

            // Starts the cycling route search; its outcome arrives through onGetBikingRouteResult
            // in the listener registered at the end of this method.
            mSearch.bikingSearch(bikingRoutePlanOption);

            // Stored before runnable is first run below, since runnable parses this value.
            mCreateTime = mDomainsBean.getcTime();

            mTv_delivery_address.setText(mDomainsBean.getbAddress());
            mTv_deliveryinfo_tel.setText(mDomainsBean.getbTel());

            tv_consignee_info_name.setText(mDomainsBean.geteName());
            mTv_consignee_info_tel.setText(mDomainsBean.geteTel());

            mTv_consignee_address.setText(mDomainsBean.geteAddress());
            mTv_deliveryinfo_name.setText(mDomainsBean.getbName());


            // Status 0 with pay status 1, 3 and 4 start the ticking label; 0 otherwise shows a
            // fixed zero wait; 6 and 13 show the update time; 8 with pay status 1 shows a
            // cancelled message. Any other combination leaves the label as the layout set it.
            int orderStatus = mDomainsBean.getOrderStatus();
            int delivery_charge_pay_status = mDomainsBean.getDelivery_charge_pay_status();

            if (orderStatus == 0 && delivery_charge_pay_status == 1) {
                // Calling run directly paints the label at once and schedules the next tick 1000
                // ms later, so the label then updates every second.
                runnable.run();
            } else if (orderStatus == 0) {
                mTv_waitdete.setText("已等待时间：0小时0分0秒");
            } else if (orderStatus == 3) {
                runnable.run();
            } else if (orderStatus == 4) {
                runnable.run();
            } else if (orderStatus == 6) {
                //骑士已送达
                mTv_waitdete.setText("完成于" + mDomainsBean.getUpdateTime());
            } else if (orderStatus == 13) {
                //骑士已送达
                mTv_waitdete.setText("完成于" + mDomainsBean.getUpdateTime());
            } else if (orderStatus == 8 && delivery_charge_pay_status == 1) {
                mTv_waitdete.setText("该订单已取消");
            }
        }
        /**
         * 获得自行车的路线方案的监听
         */
        mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            // Only bikingSearch is issued by this screen, so only the biking callback has a body.
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
                //检索失败时提示
                if (bikingRouteResult == null || bikingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    // A null result or any error code other than NO_ERROR shows a toast and
                    // returns, leaving the map as it was.
                    ToastUtils.showShortToast(DelivererLocationActivity.this, "抱歉，未找到结果");
                    return;
                }
                if (bikingRouteResult.error == SearchResult
                        .ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义
                    return;
                }
                if (bikingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    //创建骑行路线覆盖物
                    BikingRouteOverlay overlay = new BikingRouteOverlay(mBaiduMap);
                    //清除地图所有标注物，地图上只保留我们自定义的标注物
                    mBaiduMap.clear();
                    //设置骑行路线覆盖物的点击事件
                    mBaiduMap.setOnMarkerClickListener(overlay);
                    // 获取路径规划数据,作为 BikingRouteOverlay 的数据
                    overlay.setData(bikingRouteResult.getRouteLines().get(0));

                    // A latitude or longitude of exactly 0 is treated as no courier position, and
                    // no marker is drawn. The marker is added after clear() so it is not wiped.
                    if (courierLat != 0 && courierLng != 0) {
                        //拿到骑士的坐标点
                        LatLng qShiPoint = new LatLng(courierLat, courierLng);
                        //自定义覆盖物的图标
                        BitmapDescriptor bitmap = BitmapDescriptorFactory
                                .fromResource(R.mipmap.qishi);
                        //自定义覆盖的图标和点
                        OverlayOptions option = new MarkerOptions()
                                .position(qShiPoint)
                                .icon(bitmap);
                        //添加覆盖物到地图上
                        mBaiduMap.addOverlay(option);
                    }
                    //把起点至终点的自行车路线添加到地图中
                    overlay.addToMap();
                    /**
                     * zoomToSpan的作用：如果多个overlay绘制到地图上，有时需要关注将地图放大到合适的区域，
                     * 以确保这些overlay能够完全显示在有效的视野区域内。 该函数的作用就是根据overlay的分布将地图放至合适的视野内
                     */
                    overlay.zoomToSpan();


                }


            }
        });

    }

    /**
     * 多少时间等待时间
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Stays 0 if anything in the try block throws, so the label then reads 0小时0分0秒.
            long diff = 0;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = DateUtil.strToDateLong(mCreateTime);
                Date now = new Date(System.currentTimeMillis());//获取当前时间
                diff = now.getTime() - date.getTime();//这样得到的差值是毫秒级别
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Worked example: diff = 90,061,000 ms gives days 1, hour 1 and hours 25. minutes is
            // 1501 - 1440 - 60 = 1 and seconds is 90061 - 86400 - 3600 - 60 = 1, so the label
            // shows 25小时1分1秒.
            long days = diff / (1000 * 60 * 60 * 24);
            long hour = (diff / (1000 * 60 * 60)) - (days * 24);
            // The label uses total hours, not hours within the day, so a wait longer than a day
            // reads as more than 24 hours. days and hour only serve to reduce minutes and seconds.
            long hours = diff / (1000 * 60 * 60);
            long minutes = (diff / (1000 * 60)) - (days * 24 * 60) - (hour * 60);
            long seconds = (diff / 1000) - (days * 24 * 60 * 60) - (hour * 60 * 60) - (minutes * 60);
            long millis = diff - (days * 24 * 60 * 60 * 1000) - (hour * 60 * 60 * 1000) - (minutes * 60 * 1000) - (seconds * 1000);
            mTv_waitdete.setText("已等待时间：" + hours + "小时" + minutes + "分" + seconds + "秒");
            // Reposts itself every second on handler. The removeCallbacks call in onDestroy is
            // what ends the chain in this class.
            handler.postDelayed(this, 1000);
        }
    };


    //拨打电话
    private void confirmCall(final String tel) {
        // This builds a dialog whose "拨打" action, set as the negative button, dismisses it and
        // dials tel. "取消" only dismisses.
        final AlertDialog ad = new AlertDialog(this);
        // The title and message are set on the dialog here, and each button's listener dismisses
        // it first.
        ad.setTitle("联系电话");
        ad.setMessage("是否拨打" + tel);
        ad.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
            }
        });

        // The negative button carries the dial action and passes on the number captured when
        // confirmCall was called.
        ad.setNegativeButton("拨打", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
                callPhone(tel);
            }
        });

    }

    //直接拨打电话
    private void callPhone(String tel) {
        // ACTION_CALL places the call without a dialer confirmation and needs CALL_PHONE. If that
        // permission is not granted, the method asks for it and returns without calling.
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + tel));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return;
        }
        // Reached only with CALL_PHONE granted; the tel: URI is built from the number exactly as
        // passed.
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Map lifecycle calls are forwarded so the map view pauses and resumes with the activity.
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
        // The pending tick is removed first so runnable does not touch views after destruction;
        // then the search and the map view release their resources.
        handler.removeCallbacks(runnable);
        mSearch.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }

}

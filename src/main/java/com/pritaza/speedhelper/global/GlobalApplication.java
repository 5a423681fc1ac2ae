/*
 * Sets up process-wide services when the app process starts: logs OS and screen size, initializes
 * the map SDK and a vibrator handle, and keeps the application context, a main-thread Handler and
 * the process id in static fields with static getters. It also installs the shared OkHttp client
 * used by OkHttpUtils requests elsewhere, with 10-second connect and read timeouts and request
 * logging, and configures the analytics agent.
 */
package com.pritaza.speedhelper.global;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;

import com.baidu.mapapi.SDKInitializer;
import com.pritaza.speedhelper.utils.DeviceMgrUtils;
import com.pritaza.speedhelper.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 全局的Application
 */
public class GlobalApplication extends Application{
	/**
	 * Holds the name of android.app.Application, not of this subclass, and prefixes the startup
	 * log lines.
	 */
	private static  String TAG = Application.class.getName();
	private static Context mContext;
    public static GlobalApplication INSTANCE;

	private static Handler mHandler;

	/**
	 * Filled from Process.myPid, so it holds the process id.
	 */
	private static int  mainThreadid ;
    public Vibrator mVibrator;
	@Override
	public void onCreate() {
		super.onCreate();
        INSTANCE = this;
		printAppParameter();

		initBaiduMap();
		// Assigned after initBaiduMap, which therefore calls getApplicationContext itself; the
		// static getter returns null until this line runs.
		mContext = getApplicationContext();  //得到上下文
		// Created in onCreate, which runs on the main thread, so it posts to that thread.
		mHandler = new Handler(); 		
		mainThreadid = android.os.Process.myPid(); //获取进程ID

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggerInterceptor("TAG"))
                .build();
        // Must run before any OkHttpUtils request, such as the order fragment's, so those requests
        // use these timeouts and the logging interceptor.
        OkHttpUtils.initClient(okHttpClient);
		//友盟
        MobclickAgent.setDebugMode( true );
        // 关闭Activity自带的页面统计
        MobclickAgent.openActivityDurationTrack(false);

        MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
	}

    /**
     * 初始化百度的地图
     */
    private void initBaiduMap() {
        mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        SDKInitializer.initialize(getApplicationContext());
    }

	public static Context getmContext() {
		return mContext;
	}

	public static Handler getmHandler() {
		return mHandler;
	}

	public static int  getMainThreadid() {
		return mainThreadid;
	}

	/**
	 * 打印应用程序的参数
	 */
	private void printAppParameter() {
		//OS
		LogUtils.e(TAG+"OS : " + Build.VERSION.RELEASE + " ( " + Build.VERSION.SDK_INT +" )");
		int screenHeight = DeviceMgrUtils.getScreenHeight(this);
		int screenWidth = DeviceMgrUtils.getScreenWidth(this);
		LogUtils.e(TAG+"Screen Size: " + "高：" + screenHeight + " 宽 " + screenWidth);
	}
}

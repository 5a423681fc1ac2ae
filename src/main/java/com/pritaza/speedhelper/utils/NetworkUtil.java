/*
 * Reports the device's connectivity: whether a network is connected, whether it is Wi-Fi or which
 * mobile generation, Wi-Fi signal strength in two bucketings, the number of visible Wi-Fi networks
 * and local IPv4 addresses. getNetwork() passes the result of getActiveNetworkInfo into
 * getNetwork(NetworkInfo), which maps the connection to one of the NETWORK_* codes. convertNetwork
 * then folds the two negative "connected but unknown" codes into definite ones. Methods without a
 * Context parameter reach system services through GlobalApplication.INSTANCE.
 */
package com.pritaza.speedhelper.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pritaza.speedhelper.global.GlobalApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public class NetworkUtil {
	public static final int WIFI_LEVEL_0 = 0; //wifi信号等级，0代表RSSI高于-25
	public static final int WIFI_LEVEL_1 = 1; //wifi信号等级，1代表RSSI在-50到-25之间
	public static final int WIFI_LEVEL_2 = 2; //wifi信号等级，2代表RSSI在-75到-50之间
	public static final int WIFI_LEVEL_3 = 3; //wifi信号等级，3代表RSSI不高于-75或未连接
	public static final int NETWORK_UNKNOWN_NOT_CONNECTED = 0; //网络不可用
	public static final int NETWORK_WIFI = 1; //网络可用，且类型为WIFI
	public static final int NETWORK_2_G = 2; //网络可用，且类型为2G
	public static final int NETWORK_3_G = 3; //网络可用，且类型为3G或类3G
	public static final int NETWORK_4_G = 4; //网络可用，且类型为4G
	public static final int NETWORK_MOBILE_BUT_CONNECTED = -2; //网络可用，类型判定结果为移动数据但实际值判定为未知
	public static final int NETWORK_UNKNOWN_BUT_CONNECTED = -1; //网络可用，类型判定结果为未知
	
	/**
	 * @Title: getNetwork
	 * @Description: 获取当前连接的网络
	 * @return  NETWORK_UNKNOWN_NOT_CONNECTED：网络不可用<br/>
	 *                     NETWORK_WIFI：网络可用，且类型为WIFI<br/>
	 *                     NETWORK_2_G：网络可用，且类型为2G<br/>
	 *                     NETWORK_3_G：网络可用，且类型为3G或类3G<br/>
	 *                     NETWORK_4_G：网络可用，且类型为4G<br/>
	 *                     NETWORK_MOBILE_BUT_CONNECTED：网络可用，类型判定结果为移动数据但实际值判定为未知<br/>
	 *                     NETWORK_UNKNOWN_BUT_CONNECTED：网络可用，类型判定结果为未知<br/>
	 */
	public static int getNetwork() {
		return getNetwork(getActiveNetworkInfo());
	}

	/**
	 * Starts from NETWORK_UNKNOWN_NOT_CONNECTED, so the result is 0 for a null info, for a
	 * connection that is not both connected and in state CONNECTED, and for any exception thrown
	 * while classifying.
	 */
	public static int getNetwork(NetworkInfo ni) {
		int network = NETWORK_UNKNOWN_NOT_CONNECTED;

		if (ni != null) {
			try {
				/**
				 * 判断当前网络是否连接成功
				 */
				if (ni.isConnected() && NetworkInfo.State.CONNECTED == ni.getState()) {
					int operatorNet = ni.getType();

					if (operatorNet == ConnectivityManager.TYPE_WIFI) {
						network = NETWORK_WIFI;
					} else if (operatorNet == ConnectivityManager.TYPE_MOBILE) {
						// Mobile connections are graded by the telephony network type. LTE gives
						// 4, and any type not listed in the switch, including newer ones, falls
						// through to -2.
						TelephonyManager mTelephony = (TelephonyManager) (GlobalApplication.INSTANCE.getSystemService(Context.TELEPHONY_SERVICE));
						/**
						 * 获取当前的网络类型
						 * 参见{@link android.telephony.TelephonyManager#getNetworkType()}
						 */
						int networkType = mTelephony.getNetworkType();
						switch (networkType) {
							case TelephonyManager.NETWORK_TYPE_GPRS:
							case TelephonyManager.NETWORK_TYPE_EDGE:
							case TelephonyManager.NETWORK_TYPE_CDMA:
							case TelephonyManager.NETWORK_TYPE_1xRTT:
							case TelephonyManager.NETWORK_TYPE_IDEN:
								network = NETWORK_2_G;
								break;
							case TelephonyManager.NETWORK_TYPE_UMTS:
							case TelephonyManager.NETWORK_TYPE_EVDO_0:
							case TelephonyManager.NETWORK_TYPE_EVDO_A:
							case TelephonyManager.NETWORK_TYPE_HSDPA:
							case TelephonyManager.NETWORK_TYPE_HSUPA:
							case TelephonyManager.NETWORK_TYPE_HSPA:
							case TelephonyManager.NETWORK_TYPE_EVDO_B:
							case TelephonyManager.NETWORK_TYPE_EHRPD:
							case TelephonyManager.NETWORK_TYPE_HSPAP:
								network = NETWORK_3_G;
								break;
							case TelephonyManager.NETWORK_TYPE_LTE:
								network = NETWORK_4_G;
								break;
							default:
								network = NETWORK_MOBILE_BUT_CONNECTED;
								break;
						}
					} else {
						// Connected types other than Wi-Fi and mobile, such as Ethernet, report
						// -1.
						network = NETWORK_UNKNOWN_BUT_CONNECTED;
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return network;
	}

	/**
	 * 获取当前激活网络连接
	 * @return
	 */
	public static NetworkInfo getActiveNetworkInfo() {
		// Returns null if the connectivity service lookup or query throws, and callers treat that
		// as not connected.
		NetworkInfo ni = null;

		try {
			ConnectivityManager cm = (ConnectivityManager) GlobalApplication.INSTANCE.getSystemService(Context.CONNECTIVITY_SERVICE);
			ni = cm.getActiveNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ni;
	}

	/**
	 * 判断网络是否可用
	 *
	 * @return true：连接
	 *         false：未连接
	 */
	public static boolean networkEnable() {

		// Uses the same two-part connected test as getNetwork but skips classifying the network
		// type.
		NetworkInfo ni = getActiveNetworkInfo();
		/**
		 * 判断当前网络是否连接成功
		 */
		return ni != null && ni.isConnected()
				&& NetworkInfo.State.CONNECTED == ni.getState();
	}

	/**
	 * 获取Wifi等级
	 *
	 * RSSI高于-25：0
	 * RSSI在-50到-25之间：1
	 * RSSI在-75到-50之间：2
	 * 其他或未连接：3
	 *
	 * @return
	 */
	public static int getWifiLevel() {
		int wifiLevel = WIFI_LEVEL_3;

		WifiManager mWifiManager = (WifiManager) GlobalApplication.INSTANCE
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = mWifiManager != null ? mWifiManager
				.getConnectionInfo() : null;

		// A null BSSID means no access point is associated, which leaves level 3. Sample RSSI
		// values: -20 gives 0; -25 gives 1 because that bound is exclusive; -60 gives 2; -75 or
		// below stays at 3.
		if (wifiInfo != null && wifiInfo.getBSSID() != null) {
			int level = wifiInfo.getRssi();

			if (level > -25) {
				wifiLevel = WIFI_LEVEL_0;
			} else if (level <= -25 && level > -50) {
				wifiLevel = WIFI_LEVEL_1;
			} else if (level <= -50 && level > -75) {
				wifiLevel = WIFI_LEVEL_2;
			}
		}

		return wifiLevel;
	}

	/**
	 * 重新校准wifi级别
	 * @return
	 */
	public static int getCalculateWifiLevel() {
		// The result ranges from 0 to 4, with 4 the strongest, so the 0 returned on failure cannot
		// be told apart from the weakest signal.
		int wifiLevel = 0;

		try {
			// Feeds the Wi-Fi RSSI into calculateSignalLevel with 5 levels; any exception returns 0.
			wifiLevel = WifiManager.calculateSignalLevel(((WifiManager) GlobalApplication.INSTANCE
					.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getRssi(), 5);
		} catch (Exception e) {

		}

		return wifiLevel;
	}

	/**
	 * 获取当前可连接wifi的个数
	 * @return
	 */
	public static int getWifiCount(){
		int wifiCount = 0;
		WifiManager mWifiManager = (WifiManager) GlobalApplication.INSTANCE
				.getSystemService(Context.WIFI_SERVICE);
		// Counts every entry from the latest scan whatever its signal; a null list gives 0.
		List<ScanResult> results = mWifiManager.getScanResults();
		if (results == null) {
			wifiCount = 0;
		} else {
			wifiCount = results.size();
		}
		return wifiCount;
	}

	/**
	 * 获取本机iP
	 * @return
	 */
	public static String getLocalIpAddress() {
		String address = "";
		try {
			// Walks the interfaces in enumeration order and returns the first non-loopback IPv4
			// address, skipping IPv6 addresses. An empty string comes back when none is found or
			// enumeration fails.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface nif = en.nextElement();
				for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet.hasMoreElements(); ) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
						return ip.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			Log.e("WifiPreference", e.toString());
		}
		return address;
	}

	/**
	 * 获取连接WIFI的ip
	 * @param context
	 * @return
	 */
	public static String getWifiIpAddress(Context context) {
		String ipAddress = null;
		int ip;
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			ip = wifiInfo.getIpAddress();
			// WifiInfo holds the IPv4 address as an int with the first octet in the low byte, so
			// octets are taken from low to high, and the 0xFF masks undo sign extension from the
			// shifts. Example: 0x0101A8C0 gives 192.168.1.1. Returns null when Wi-Fi is off or no
			// address is assigned (0).
			if (ip != 0) {
				ipAddress = (ip & 0xFF) + "." +
						((ip >> 8) & 0xFF) + "." +
						((ip >> 16) & 0xFF) + "." +
						(ip >> 24 & 0xFF);
			}
		}
		return ipAddress;
	}

	/**
	 * 判断是否有网络连接
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		// Same test as networkEnable but using the caller's Context; a missing service or any
		// exception yields false.
		try {
			ConnectivityManager mConnectivityManager = (ConnectivityManager)
					context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mConnectivityManager != null) {
				NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

				if (mNetworkInfo != null && mNetworkInfo.isConnected() &&
						NetworkInfo.State.CONNECTED == mNetworkInfo.getState()) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 将network的 -1和-2转换
	 * @param network
	 * @return
	 */
	public static int convertNetwork(int network){
		// Maps -1 (connected, unknown type) to NETWORK_WIFI and -2 (mobile, unknown generation) to
		// NETWORK_4_G. Every other code, including 0, passes through unchanged.
		if(network == NETWORK_UNKNOWN_BUT_CONNECTED){
			return NETWORK_WIFI;
		}else if(network == NETWORK_MOBILE_BUT_CONNECTED){
			return NETWORK_4_G;
		}
		return network;
	}
}

/*
 * Keeps the logged-in user's profile and a few app values in a SecurePreferences store, all
 * through one lazily created shared instance. Profile fields are loaded once into an in-memory
 * UserinfoBean on first read. They are served from that bean until saveUserInfo replaces it or
 * clearUserInfo drops it. Other values (cached image and nickname, order id and state, latitude,
 * longitude and address) are read from the store on every call. Each accessor first calls
 * initSecurePreferences or initUserInfo, so no setup call is needed before use.
 */
package com.pritaza.speedhelper.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pritaza.speedhelper.entity.UserinfoBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSpBusiness {
	public static final String INFO = "info";
	/**
	 * Created on the first getInstance call, after which all callers share its store handle and
	 * cached profile.
	 */
	private static UserSpBusiness instance;

	
	/**
	 * One editor is created with the store and reused by every write, and each save commits it.
	 */
	private SecurePreferences.Editor editor;
	private SecurePreferences securePreferences;

	/**
	 * 防止直接访问构造体
	 */
	private UserSpBusiness() {}
	
	/**
	 * 用户信息实体
	 */
	private UserinfoBean userInfo;
	
	public static UserSpBusiness getInstance() {
		if (instance == null) {
			instance = new UserSpBusiness();
		}
		return instance;
	}
	
	/**
	 * Opens the store once under a fixed name in private mode; later calls return immediately.
	 */
	private void initSecurePreferences() {
		if (securePreferences == null) {
			securePreferences = new SecurePreferences
					("com.shanniu.fenmiaospeed.userinfo", Context.MODE_PRIVATE);
			editor = securePreferences.edit();
		}
	}

	// 写sp
	public static final String USERINFO = "userinfo";
	public static final String ACCOUNT = "account";
	public static final String PHONE = "phone";
	public static final String _ID = "id";
	public static final String INTIME = "inTime";
	public static final String TYPE = "type";
	public static final String ISACTIVE = "isActive";
	public static final String SYSSTATUS = "sysStatus";
	public static final String IMAGE = "image";
	public static final String SYSNO = "sysNo";
	public static final String NICKNAME = "nickName";
	public static final String CACHEIMAGE = "cacheimage";
	public static final String CacheNickName = "cachenickname";
	public static final String ORDERID = "orderid";
	public static final String ORDERIDSTATE = "orderidstate";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String ADDRESS = "address";
	public static final String CODE1 = "code1";

	
	private void initUserInfo() {
		if (userInfo == null) {
			userInfo = new UserinfoBean();
			initSecurePreferences();
			// Missing keys read as empty strings, so a profile that was never saved loads as a
			// bean of empty fields rather than as null.
			userInfo.setId(securePreferences.getString(_ID, ""));
			userInfo.setAccount(securePreferences.getString(ACCOUNT, ""));
			userInfo.setPhone(securePreferences.getString(PHONE, ""));
			userInfo.setInTime(securePreferences.getString(INTIME,""));
			userInfo.setType(securePreferences.getString(TYPE,""));
			userInfo.setIsActive(securePreferences.getString(ISACTIVE,""));
			userInfo.setSysStatus(securePreferences.getString(SYSSTATUS,""));
			userInfo.setImage(securePreferences.getString(IMAGE,""));
			userInfo.setSysNo(securePreferences.getString(SYSNO,""));
			userInfo.setNickName(securePreferences.getString(NICKNAME,""));
		}
	}


	/**
	 * 获取userinfo
	 * @return
	 */
	public String getUserInfoJo() {
		initUserInfo();
		
		// Builds a JSON string of the ten profile fields only when a phone is stored. With no
		// phone, or on a JSONException, it returns an empty string.
		if (EmptyUtils.isNotEmpty(userInfo.getPhone())) {			
			try {
				JSONObject userInfoJo = new JSONObject();
				userInfoJo.put(_ID, userInfo.getId());
				userInfoJo.put(ACCOUNT, userInfo.getAccount());
				userInfoJo.put(PHONE, userInfo.getPhone());
				userInfoJo.put(INTIME, userInfo.getInTime());
				userInfoJo.put(TYPE, userInfo.getType());
				userInfoJo.put(ISACTIVE, userInfo.getIsActive());
				userInfoJo.put(SYSSTATUS, userInfo.getSysStatus());
				userInfoJo.put(IMAGE, userInfo.getImage());
				userInfoJo.put(SYSNO, userInfo.getSysNo());
				userInfoJo.put(NICKNAME, userInfo.getNickName());

				return userInfoJo.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	
	/**
	 * 清除用户登录信息
	 */
	public void clearUserInfo() {
		// Dropping the cache first makes the next profile getter reload from the store, where the
		// keys written below read as empty.
		userInfo = null;
		initSecurePreferences();
		editor.putString(_ID, "");
		editor.putString(ACCOUNT, "");
		editor.putString(PHONE, "");
		editor.putString(INTIME, "");
		editor.putString(TYPE, "");
		editor.putString(ISACTIVE, "");
		editor.putString(SYSSTATUS, "");
		editor.putString(IMAGE, "");
		editor.putString(SYSNO, "");
		editor.putString(NICKNAME, "");
		editor.putString(CACHEIMAGE,"");
		editor.putString(CacheNickName,"");
		editor.putString(ORDERID,"");
		editor.putString(ORDERIDSTATE,"");
		// Latitude, longitude and address are not reset by name here, so removing them depends on
		// this clear() call.
		editor.clear();
		editor.commit();
	}
	
	/**
	 * 是否登录
	 *
	 * @return
	 */
	public boolean isUserLogin() {
		// Login status rests only on a non-empty stored phone; no other profile field is checked.
		return !TextUtils.isEmpty(this.getPhone());
	}

	/**
	 * 保存用户登录信息
	 *
	 */
	public void saveUserInfo(UserinfoBean userInfo) {
		// The passed bean itself becomes the cache, so later changes made to it show up in the
		// getters without being written to the store.
		this.userInfo = userInfo;
		initSecurePreferences();

		editor.putString(_ID, userInfo.getId());
		editor.putString(ACCOUNT, userInfo.getAccount());
		editor.putString(PHONE, userInfo.getPhone());
		editor.putString(INTIME, userInfo.getInTime());
		editor.putString(TYPE, userInfo.getType());
		editor.putString(ISACTIVE, userInfo.getIsActive());
		editor.putString(SYSSTATUS, userInfo.getSysStatus());
		editor.putString(NICKNAME, userInfo.getNickName());
		editor.putString(SYSNO, userInfo.getSysNo());
		editor.putString(IMAGE, userInfo.getImage());

		editor.commit();
	}
	//存储头像
	public void saveCacheImage(String filedir) {
		initSecurePreferences();
		editor.putString(CACHEIMAGE, filedir);
		editor.commit();
	}
	public void saveCacheNickName(String nickname) {
		initSecurePreferences();
		editor.putString(CacheNickName, nickname);
		editor.commit();
	}

	//保存单子id
	public void saveOrderid(String orderid) {
		initSecurePreferences();
		editor.putString(ORDERID, orderid);
		editor.commit();
	}


	/**
	 * The order id and its state live under separate keys and are written independently;
	 * clearUserInfo resets both.
	 */
	public void saveOrderidstate(String orderidstate) {
		initSecurePreferences();
		editor.putString(ORDERIDSTATE, orderidstate);
		editor.commit();
	}

	//城市管理
	public void saveLatitude(String Latitude) {
		initSecurePreferences();
		editor.putString(LATITUDE, Latitude);
		editor.commit();
	}
	public void saveLongitude(String Longitude) {
		initSecurePreferences();
		editor.putString(LONGITUDE, Longitude);
		editor.commit();
	}
	public void saveAddress(String address) {
		initSecurePreferences();
		editor.putString(ADDRESS, address);
		editor.commit();
	}

	//获取城市管理
	public String getLatitude() {
		initSecurePreferences();
		// Read straight from the store each time, returning an empty string when the value was
		// never saved.
		return securePreferences.getString(LATITUDE, "");
	}
	public String getLongitude() {
		initSecurePreferences();
		return securePreferences.getString(LONGITUDE, "");
	}
	public String getAddress() {
		initSecurePreferences();
		return securePreferences.getString(ADDRESS, "");
	}
	
	/**
	 * 获取phone
	 */
	public String getPhone() {
		initUserInfo();
		// Served from the cached bean, which after the first load changes only through
		// saveUserInfo and clearUserInfo.
		return userInfo.getPhone();
	}

	/**
	 * 获取userid
	 */
	public String getUserid() {
		initUserInfo();
		return userInfo.getId();
	}

	/**
	 * 获取nickname
	 */
	public String getNickname() {
		initUserInfo();
		return userInfo.getNickName();
	}
	/**
	 * 获取image
	 */
	public String getImage() {
		initUserInfo();
		return userInfo.getImage();
	}

	/**
 * 获取account
 */
	public String getAccount() {
		initUserInfo();
		return userInfo.getAccount();
	}
	/**
	 * 获取id
	 */
	public String getID() {
		// Returns the same stored id as getUserid.
		initUserInfo();
		return userInfo.getId();
	}
	//读取头像名称
	public String getCacheimage(){
		initSecurePreferences();
		return securePreferences.getString(CACHEIMAGE, "");
	}public String getCacheNickName(){
		initSecurePreferences();
		return securePreferences.getString(CacheNickName, "");
	}
	public String getOrderid(){
		initSecurePreferences();
		return securePreferences.getString(ORDERID, "");
	}
	public String getOrderidstate(){
		initSecurePreferences();
		return securePreferences.getString(ORDERIDSTATE, "");
	}


}

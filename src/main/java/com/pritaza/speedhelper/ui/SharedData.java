package com.pritaza.speedhelper.ui;

import com.pritaza.speedhelper.entity.UserBase;

/**
 * 旧版页面共用的静态数据
 */
public class SharedData {
	// 请求秒哥位置时的用户坐标
	public static UserBase locationUser;
	// 当前城市
	public static String city;
	// 登录的手机号
	public static String phone;
	// 城市选择的请求码和结果码：地址选择页，首页
	public static int addressCityRequest = 2, addressCityResult = 2, homeCityRequest = 1, homeCityResult = 1;
}

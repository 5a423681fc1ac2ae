package com.pritaza.speedhelper.a;

import com.pritaza.speedhelper.entity.UserBase;

/**
 * 旧版页面共用的静态数据
 */
public class a {
	// 请求秒哥位置时的用户坐标
	public static UserBase a;
	// 当前城市
	public static String c;
	// 登录的手机号
	public static String d;
	// 城市选择的请求码和结果码：e/f 地址选择页，g/h 首页
	public static int e = 2, f = 2, g = 1, h = 1;
}

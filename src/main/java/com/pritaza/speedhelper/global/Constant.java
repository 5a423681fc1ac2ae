/*
 * Central store of the server base address, the relative endpoint paths that callers append to
 * URL, JSON parameter keys, the preferences file name and a few fixed app values. URL and IMAGEURL
 * are read from system properties once when the class initializes, falling back to built-in
 * defaults. LOCTION is the only mutable field and stays null until other code assigns it.
 */
package com.pritaza.speedhelper.global;

import com.baidu.mapapi.model.LatLng;

/**
 * 常量
 */
public class Constant {
    /**
     * Shared, mutable location holder with no synchronization here; null until assigned.
     */
    public static LatLng LOCTION;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID"; //微信appid
    public static final String PACKAGE_NAME = "com.shanniu.fenmiaospeed"; //包名
    /**
     * Read at class initialization; setting the property afterwards changes neither this value nor
     * the evaluation URLs built from it. The order fragment posts to URL plus
     * ANDROID_GETORDERLISTBYPAGE and URL plus ANDROID_DELORDERBYID.
     */
    public static final String URL = System.getProperty("speedhelper.url", "http://api.speedhelper.example");  //服务器地址
    public static final String IMAGEURL = System.getProperty("speedhelper.imageurl", "http://203.0.113.10/images");  //入驻图片地址
    /**
     * Sent both as the type parameter of the order-list query and as the user type in the cancel
     * request.
     */
    public static final String TYPECODE = "7";

    //基础信息接口
    public static final String  BASIS_GET_DELIVERY_CHARGE= "/basis_getMsDeliveryCharge";   //所有的配送费
    /**
     * Each path begins with a slash and is appended to URL at the call site, giving URL followed
     * by this value.
     */
    public static final String BASIS_GET_PRODUCT_TYPE =  "/basis_getMsProductType";          //获取分类
    public static final String ANDROID_GETORDERLISTBYTYPE =  "/android_getOrderListByType";          //获取订单列表
    public static final String TRADE_GETWXPAYFORANDROID = "/trade_getWXPAYForAndroid"; //微信支付

    //后台接口
    public static final String BACKORDER_ADDMSORDERBYJSON = "/backorder_addMsOrderByJson";

    //下单时配送费接口
    public static final String URL_DELIVERY_CHARGE = "/android_calcDeliveryCharge";  //配送费
    //用户相关
    public static final String LOGIN_LOGINORREG = "/login_loginOrReg"; //登录或注册

    //修改个人信息
    public static final String MG_CHANGEHEADPIC = "/mg_changeHeadPic"; //修改头像
    public static final String MG_UPDATENICKNAME = "/mg_updateNickName"; //修改昵称
    public static final String ANDROID_GETPHONEVERIFYBYTEL = "/android_getPhoneVerifyByTel"; //修改手机号
    //地址
    public static final String ANDROID_NEWCOLLECTIONADDRESS = "/android_newCollectionAddress";//新建设置地址
    public static final String ANDROID_GETCOLLECTIONADDRESS = "/android_getCollectionAddress";//取得地址列表
    public static final String ANDROID_UPDATACOLLECTIONADDRESS = "/android_updataCollectionAddress";//更新收藏地址
    public static final String ANDROID_DELETECOLLECTIONADDRESS ="/android_deleteCollectionAddress";//删除地址
    public static final String ANDROID_SETDEFAULTADDRESS = "/android_setDefaultAddress"; //设置默认地址
    //验证码
    public static final String ANDROID_GETPHONEVERIFY = "/android_getPhoneVerify";//获取验证码
    //订单
    public static final String ANDROID_GETORDERLISTBYPAGE = "/android_getOrderListByPage"; //获取配送订单
    /**
     * Used by the order fragment's cancel request, which sends flag and orderId in param and
     * account and type in user.
     */
    public static final String ANDROID_DELORDERBYID = "/android_delOrderById"; //取消订单
    public static final String ANDROID_CHAGEDELIVERYCHARGEPAYSTATUS = "/android_chageDeliveryChargePayStatus"; //改变配送费支付状态
    public static final String ANDROID_GETALIPAYINFO="/android_getAlipayInfo";//获取支付宝支付信息
    public static final String ANDROID_GETALLCOURIERPOINT = "/android_getAllCourierPoint"; //获取所有授权商的坐标
    public static final String ANDROID_GETALLWORKCITY = "/android_getAllWorkCity"; //获取所有城市
    //跑腿评价
    public static final String GET_EVALUATION_BY_JSON = URL+"/evaluation_getEvaluationByJson";
    /**
     * Like GET_EVALUATION_BY_JSON above, these already include URL, so callers use them as they
     * are without prepending it again.
     */
    public static final String GET_EVALUATION_COUNT_BY_JSON = URL+"/evaluation_getEvaluationCountByJson";
    public static final String SUBMIT_EVALUATION_BY_JSON = URL+"/evaluation_submitEvaluationByJson";

    //入驻接口
    public static final String GET_ORGANIZATION_BY_JSON = "/android_getOrganizationByJson";

    //SharedPreferences文件名
    public static final String LOGINUSER = "loginuser";

    //账户
    public static final String ACCOUNT ="account";

    //账号
    public static final String PHONE = "phone";

    //id
    public static final String ID = "id";

    //电话
    public static final String TEL = "tel";

    //昵称
    public static final String NICKNAME="nickName";

    //类型
    public static final String TYPE = "type";
    //订单状态
    public static final String ORDERSTATUS= "orderStatus";
    //订单状态列表
    public static final String ORDERSTATUSLIST= "orderStatusList";
    //配送费状态
    public static final String DELIVERYCHARGEPAYSTATUS= "deliveryChargePayStatus";
    //当前页数
    public static final String CURRENTPAGE = "currentpage";
    //每页条数
    public static final String PAGESIZE = "pagesize";
    //电话
    public static final String OFFICIAL_TEL = "01000000000";
    //微博
    public static final String OFFICIAL_WEIBO = "http://weibo.speedhelper.example/official";
}

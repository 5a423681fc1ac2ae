/*
 * Holds one delivery order as a plain serializable bean. It has a no-argument constructor and
 * private fields, and its getters and setters store and return values with no checks, copying or
 * derived results. Next to the per-order fields sit public static ints and strings used as code
 * values: order type, source, settlement, delay and responsibility codes, and Y/N notification
 * flags. Each has a static getter and setter that change the value for the whole class. No method
 * links one field to another. Related pairs, such as a status code and its display name, or the
 * charges and a total, agree only if callers set both.
 */
package com.pritaza.speedhelper.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Java serialization writes only instance fields, so the static codes and usercount are not in the
 * stream; a reader sees whatever its own JVM holds for them. Writing an Order fails with
 * NotSerializableException if shopInfo or deliveryAddressInfo holds a value that is not
 * serializable.
 */
public class Order implements Serializable {

	// 配送类型
	public static int TYPE_WAIMAI = 0;
	/**
	 * The type codes, 0 through 3 counting TYPE_WAIMAI above, are public and not final. Direct
	 * assignment or the static setters change them for every Order at once. After
	 * setTypeShoukuaidi(5), an order stored with orderType 1 no longer matches TYPE_SHOUKUAIDI.
	 */
	public static int TYPE_SHOUKUAIDI = 1;
	public static int TYPE_DAISONGHUO = 2;
	public static int TYPE_DAISHOUHUO = 3;

	// 订单来源
	public static int SOURCE_HEZUOSHANGJIA = 0;
	/**
	 * The source codes are 0 and 1, meant to be compared with orderSource; the setter for
	 * orderSource still accepts any Integer or null.
	 */
	public static int SOURCE_SAIHU = 1;
	/**
	 * The yes/no codes do not follow one convention. NEED_CROW_YES is 1 and NEED_CROW_NO is 0, but
	 * ZHONGBAO_ENABLE is 0 and ZHONGBAO_DISABLE is 1. Compare stored values against the named
	 * constant rather than assuming 1 means on.
	 */
	public static int NEED_CROW_YES = 1;
	public static int NEED_CROW_NO = 0;
	public static int ZHONGBAO_ENABLE = 0;
	public static int ZHONGBAO_DISABLE = 1;
	/**
	 * Responsibility codes run from 1 to 3, with no 0, so a respMaker of 0 matches none of them.
	 */
	public static int RESPONSIBILITY_COURIER = 1;
	public static int RESPONSIBILITY_CUST = 2;
	public static int RESPONSIBILITY_SHOP = 3;
	/**
	 * DELAY_YES is 1 and DELAY_NO is 2, so a stored 0 matches neither. Testing isDelay with !=
	 * DELAY_YES counts 0 and other stray values as not delayed, while == DELAY_NO does not.
	 */
	public static int DELAY_YES = 1;
	public static int DELAY_NO = 2;
	/**
	 * Leaves every instance field null, including all the Integer and Double wrappers. On a fresh
	 * Order, getIsSettle() == SETTLE_YES unboxes null and throws NullPointerException. Check for
	 * null first or use Objects.equals with a boxed constant.
	 */
	public Order(){}

	private String id;
	
	private String orderCode;
	
	private String deliveryDate;
	
	/**
	 * dishCount and quantity further down are separate Integers. Neither is computed from
	 * dishList, orderItems or the other.
	 */
	private Integer dishCount;
	
	private String checkCode;
	
	private Integer orderSource;
	
	private Integer orderType;
	
	private Date pickTime;
	/**
	 * pickTimeStr has package access, so any class in com.pritaza.speedhelper.entity can assign it
	 * directly without going through setPickTimeStr. Nothing here keeps it in step with pickTime:
	 * setting one leaves the other unchanged.
	 */
	String pickTimeStr;

	private String shopName;

	private Integer shopId;

	private String shopTel;
	
	private String bName;
	
	private String bTel;
	
	private String bAddress;
	
	private String dishList;
	
	private String context;
	
	private Double bLng;
	
	private Double bLat;
	
	private String eName;
	
	private String eTel;
	
	private String eAddress;
	
	private Double eLng;
	
	private Double eLat;

	/**
	 * minLng, minLat, maxLng and maxLat are four separate values. Nothing here requires minLng ≤
	 * maxLng or minLat ≤ maxLat, or ties them to bLng, eLng or the other coordinate fields.
	 */
	private Double minLng;

	private Double minLat;

	private Double maxLng;

	private Double maxLat;
	
	private String deliveryPointId;
	
	private String deliveryPointName;

	private String pointName;

	private String orderWhere;
	
	private String standbyTel;

	/**
	 * The money fields are Doubles that are each set on their own. Setting orderCharge to 20.0 and
	 * deliveryCharge to 5.0 leaves totalCharge at whatever was last stored, possibly null, not
	 * 25.0. Sums of them use binary floating point, so 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private Double orderCharge;

	private Double deliveryFeeRate;
	
	private Double totalCharge;
	
	private Double courPayment;

	/*
	* 是否结算
	* 0:已结算
	* 1:未结算
	*/
	private Integer isSettle;

	private Double deliveryCharge;

	private Double orderPayment;
	
	/**
	 * createTime is a Date, while updateTime and createTimeName are Strings. No method here
	 * formats one into the other, so they can disagree.
	 */
	private Date createTime;
	
	private String updateTime;
	
	private String createTimeName;
	
	private String orderTel;

	private String orderFrom;

	private String orderName;
	
	/**
	 * orderStatus and orderStatusName are set separately. setOrderStatus leaves the old
	 * orderStatusName in place until setOrderStatusName is also called. payStatus with
	 * payStatusName, and failType with failTypeName, behave the same way.
	 */
	private Integer orderStatus;
	
	private String orderStatusName;
	
	private String cuFrozenId;

    private String zbFrozenId;

	private String courPhone;

	private String tel;
	
	private String courierName;
	
	private String courier;
	
	private String courierId;
	
	private Double courierLat;
	
	private Double courierLng;

	private String userAccount;

	private String payTypeName;

	private String shopPhone;
	
	private String failReason;

	/**
	 * intervalTime is an Integer with no unit or range enforced here. Unboxing it while null
	 * throws NullPointerException.
	 */
	private Integer intervalTime;

	// 错误原因名称
	private String failTypeName;

	private String vTime;

	private String yTime;

	private String remark;

	private Map<String,Object> deliveryAddressInfo;
	
	private String uTime;

	private String cTime;
	
	private String startTime;

	private String endTime;
	
	private Date deliveryTime;

	private Date inDate;

	private String sysDeliveryTime;
	private String eTime;

	private Integer quantity;

	private Double courierDeliveryCharge;

	// 体积
	private Double volume;

	// 重量
	private Double weight;

	private Integer failType;

	/**
	 * distance holds whatever was last set. No method computes it from the coordinate fields.
	 */
	private Double distance;
	private String orderDetail;
	private Integer isUpstairs;
	private String orderItems;
	private String tmpDeliveryPoint;
	/**
	 * usercount is one static slot shared by every Order and every thread. This getter reads it
	 * and the setter overwrites it for all of them. Java serialization of an Order does not carry
	 * it.
	 */
	public static String getUsercount() {
		return usercount;
	}
	public static void setUsercount(String usercount) {
		Order.usercount = usercount;
	}

	// 负责人
	private Integer respMaker;
	/**
	 * The setter below stores any Integer, including null or values outside the responsibility
	 * codes 1 to 3.
	 */
	public Integer getRespMaker() {
		return respMaker;
	}
	public void setRespMaker(Integer respMaker) {
		this.respMaker = respMaker;
	}
    private Integer lockStatus;
    private Integer lockOnFoot;

    /**
     * usercount is public and not final, so code can assign Order.usercount directly without
     * calling setUsercount. Both ways write the same static value.
     */
    public static String usercount;
    private Integer isDelay;
    /**
     * isTongCheng and the notify flags below are Strings meant to be compared with the "Y" and "N"
     * constants. Use equals: == compares references, so a "Y" built at runtime, for example from a
     * request or query result, can fail it.
     */
    private String isTongCheng;
    // 微信
    private String wxOpenId;
    // 是否微信通知配送员
    private String isWxNotifyCourier;
    // 是否短信通知商家
    private String isSmsNotifyShop;
    // 是否短信通知管理员
    private String isSmsNotifyAdmin;
    private String isXgs;
	private Integer orderSeq;

	private String customerName;

	/**
	 * Bean tools name properties after these getters, so these three become branch_id, branch_name
	 * and branch_tel, with underscores, unlike the camel-case fields around them.
	 */
	private Integer branch_id;

	private String branch_name;

	private String branch_tel;

	private Integer payType;
	private Integer payStatus;
	private String payStatusName;
	/**
	 * longitude and latitude are separate from orAddressLat, orAddressLng, courierLat and the
	 * other coordinate pairs; setting one pair leaves the others unchanged.
	 */
	private Double longitude;
	private Double latitude;
	private String sourceCode;

	/**
	 * isZb and needCrow are Integers. Their matching constants use opposite numbers for the
	 * affirmative value, as noted above, so 1 means different things in the two fields.
	 */
	private Integer isZb;

	private Integer needCrow;

	private Integer orgId;
	private String orAddress;

	private Double orAddressLat;
	private Double orAddressLng;

	private Map<String,Object> shopInfo;
	private String orAddSimple;
	/**
	 * These static accessors read and write the shared code constants. A setter call rewrites the
	 * value for all code that uses this loaded class. After setTypeWaimai(9), an order whose
	 * orderType is 0 no longer equals getTypeWaimai(), and nothing updates stored orders.
	 */
	public static int getTypeWaimai() {
		return TYPE_WAIMAI;
	}

	public static void setTypeWaimai(int typeWaimai) {
		TYPE_WAIMAI = typeWaimai;
	}

	public static int getTypeShoukuaidi() {
		return TYPE_SHOUKUAIDI;
	}

	public static void setTypeShoukuaidi(int typeShoukuaidi) {
		TYPE_SHOUKUAIDI = typeShoukuaidi;
	}

	public static int getTypeDaisonghuo() {
		return TYPE_DAISONGHUO;
	}

	public static void setTypeDaisonghuo(int typeDaisonghuo) {
		TYPE_DAISONGHUO = typeDaisonghuo;
	}

	public static int getTypeDaishouhuo() {
		return TYPE_DAISHOUHUO;
	}

	public static void setTypeDaishouhuo(int typeDaishouhuo) {
		TYPE_DAISHOUHUO = typeDaishouhuo;
	}

	public static int getSourceHezuoshangjia() {
		return SOURCE_HEZUOSHANGJIA;
	}

	public static void setSourceHezuoshangjia(int sourceHezuoshangjia) {
		SOURCE_HEZUOSHANGJIA = sourceHezuoshangjia;
	}

	public static int getSourceSaihu() {
		return SOURCE_SAIHU;
	}

	public static void setSourceSaihu(int sourceSaihu) {
		SOURCE_SAIHU = sourceSaihu;
	}

	public static int getNeedCrowYes() {
		return NEED_CROW_YES;
	}

	public static void setNeedCrowYes(int needCrowYes) {
		NEED_CROW_YES = needCrowYes;
	}

	public static int getNeedCrowNo() {
		return NEED_CROW_NO;
	}

	public static void setNeedCrowNo(int needCrowNo) {
		NEED_CROW_NO = needCrowNo;
	}

	public static int getZhongbaoEnable() {
		return ZHONGBAO_ENABLE;
	}

	public static void setZhongbaoEnable(int zhongbaoEnable) {
		ZHONGBAO_ENABLE = zhongbaoEnable;
	}

	public static int getZhongbaoDisable() {
		return ZHONGBAO_DISABLE;
	}

	public static void setZhongbaoDisable(int zhongbaoDisable) {
		ZHONGBAO_DISABLE = zhongbaoDisable;
	}

	public static int getResponsibilityCourier() {
		return RESPONSIBILITY_COURIER;
	}

	public static void setResponsibilityCourier(int responsibilityCourier) {
		RESPONSIBILITY_COURIER = responsibilityCourier;
	}

	public static int getResponsibilityShop() {
		return RESPONSIBILITY_SHOP;
	}

	public static void setResponsibilityShop(int responsibilityShop) {
		RESPONSIBILITY_SHOP = responsibilityShop;
	}

	public static int getDelayYes() {
		return DELAY_YES;
	}

	public static void setDelayYes(int delayYes) {
		DELAY_YES = delayYes;
	}

	public static int getDelayNo() {
		return DELAY_NO;
	}

	public static void setDelayNo(int delayNo) {
		DELAY_NO = delayNo;
	}

	

	public static int getResponsibilityCust() {
		return RESPONSIBILITY_CUST;
	}

	public static void setResponsibilityCust(int responsibilityCust) {
		RESPONSIBILITY_CUST = responsibilityCust;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	
	/**
	 * SETTLE_YES and SETTLE_NO, declared further down, carry the same 0 and 1 as this field's
	 * comment. Changing them through setSettleYes or setSettleNo breaks that match for orders
	 * already stored.
	 */
	public Integer getIsSettle(){
		return isSettle;
	}
	public void setIsSettle(Integer isSettle){
		this.isSettle = isSettle;
	}


	
	/**
	 * These getters refer to constants declared further down the class. That works because static
	 * initializers run before any static method here can be called, so they return "Y" or "N"
	 * unless a setter has changed them.
	 */
	public static String getISTONGCHENG_YES() {
		return ISTONGCHENG_YES;
	}

	public static void setISTONGCHENG_YES(String iSTONGCHENG_YES) {
		ISTONGCHENG_YES = iSTONGCHENG_YES;
	}

	public static String getISTONGCHENG_NO() {
		return ISTONGCHENG_NO;
	}

	public static void setISTONGCHENG_NO(String iSTONGCHENG_NO) {
		ISTONGCHENG_NO = iSTONGCHENG_NO;
	}

	public static String getISWXNOTIFYCOURIER_YES() {
		return ISWXNOTIFYCOURIER_YES;
	}

	public static void setISWXNOTIFYCOURIER_YES(String iSWXNOTIFYCOURIER_YES) {
		ISWXNOTIFYCOURIER_YES = iSWXNOTIFYCOURIER_YES;
	}

	public static String getISWXNOTIFYCOURIER_NO() {
		return ISWXNOTIFYCOURIER_NO;
	}

	public static void setISWXNOTIFYCOURIER_NO(String iSWXNOTIFYCOURIER_NO) {
		ISWXNOTIFYCOURIER_NO = iSWXNOTIFYCOURIER_NO;
	}

	public static String getISSMSNOTIFYSHOP_YES() {
		return ISSMSNOTIFYSHOP_YES;
	}

	public static void setISSMSNOTIFYSHOP_YES(String iSSMSNOTIFYSHOP_YES) {
		ISSMSNOTIFYSHOP_YES = iSSMSNOTIFYSHOP_YES;
	}

	public static String getISSMSNOTIFYSHOP_NO() {
		return ISSMSNOTIFYSHOP_NO;
	}

	public static void setISSMSNOTIFYSHOP_NO(String iSSMSNOTIFYSHOP_NO) {
		ISSMSNOTIFYSHOP_NO = iSSMSNOTIFYSHOP_NO;
	}

	public static String getISSMSNOTIFYADMIN_YES() {
		return ISSMSNOTIFYADMIN_YES;
	}

	public static void setISSMSNOTIFYADMIN_YES(String iSSMSNOTIFYADMIN_YES) {
		ISSMSNOTIFYADMIN_YES = iSSMSNOTIFYADMIN_YES;
	}

	public static String getISSMSNOTIFYADMIN_NO() {
		return ISSMSNOTIFYADMIN_NO;
	}

	public static void setISSMSNOTIFYADMIN_NO(String iSSMSNOTIFYADMIN_NO) {
		ISSMSNOTIFYADMIN_NO = iSSMSNOTIFYADMIN_NO;
	}

	// 是否结算
	public static int SETTLE_YES = 0;
	/**
	 * SETTLE_YES is 0 and SETTLE_NO is 1, the reverse of NEED_CROW_YES and DELAY_YES, which are
	 * both 1.
	 */
	public static int SETTLE_NO = 1;
	// 是否通城
	public static String ISTONGCHENG_YES = "Y";
	public static String ISTONGCHENG_NO = "N";
	// 通知骑手
	public static String ISWXNOTIFYCOURIER_YES = "Y";
	public static String ISWXNOTIFYCOURIER_NO = "N";
	// 短信通知商家
	public static String ISSMSNOTIFYSHOP_YES = "Y";
	public static String ISSMSNOTIFYSHOP_NO = "N";
	// 短信通知管理员
	public static String ISSMSNOTIFYADMIN_YES = "Y";
	public static String ISSMSNOTIFYADMIN_NO = "N";

	public static int getSettleYes() {
		return SETTLE_YES;
	}
	public static void setSettleYes(int settleYes) {
		SETTLE_YES = settleYes;
	}
	public static int getSettleNo() {
		return SETTLE_NO;
	}
	public static void setSettleNo(int settleNo) {
		SETTLE_NO = settleNo;
	}

	public Double getOrAddressLat() {
		return orAddressLat;
	}

	public void setOrAddressLat(Double orAddressLat) {
		this.orAddressLat = orAddressLat;
	}

	public Double getOrAddressLng() {
		return orAddressLng;
	}

	public void setOrAddressLng(Double orAddressLng) {
		this.orAddressLng = orAddressLng;
	}

	/**
	 * Returns the stored map itself. A caller that puts or removes entries changes this order's
	 * shopInfo, and setShopInfo keeps the caller's map the same way, so two orders given one map
	 * share every later edit.
	 */
	public Map<String, Object> getShopInfo() {
		return shopInfo;
	}

	public void setShopInfo(Map<String, Object> shopInfo) {
		this.shopInfo = shopInfo;
	}

	

	public String getOrAddSimple() {
		return orAddSimple;
	}

	public void setOrAddSimple(String orAddSimple) {
		this.orAddSimple = orAddSimple;
	}

	public String getIsTongCheng() {
		return isTongCheng;
	}

	public void setIsTongCheng(String isTongCheng) {
		this.isTongCheng = isTongCheng;
	}

	public String getIsXgs() {
		return isXgs;
	}

	public void setIsXgs(String isXgs) {
		this.isXgs = isXgs;
	}

	public String getWxOpenId() {
		return wxOpenId;
	}

	public void setWxOpenId(String wxOpenId) {
		this.wxOpenId = wxOpenId;
	}

	public String getIsWxNotifyCourier() {
		return isWxNotifyCourier;
	}

	public void setIsWxNotifyCourier(String isWxNotifyCourier) {
		this.isWxNotifyCourier = isWxNotifyCourier;
	}

	public String getIsSmsNotifyShop() {
		return isSmsNotifyShop;
	}

	public void setIsSmsNotifyShop(String isSmsNotifyShop) {
		this.isSmsNotifyShop = isSmsNotifyShop;
	}

	public String getIsSmsNotifyAdmin() {
		return isSmsNotifyAdmin;
	}

	public void setIsSmsNotifyAdmin(String isSmsNotifyAdmin) {
		this.isSmsNotifyAdmin = isSmsNotifyAdmin;
	}

	public Integer getLockStatus() {
		return lockStatus;
	}

	public void setLockStatus(Integer lockStatus) {
		this.lockStatus = lockStatus;
	}

	public Double getCourierDeliveryCharge() {
		return courierDeliveryCharge;
	}

	public void setCourierDeliveryCharge(Double courierDeliveryCharge) {
		this.courierDeliveryCharge = courierDeliveryCharge;
	}

	public Double getDeliveryFeeRate() {
		return deliveryFeeRate;
	}

	public void setDeliveryFeeRate(Double deliveryFeeRate) {
		this.deliveryFeeRate = deliveryFeeRate;
	}

	public Double getVolume() {
		return volume;
	}

	public void setVolume(Double volume) {
		this.volume = volume;
	}

	public Double getWeight() {
		return weight;
	}

	public void setWeight(Double weight) {
		this.weight = weight;
	}

	public Map<String, Object> getDeliveryAddressInfo() {
		return deliveryAddressInfo;
	}

	/**
	 * Stores the caller's map reference, not a copy, into deliveryAddressInfo. Later changes made
	 * through either reference show up in both.
	 */
	public void setDeliveryAddressInfo(Map<String, Object> deliveryAddressInfo) {
		this.deliveryAddressInfo = deliveryAddressInfo;
	}

	public Integer getIsZb() {
		return isZb;
	}

	public void setIsZb(Integer isZb) {
		this.isZb = isZb;
	}

	public Integer getNeedCrow() {
		return needCrow;
	}

	public void setNeedCrow(Integer needCrow) {
		this.needCrow = needCrow;
	}

	public Integer getOrgId() {
		return orgId;
	}

	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}

	public String getOrAddress() {
		return orAddress;
	}

	public void setOrAddress(String orAddress) {
		this.orAddress = orAddress;
	}

	public String getPickTimeStr() {
		return pickTimeStr;
	}

	public void setPickTimeStr(String pickTimeStr) {
		this.pickTimeStr = pickTimeStr;
	}

	public Integer getFailType() {
		return failType;
	}

	public void setFailType(Integer failType) {
		this.failType = failType;
	}

	public Double getOrderPayment() {
		return orderPayment;
	}

	public void setOrderPayment(Double orderPayment) {
		this.orderPayment = orderPayment;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	
	
	public Integer getOrderSeq() {
		return orderSeq;
	}

	public void setOrderSeq(Integer orderSeq) {
		this.orderSeq = orderSeq;
	}

	public String getOrderFrom() {
		return orderFrom;
	}

	public void setOrderFrom(String orderFrom) {
		this.orderFrom = orderFrom;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getOrderTel() {
		return orderTel;
	}

	public void setOrderTel(String orderTel) {
		this.orderTel = orderTel;
	}

	public Double getOrderCharge() {
		return orderCharge;
	}

	public void setOrderCharge(Double orderCharge) {
		this.orderCharge = orderCharge;
	}

	public Double getDeliveryCharge() {
		return deliveryCharge;
	}

	public void setDeliveryCharge(Double deliveryCharge) {
		this.deliveryCharge = deliveryCharge;
	}

	public Double getTotalCharge() {
		return totalCharge;
	}

	public void setTotalCharge(Double totalCharge) {
		this.totalCharge = totalCharge;
	}

	public String getCuFrozenId() {
		return cuFrozenId;
	}

	public void setCuFrozenId(String cuFrozenId) {
		this.cuFrozenId = cuFrozenId;
	}

	public String getCourPhone() {
		return courPhone;
	}

	public void setCourPhone(String courPhone) {
		this.courPhone = courPhone;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * Returns the stored Date object itself, so calling setTime on the result changes this order's
	 * createTime as well. The getters for pickTime, inDate and deliveryTime hand out their Dates
	 * the same way, and their setters keep the caller's instance.
	 */
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getCourierName() {
		return courierName;
	}

	public void setCourierName(String courierName) {
		this.courierName = courierName;
	}

	public String getCourier() {
		return courier;
	}

	public void setCourier(String courier) {
		this.courier = courier;
	}

	public String getCourierId() {
		return courierId;
	}

	public void setCourierId(String courierId) {
		this.courierId = courierId;
	}

	public String geteTime() {
		return eTime;
	}

	public void seteTime(String eTime) {
		this.eTime = eTime;
	}

	public Double getCourPayment() {
		return courPayment;
	}

	public void setCourPayment(Double courPayment) {
		this.courPayment = courPayment;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getPayTypeName() {
		return payTypeName;
	}

	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public String getCreateTimeName() {
		return createTimeName;
	}

	public void setCreateTimeName(String createTimeName) {
		this.createTimeName = createTimeName;
	}

	public String getFailReason() {
		return failReason;
	}

	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}

	public String getuTime() {
		return uTime;
	}

	public void setuTime(String uTime) {
		this.uTime = uTime;
	}

	public String getcTime() {
		return cTime;
	}

	public void setcTime(String cTime) {
		this.cTime = cTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	
	

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public String getvTime() {
		return vTime;
	}

	public void setvTime(String vTime) {
		this.vTime = vTime;
	}

	public String getyTime() {
		return yTime;
	}

	public void setyTime(String yTime) {
		this.yTime = yTime;
	}

	public String getSysDeliveryTime() {
		return sysDeliveryTime;
	}

	public void setSysDeliveryTime(String sysDeliveryTime) {
		this.sysDeliveryTime = sysDeliveryTime;
	}

	public Double getCourierLat() {
		return courierLat;
	}

	public void setCourierLat(Double courierLat) {
		this.courierLat = courierLat;
	}

	public Double getCourierLng() {
		return courierLng;
	}

	public void setCourierLng(Double courierLng) {
		this.courierLng = courierLng;
	}

	public Integer getIsUpstairs() {
		return isUpstairs;
	}

	public void setIsUpstairs(Integer isUpstairs) {
		this.isUpstairs = isUpstairs;
	}

	public String getOrderStatusName() {
		return orderStatusName;
	}

	public void setOrderStatusName(String orderStatusName) {
		this.orderStatusName = orderStatusName;
	}

	public String getFailTypeName() {
		return failTypeName;
	}

	public void setFailTypeName(String failTypeName) {
		this.failTypeName = failTypeName;
	}

	public Integer getLockOnFoot() {
		return lockOnFoot;
	}

	public void setLockOnFoot(Integer lockOnFoot) {
		this.lockOnFoot = lockOnFoot;
	}

	public Integer getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(Integer intervalTime) {
		this.intervalTime = intervalTime;
	}

	public String getOrderWhere() {
		return orderWhere;
	}

	public void setOrderWhere(String orderWhere) {
		this.orderWhere = orderWhere;
	}

	public String getStandbyTel() {
		return standbyTel;
	}

	public void setStandbyTel(String standbyTel) {
		this.standbyTel = standbyTel;
	}

	/**
	 * payType is an Integer and payTypeName a String. They are set separately, so a changed
	 * payType keeps the old name.
	 */
	public Integer getPayType() {
		return payType;
	}

	public void setPayType(Integer payType) {
		this.payType = payType;
	}

	public Integer getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(Integer payStatus) {
		this.payStatus = payStatus;
	}

	public String getPayStatusName() {
		return payStatusName;
	}

	public void setPayStatusName(String payStatusName) {
		this.payStatusName = payStatusName;
	}

	public Integer getOrderSource() {
		return orderSource;
	}

	public void setOrderSource(Integer orderSource) {
		this.orderSource = orderSource;
	}

	public Double getMinLng() {
		return minLng;
	}

	public void setMinLng(Double minLng) {
		this.minLng = minLng;
	}

	public Double getMinLat() {
		return minLat;
	}

	public void setMinLat(Double minLat) {
		this.minLat = minLat;
	}

	public Double getMaxLng() {
		return maxLng;
	}

	public void setMaxLng(Double maxLng) {
		this.maxLng = maxLng;
	}

	public Double getMaxLat() {
		return maxLat;
	}

	public void setMaxLat(Double maxLat) {
		this.maxLat = maxLat;
	}

	public String getSourceCode() {
		return sourceCode;
	}

	public void setSourceCode(String sourceCode) {
		this.sourceCode = sourceCode;
	}

	public Integer getIsDelay() {
		return isDelay;
	}

	public void setIsDelay(Integer isDelay) {
		this.isDelay = isDelay;
	}

	public Date getPickTime() {
		return pickTime;
	}

	public void setPickTime(Date pickTime) {
		this.pickTime = pickTime;
	}

	public Date getInDate() {
		return inDate;
	}

	public void setInDate(Date inDate) {
		this.inDate = inDate;
	}

	public Date getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(Date deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public Integer getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}

	/**
	 * From here to customerName, getters are grouped first and the matching setters follow in a
	 * second run in the same order. When adding or renaming one of these fields, update both runs.
	 */
	public String getOrderCode() {
		return orderCode;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public Integer getDishCount() {
		return dishCount;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public Integer getOrderType() {
		return orderType;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopTel() {
		return shopTel;
	}

	public String getbName() {
		return bName;
	}

	public String getbTel() {
		return bTel;
	}

	public String getbAddress() {
		return bAddress;
	}

	public String getDishList() {
		return dishList;
	}

	public String getContext() {
		return context;
	}

	public Double getbLng() {
		return bLng;
	}

	public Double getbLat() {
		return bLat;
	}

	public String geteName() {
		return eName;
	}

	public String geteTel() {
		return eTel;
	}

	public String geteAddress() {
		return eAddress;
	}

	public Double geteLng() {
		return eLng;
	}

	public Double geteLat() {
		return eLat;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public void setDishCount(Integer dishCount) {
		this.dishCount = dishCount;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setShopTel(String shopTel) {
		this.shopTel = shopTel;
	}

	public void setbName(String bName) {
		this.bName = bName;
	}

	public void setbTel(String bTel) {
		this.bTel = bTel;
	}

	public void setbAddress(String bAddress) {
		this.bAddress = bAddress;
	}

	public void setDishList(String dishList) {
		this.dishList = dishList;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public void setbLng(Double bLng) {
		this.bLng = bLng;
	}

	public void setbLat(Double bLat) {
		this.bLat = bLat;
	}

	public void seteName(String eName) {
		this.eName = eName;
	}

	public void seteTel(String eTel) {
		this.eTel = eTel;
	}

	public void seteAddress(String eAddress) {
		this.eAddress = eAddress;
	}

	public void seteLng(Double eLng) {
		this.eLng = eLng;
	}

	public void seteLat(Double eLat) {
		this.eLat = eLat;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public String getDeliveryPointId() {
		return deliveryPointId;
	}

	public void setDeliveryPointId(String deliveryPointId) {
		this.deliveryPointId = deliveryPointId;
	}

	public String getDeliveryPointName() {
		return deliveryPointName;
	}

	public void setDeliveryPointName(String deliveryPointName) {
		this.deliveryPointName = deliveryPointName;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public String getZbFrozenId() {
		return zbFrozenId;
	}

	public void setZbFrozenId(String zbFrozenId) {
		this.zbFrozenId = zbFrozenId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOrderDetail() {
		return orderDetail;
	}

	public void setOrderDetail(String orderDetail) {
		this.orderDetail = orderDetail;
	}

	public String getOrderItems() {
		return orderItems;
	}

	public void setOrderItems(String orderItems) {
		this.orderItems = orderItems;
	}

	/**
	 * Names with underscores give accessor names like getBranch_id. Code that maps rows or JSON by
	 * property name must use the same underscore form.
	 */
	public Integer getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(Integer branch_id) {
		this.branch_id = branch_id;
	}

	public String getBranch_name() {
		return branch_name;
	}

	public void setBranch_name(String branch_name) {
		this.branch_name = branch_name;
	}

	public String getBranch_tel() {
		return branch_tel;
	}

	public void setBranch_tel(String branch_tel) {
		this.branch_tel = branch_tel;
	}

	public String getTmpDeliveryPoint() {
		return tmpDeliveryPoint;
	}

	public void setTmpDeliveryPoint(String tmpDeliveryPoint) {
		this.tmpDeliveryPoint = tmpDeliveryPoint;
	}

	// 下单人账号（旧版页面）
	private String eAlias;
	// 0 替你送，1 代你取
	private Integer type;
	/**
	 * Like eAlias, type and expectTime around it, balua has only a setter in this class.
	 * Getter-based bean tools and serializers cannot read it back, but Java serialization still
	 * writes all four fields.
	 */
	private String balua;
	// 期望取货时间
	private String expectTime;

	public void seteAlias(String eAlias) {
		this.eAlias = eAlias;
	}

	/**
	 * type is a field separate from orderType. Setting one leaves the other unchanged, and nothing
	 * maps its values onto the TYPE_ constants.
	 */
	public void setType(Integer type) {
		this.type = type;
	}

	public void setBalua(String balua) {
		this.balua = balua;
	}

	/**
	 * Stores the text as given, without parsing. It is not linked to pickTime, pickTimeStr or any
	 * other time field.
	 */
	public void setExpectTime(String expectTime) {
		this.expectTime = expectTime;
	}
}

// Stand-in for the app's backend server: keeps users, SMS codes, saved addresses, orders,
// ratings and uploaded head images in memory, computes every reply from that state, the request and seed.json,
// and answers on 127.0.0.1. The older screens' gateway /ms/json (a form field jsonStr, or the JSON itself as body,
// with the action name in a form field "action" or in the JSON's "action") runs the same handlers.
//
// Tests and tries only (never the app), a Java call: answer(name, status, body) makes calls to a path, or the gateway's
// calls of an action ("/android_calcDeliveryCharge"), get that status and body, or a dropped connection for a null body.
//
// Operator call of its own (tests and tries only, never the app): marks an order paid and moves it through the
// courier statuses. Every field but orderId is optional; the reply is code, info and domain (the order):
//   POST /operator_updateOrder
//   {"orderId":"3","paid":"1","orderStatus":"3","courPhone":"13800000000","courierLat":"39.9102","courierLng":"116.4571"}
// paid "1" = delivery charge paid, "0" = unpaid; orderStatus 14/15 waiting for a courier, 3 waiting for pick-up,
// 4 delivering, 6 delivered, 13 abnormal, 5/8 cancelled.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

public class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String WX_APPID = "YOUR_WECHAT_APP_ID";
    private static final String WX_PARTNERID = "1900000109";

    private final HttpServer server;
    private final JsonObject seed;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();       // by phone
    private final Map<String, String> smsCodes = new HashMap<>();              // phone -> code sent, until login
    private final Map<String, JsonObject> addresses = new LinkedHashMap<>();   // by id
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();      // by id, oldest first
    private final Map<String, JsonObject> evaluations = new LinkedHashMap<>(); // by order id
    private final Map<String, byte[]> images = new HashMap<>();                // by file name
    private final Map<String, Function<JsonObject, JsonObject>> handlers = new HashMap<>();
    private final Map<String, String[]> answers = new java.util.concurrent.ConcurrentHashMap<>(); // path or action -> {status, body}
    private final Random random = new Random();
    private int nextId = 1;

    private StandInServer(int port) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/server/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        handlers.put("/android_getPhoneVerifyByTel", this::smsCode);
        handlers.put("/login_loginOrReg", this::login);
        handlers.put("/mg_changeHeadPic", this::headPic);
        handlers.put("/mg_updateNickName", this::nickName);
        handlers.put("/android_getCollectionAddress", this::addressList);
        handlers.put("/android_newCollectionAddress", this::addressNew);
        handlers.put("/android_collectionAddress", this::addressNew);
        handlers.put("/android_updataCollectionAddress", this::addressUpdate);
        handlers.put("/android_deleteCollectionAddress", this::addressDelete);
        handlers.put("/android_setDefaultAddress", this::addressDefault);
        handlers.put("/android_getAllCourierPoint", this::courierPoints);
        handlers.put("/android_getAllWorkCity", this::workCities);
        handlers.put("/android_getOrganizationByJson", this::organizations);
        handlers.put("/basis_getMsProductType", this::productTypes);
        handlers.put("/basis_getMsDeliveryCharge", this::deliveryCharge);
        handlers.put("/android_calcDeliveryCharge", this::deliveryCharge);
        handlers.put("/backorder_addMsOrderByJson", this::orderAdd);
        handlers.put("/android_getOrderListByPage", req -> orderList(req, true));
        handlers.put("/android_getOrderListByType", req -> orderList(req, false));
        handlers.put("/android_delOrderById", this::orderDelete);
        handlers.put("/android_getAlipayInfo", this::alipayInfo);
        handlers.put("/trade_getWXPAYForAndroid", this::wxPay);
        handlers.put("/android_chageDeliveryChargePayStatus", this::payStatus);
        handlers.put("/evaluation_submitEvaluationByJson", this::evaluationSubmit);
        handlers.put("/evaluation_getEvaluationByJson", this::evaluationGet);
        handlers.put("/evaluation_getEvaluationCountByJson", this::evaluationCount);
        handlers.put("/operator_updateOrder", this::operatorUpdate);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Tests and tries only: see the header; a null name clears every such answer. */
    public void answer(String name, int status, String body) {
        if (name == null) answers.clear();
        else answers.put(name, new String[]{String.valueOf(status), body});
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/images/")) {
                byte[] image = images.get(path.substring("/images/".length()));
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, image == null ? 404 : 200, type == null ? "application/octet-stream" : type, image == null ? new byte[0] : image);
                return;
            }
            JsonObject req = parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            String[] fixed = answers.get(path.equals("/ms/json") ? "/" + action(req) : path);
            if (fixed != null && fixed[1] == null) {
                ex.close();
                return;
            }
            if (fixed != null) {
                send(ex, Integer.parseInt(fixed[0]), "text/html; charset=utf-8", fixed[1].getBytes(StandardCharsets.UTF_8));
                return;
            }
            Function<JsonObject, JsonObject> handler = handlers.get(path);
            if (handler == null && !path.equals("/ms/json")) {
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(reply(1, "没有该接口: " + path)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject reply = handler != null ? handler.apply(req) : gateway(req);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(reply(1, "服务器异常: " + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The older screens' gateway: the action's handler, plus the keys those screens read (isError, orderID, deliveryCharge). */
    private JsonObject gateway(JsonObject req) {
        JsonObject json = req.has("jsonStr") ? parse(s(req, "jsonStr")) : req;
        String action = action(req);
        Function<JsonObject, JsonObject> handler = handlers.get("/" + action);
        if (handler == null) return reply(1, "没有该接口: " + action);
        JsonObject r = handler.apply(json);
        r.addProperty("isError", s(r, "code").equals("0") ? "0" : "1");
        JsonObject domain = obj(r, "domain");
        if (domain.has("id")) r.add("orderID", domain.get("id"));
        if (domain.has("deliveryCharge")) r.add("deliveryCharge", domain.get("deliveryCharge"));
        return r;
    }

    private String action(JsonObject req) {
        return req.has("action") ? s(req, "action") : s(req.has("jsonStr") ? parse(s(req, "jsonStr")) : req, "action");
    }

    // ---- account ----

    private JsonObject smsCode(JsonObject req) {
        String tel = s(req, "telphone");
        if (tel.isEmpty()) return reply(1, "手机号不能为空");
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(tel, code);
        return reply(0, "验证码已发送!" + code);
    }

    private JsonObject login(JsonObject req) {
        JsonObject p = obj(req, "param");
        String phone = s(p, "account");
        JsonObject r = new JsonObject();
        if (smsCodes.remove(phone) == null) {
            r.addProperty("code1", 1);
            r.addProperty("info", "请先获取验证码");
            return r;
        }
        JsonObject u = users.get(phone);
        r.addProperty("code1", 0);
        r.addProperty("info", u == null ? "注册成功" : "登录成功");
        if (u == null) {
            u = new JsonObject();
            String id = id();
            u.addProperty("id", id);
            u.addProperty("account", phone);
            u.addProperty("phone", phone);
            u.addProperty("inTime", now());
            u.addProperty("type", s(p, "type"));
            u.addProperty("isActive", "1");
            u.addProperty("sysStatus", "0");
            u.addProperty("image", "");
            u.addProperty("sysNo", String.format("U%06d", Integer.parseInt(id)));
            u.addProperty("nickName", "");
            users.put(phone, u);
        }
        r.add("userinfo", u.deepCopy());
        return r;
    }

    private JsonObject userById(String id) {
        for (JsonObject u : users.values()) if (s(u, "id").equals(id)) return u;
        return null;
    }

    /** Form fields headPic (Base64), id, imgType; the image is served at /images/<file> and the user's image is "/images/<file>". */
    private JsonObject headPic(JsonObject req) {
        JsonObject u = userById(s(req, "id"));
        if (u == null) return reply(1, "用户不存在");
        String file = "head_" + s(req, "id") + "_" + System.currentTimeMillis() + s(req, "imgType");
        images.put(file, Base64.getMimeDecoder().decode(s(req, "headPic")));
        u.addProperty("image", "/images/" + file);
        return reply(0, "头像修改成功");
    }

    private JsonObject nickName(JsonObject req) {
        JsonObject user = obj(req, "user");
        JsonObject u = userById(s(user, "id"));
        if (u == null) return reply(1, "用户不存在");
        u.addProperty("nickName", s(user, "nickName"));
        return reply(0, "昵称修改成功");
    }

    // ---- addresses ----

    private JsonObject addressList(JsonObject req) {
        String tel = s(obj(req, "param"), "tel");
        JsonArray domains = new JsonArray();
        for (JsonObject a : addresses.values()) if (s(a, "tel").equals(tel)) domains.add(a.deepCopy());
        JsonObject r = reply(0, "查询成功");
        r.add("domains", domains);
        return r;
    }

    private void fillAddress(JsonObject a, JsonObject p) {
        a.addProperty("name", s(p, "eAddress"));
        a.addProperty("orAddress", s(p, "orAddress"));
        a.addProperty("userName", s(p, "userName"));
        a.addProperty("phone", s(p, "phone"));
        a.addProperty("latitude", d(p, "latitude"));
        a.addProperty("longitude", d(p, "longitude"));
    }

    private JsonObject addressNew(JsonObject req) {
        JsonObject p = obj(req, "param");
        JsonObject a = new JsonObject();
        String id = id();
        a.addProperty("id", id);
        fillAddress(a, p);
        a.addProperty("isCollection", 1);
        a.addProperty("tel", s(p, "tel"));
        addresses.put(id, a);
        JsonObject r = reply(0, "收藏地址成功");
        r.addProperty("id", id);
        return r;
    }

    private JsonObject addressUpdate(JsonObject req) {
        JsonObject p = obj(req, "param");
        JsonObject a = addresses.get(s(p, "id"));
        if (a == null) return reply(1, "地址不存在");
        fillAddress(a, p);
        return reply(0, "修改地址成功");
    }

    private JsonObject addressDelete(JsonObject req) {
        return addresses.remove(s(obj(req, "param"), "id")) == null ? reply(1, "地址不存在") : reply(0, "删除地址成功");
    }

    /** param id: the new default address (isCollection 2) or ""; cancelId: the old default (back to 1) or "". */
    private JsonObject addressDefault(JsonObject req) {
        JsonObject p = obj(req, "param");
        JsonObject a = addresses.get(s(p, "id")), old = addresses.get(s(p, "cancelId"));
        if (a == null && old == null) return reply(1, "地址不存在");
        if (old != null) old.addProperty("isCollection", 1);
        if (a != null) a.addProperty("isCollection", 2);
        return reply(0, a != null ? "设置默认地址成功" : "已取消默认地址");
    }

    // ---- map, cities, fees ----

    private JsonObject courierPoints(JsonObject req) {
        JsonObject u = obj(req, "user");
        double lat = d(u, "lat"), lng = d(u, "lng");
        JsonArray list = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("couriers")) {
            JsonObject o = c.getAsJsonObject();
            if (km(lat, lng, d(o, "lat"), d(o, "lng")) <= seed.get("courierRadiusKm").getAsDouble()) list.add(o.deepCopy());
        }
        JsonObject r = list.size() > 0 ? reply(0, "查询成功") : reply(1, "附近暂无骑士");
        r.add("userList", list);
        return r;
    }

    private JsonObject workCities(JsonObject req) {
        JsonObject r = reply(0, "查询成功");
        r.add("cityList", seed.get("cities").deepCopy());
        return r;
    }

    private JsonObject organizations(JsonObject req) {
        String code = s(req, "city_code");
        JsonArray list = new JsonArray();
        for (JsonElement o : seed.getAsJsonArray("organizations")) if (s(o.getAsJsonObject(), "city_code").equals(code)) list.add(o.deepCopy());
        JsonObject r = list.size() > 0 ? reply(0, "查询成功") : reply(1, "该城市暂未开通服务");
        r.add("organizations", list);
        return r;
    }

    private JsonObject organization(String id) {
        for (JsonElement o : seed.getAsJsonArray("organizations")) if (s(o.getAsJsonObject(), "id").equals(id)) return o.getAsJsonObject();
        return null;
    }

    /** The seed's product type of that number; the first one when none is named; null when unknown. */
    private JsonObject productType(String type) {
        for (JsonElement t : seed.getAsJsonArray("productTypes"))
            if (type.isEmpty() || s(t.getAsJsonObject(), "productType").equals(type)) return t.getAsJsonObject();
        return null;
    }

    private JsonObject productTypes(JsonObject req) {
        if (organization(s(obj(req, "basisFee"), "orgId")) == null) return reply(1, "该区域暂未开通服务");
        JsonObject r = reply(0, "查询成功");
        r.add("basisFeeList", seed.get("productTypes").deepCopy());
        r.add("shopDeliveryArea", seed.get("shopDeliveryArea"));
        return r;
    }

    /** Haversine distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** The type's charge covers shopDeliveryArea km and freeWeight kg; each further km adds deliveryChargeOutArea, each further kg weightFee. */
    private double charge(JsonObject type, double km, double weight) {
        double c = type.get("deliveryCharge").getAsDouble()
                + type.get("deliveryChargeOutArea").getAsDouble() * Math.max(0, Math.ceil(km - seed.get("shopDeliveryArea").getAsDouble()))
                + seed.get("weightFee").getAsDouble() * Math.max(0, Math.ceil(weight - seed.get("freeWeight").getAsDouble()));
        return Math.round(c * 100) / 100.0;
    }

    /** domain{bLat, bLng, eLat, eLng, weight, productType, orgId} (the older screens: param, an order). */
    private JsonObject deliveryCharge(JsonObject req) {
        JsonObject dm = req.has("domain") ? obj(req, "domain") : obj(req, "param");
        if (!s(dm, "orgId").isEmpty() && organization(s(dm, "orgId")) == null) return reply(1, "该区域暂未开通服务");
        JsonObject type = productType(s(dm, "productType"));
        if (type == null) return reply(1, "没有该物品类型");
        double km = km(d(dm, "bLat"), d(dm, "bLng"), d(dm, "eLat"), d(dm, "eLng"));
        JsonObject domain = new JsonObject();
        domain.addProperty("deliveryCharge", charge(type, km, d(dm, "weight")));
        for (String k : new String[]{"bLat", "bLng", "eLat", "eLng", "weight"}) domain.addProperty(k, d(dm, k));
        domain.addProperty("distance", Math.round(km * 100) / 100.0);
        JsonObject r = reply(0, "查询成功");
        r.add("domain", domain);
        return r;
    }

    // ---- orders ----

    private JsonObject orderAdd(JsonObject req) {
        JsonObject p = obj(req, "param");
        JsonObject type = productType(s(p, "productType"));
        if (type == null) return reply(1, "没有该物品类型");
        String id = id(), orderType = s(p, "orderType");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("orderCode", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", Integer.parseInt(id)));
        o.addProperty("cTime", now());
        o.addProperty("updateTime", now());
        // the older screens send type 0 (send for you) or 1 (fetch for you) instead of orderType
        o.addProperty("orderType", !orderType.isEmpty() ? Integer.parseInt(orderType) : s(p, "type").equals("1") ? 1 : 2);
        o.addProperty("orderStatus", 0);
        o.addProperty("delivery_charge_pay_status", 0);
        double km = km(d(p, "bLat"), d(p, "bLng"), d(p, "eLat"), d(p, "eLng"));
        o.addProperty("deliveryCharge", charge(type, km, d(p, "weight")));
        for (String k : new String[]{"bAddress", "bDetialAddress", "bName", "bTel", "eAddress", "eName", "eTel", "orAddress", "userAccount", "orgId", "remark", "orderFrom", "soureCode"})
            o.addProperty(k, s(p, k));
        for (String k : new String[]{"bLat", "bLng", "eLat", "eLng", "weight"}) o.addProperty(k, d(p, k));
        o.addProperty("productType", type.get("productType").getAsInt());
        o.addProperty("tel", !s(p, "tel").isEmpty() ? s(p, "tel") : s(p, "eAlias"));
        o.addProperty("pickTimeStr", !s(p, "pickTimeStr").isEmpty() ? s(p, "pickTimeStr") : s(p, "expectTime"));
        o.addProperty("courPhone", "");
        o.addProperty("courierLat", 0.0);
        o.addProperty("courierLng", 0.0);
        o.addProperty("isEvaluation", 0);
        orders.put(id, o);
        JsonObject domain = new JsonObject();
        domain.addProperty("id", id);
        domain.addProperty("orderCode", s(o, "orderCode"));
        JsonObject r = reply(0, "下单成功");
        r.add("domain", domain);
        return r;
    }

    /** param tel, and where sent orderStatus, orderStatusList "(0,14,15)", deliveryChargePayStatus; paged: currentpage (from 1), pagesize. Newest first. */
    private JsonObject orderList(JsonObject req, boolean paged) {
        JsonObject p = obj(req, "param");
        String tel = s(p, "tel"), status = s(p, "orderStatus"), statusList = s(p, "orderStatusList"), pay = s(p, "deliveryChargePayStatus");
        List<String> statuses = Arrays.asList(statusList.replaceAll("[()\\s]", "").split(","));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders.values())
            if (s(o, "tel").equals(tel) && (status.isEmpty() || status.equals(s(o, "orderStatus")))
                    && (statusList.isEmpty() || statuses.contains(s(o, "orderStatus")))
                    && (pay.isEmpty() || pay.equals(s(o, "delivery_charge_pay_status"))))
                list.add(0, o);
        if (paged) {
            int size = s(p, "pagesize").isEmpty() ? 10 : Integer.parseInt(s(p, "pagesize"));
            int from = (Math.max(1, s(p, "currentpage").isEmpty() ? 1 : Integer.parseInt(s(p, "currentpage"))) - 1) * size;
            list = list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
        }
        JsonArray domains = new JsonArray();
        for (JsonObject o : list) domains.add(o.deepCopy());
        JsonObject r = reply(0, "查询成功");
        r.add("domains", domains);
        return r;
    }

    /** flag "delete": an unpaid new order becomes 5; "cancel": an order still waiting for a courier becomes 8. */
    private JsonObject orderDelete(JsonObject req) {
        JsonObject p = obj(req, "param");
        JsonObject o = orders.get(s(p, "orderId"));
        if (o == null) return reply(1, "订单不存在");
        int status = o.get("orderStatus").getAsInt(), paid = o.get("delivery_charge_pay_status").getAsInt();
        if (s(p, "flag").equals("delete")) {
            if (status != 0 || paid != 0) return reply(1, "该订单无法删除");
            o.addProperty("orderStatus", 5);
        } else {
            if (status != 0 && status != 14 && status != 15) return reply(1, "该订单无法取消");
            o.addProperty("orderStatus", 8);
        }
        o.addProperty("updateTime", now());
        return reply(0, "订单已取消");
    }

    private String unpayable(JsonObject o) {
        return o == null ? "订单不存在" : o.get("delivery_charge_pay_status").getAsInt() == 1 ? "订单已支付" : o.get("orderStatus").getAsInt() != 0 ? "订单已取消" : null;
    }

    /** The order's pay string (id, amount, subject); unsigned: the Alipay stand-in answers unpaid anyway. */
    private JsonObject alipayInfo(JsonObject req) {
        JsonObject o = orders.get(s(obj(req, "param"), "orderID"));
        String why = unpayable(o);
        if (why != null) return reply(1, why);
        String subject = "极速跑腿-" + new String[]{"", "取货订单", "送货订单", "买货订单"}[o.get("orderType").getAsInt()];
        JsonObject r = reply(0, "获取支付信息成功");
        r.addProperty("payInfo", String.format(Locale.ROOT, "out_trade_no=\"%s\"&subject=\"%s\"&body=\"%s\"&total_fee=\"%.2f\""
                        + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"",
                s(o, "id"), subject, s(o, "orderCode"), o.get("deliveryCharge").getAsDouble()));
        return r;
    }

    /** payCode for the WeChat stand-in; sign is the MD5 of the sorted fields (no merchant key here). A failure keeps code 0 with retcode/retmsg, which the app shows. */
    private JsonObject wxPay(JsonObject req) {
        JsonObject o = orders.get(s(obj(req, "param"), "orderID"));
        String why = unpayable(o);
        JsonObject r = reply(0, why == null ? "获取支付信息成功" : why);
        if (why != null) {
            r.addProperty("retcode", "FAIL");
            r.addProperty("retmsg", why);
            return r;
        }
        Map<String, String> fields = new java.util.TreeMap<>();
        fields.put("appid", WX_APPID);
        fields.put("partnerid", WX_PARTNERID);
        // WeChat Pay issues the prepayid from its unified order call. Here it is only "wx"
        // followed by the order code, which WeChat itself would not know.
        fields.put("prepayid", "wx" + s(o, "orderCode"));
        fields.put("package", "Sign=WXPay");
        fields.put("noncestr", Long.toHexString(random.nextLong()));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        JsonObject payCode = new JsonObject();
        for (Map.Entry<String, String> e : fields.entrySet()) payCode.addProperty(e.getKey(), e.getValue());
        payCode.addProperty("sign", md5(text.toString()));
        r.add("payCode", payCode);
        return r;
    }

    /** The app calls it after a payment failed: the order stays as it is (unpaid unless the operator marked it paid). */
    private JsonObject payStatus(JsonObject req) {
        JsonObject o = orders.get(s(obj(req, "param"), "orderId"));
        if (o == null) return reply(1, "订单不存在");
        o.addProperty("updateTime", now());
        return reply(0, o.get("delivery_charge_pay_status").getAsInt() == 1 ? "订单已支付" : "订单待支付");
    }

    // ---- ratings: evaluation{orderId, starCount, content} ----

    private JsonObject evaluationSubmit(JsonObject req) {
        JsonObject e = obj(req, "evaluation");
        JsonObject o = orders.get(s(e, "orderId"));
        if (o == null) return reply(1, "订单不存在");
        JsonObject ev = new JsonObject();
        ev.addProperty("orderId", s(o, "id"));
        ev.addProperty("starCount", (int) d(e, "starCount"));
        ev.addProperty("content", s(e, "content"));
        ev.addProperty("tel", s(o, "tel"));
        ev.addProperty("courPhone", s(o, "courPhone"));
        ev.addProperty("cTime", now());
        evaluations.put(s(o, "id"), ev);
        o.addProperty("isEvaluation", 1);
        JsonObject r = reply(0, "评价成功");
        r.add("evaluation", ev.deepCopy());
        return r;
    }

    private JsonObject evaluationGet(JsonObject req) {
        JsonObject ev = evaluations.get(s(obj(req, "evaluation"), "orderId"));
        if (ev == null) return reply(1, "该订单暂无评价");
        JsonObject r = reply(0, "查询成功");
        r.add("evaluation", ev.deepCopy());
        return r;
    }

    /** evaluation{orderId, tel or courPhone, any of them}: count of the matching ratings and their rounded mean starCount. */
    private JsonObject evaluationCount(JsonObject req) {
        JsonObject e = obj(req, "evaluation");
        int count = 0, stars = 0;
        for (JsonObject ev : evaluations.values()) {
            boolean match = true;
            for (String k : new String[]{"orderId", "tel", "courPhone"}) match &= s(e, k).isEmpty() || s(e, k).equals(s(ev, k));
            if (match) {
                count++;
                stars += ev.get("starCount").getAsInt();
            }
        }
        JsonObject r = reply(0, "查询成功");
        r.addProperty("count", count);
        JsonObject mean = new JsonObject();
        mean.addProperty("starCount", count == 0 ? 0 : Math.round((float) stars / count));
        mean.addProperty("content", "");
        r.add("evaluation", mean);
        return r;
    }

    // ---- operator ----

    private JsonObject operatorUpdate(JsonObject req) {
        JsonObject o = orders.get(s(req, "orderId"));
        if (o == null) return reply(1, "订单不存在");
        if (req.has("paid")) o.addProperty("delivery_charge_pay_status", Integer.parseInt(s(req, "paid")));
        if (req.has("orderStatus")) o.addProperty("orderStatus", Integer.parseInt(s(req, "orderStatus")));
        if (req.has("courPhone")) o.addProperty("courPhone", s(req, "courPhone"));
        for (String k : new String[]{"courierLat", "courierLng"}) if (req.has(k)) o.addProperty(k, d(req, k));
        o.addProperty("updateTime", now());
        JsonObject r = reply(0, "订单已更新");
        r.add("domain", o.deepCopy());
        return r;
    }

    // ---- helpers ----

    private String id() {
        return String.valueOf(nextId++);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject reply(int code, String info) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("info", info);
        return r;
    }

    /** A value as a string ("" when absent); numbers and strings alike. */
    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double d(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A JSON body, or form fields (x-www-form-urlencoded) as string members; empty: {}. */
    private static JsonObject parse(String body) {
        if (body.trim().isEmpty()) return new JsonObject();
        if (body.trim().startsWith("{")) return JsonParser.parseString(body).getAsJsonObject();
        JsonObject form = new JsonObject();
        try {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                form.addProperty(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

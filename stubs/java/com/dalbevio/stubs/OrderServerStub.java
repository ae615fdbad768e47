/*
 * A stand-in for the order server, for tests and local runs: the real server behind
 * UserSystemAPI (…/ServerInterFace.aspx?Action=NAME) and its picture host cannot be had here.
 * It listens on 127.0.0.1 only and is reached through the JVM http proxy setting
 * (http.proxyHost=127.0.0.1, http.proxyPort=PORT), so it sees absolute URLs for whatever host the
 * app names and matches on the path and the Action parameter alone.
 *
 * Its data is seeded from stubs/data.json (relative to the working directory) at each start and
 * then kept in memory: logins, password and phone changes, sent and cancelled orders and uploaded
 * photos last until stop(). Every answer is computed from that data and the request.
 *
 * Run: java -cp <classes>:gson-1.7.2.jar com.dalbevio.stubs.OrderServerStub [port]
 */
package com.dalbevio.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderServerStub {
    public static final String DATA_FILE = "stubs/data.json";
    public static final int DEFAULT_PORT = 8089;

    private static final String API_PATH = "/ServerInterFace.aspx";
    private static final String IMG_PATH = "/FXServer/UpLoadImg/OrderImg/";
    private static final int PAGE_SIZE = 10;
    private static final String UN_CHECK = "待审核";
    private static final String ORDER_NO_PREFIX = "SEORD";

    private final Gson mGson = new Gson();
    private final HttpServer mServer;

    private final String mSmsCode;
    private final List<JsonObject> mCustomers;
    private final List<JsonObject> mOrderTypes;
    private final List<JsonObject> mProductTypes;
    private final List<JsonObject> mProducts;
    private final List<JsonObject> mHospitals;
    private final List<JsonObject> mNews;
    private final List<JsonObject> mVersions;
    private final List<JsonObject> mBills;
    private final List<JsonObject> mLogistics;
    private final List<JsonObject> mOrders;
    private final List<JsonObject> mSuggestions = new ArrayList<>();
    private final Map<String, byte[]> mImages = new HashMap<>();
    private int mLastOrderNo;

    private OrderServerStub(JsonObject data, int port) throws IOException {
        mSmsCode = data.get("SmsCode").getAsString();
        mCustomers = list(data, "customers");
        mOrderTypes = list(data, "orderTypes");
        mProductTypes = list(data, "productTypes");
        mProducts = list(data, "products");
        mHospitals = list(data, "hospitals");
        mNews = list(data, "news");
        mVersions = list(data, "versions");
        mBills = list(data, "bills");
        mLogistics = list(data, "logistics");
        mOrders = list(data, "orders");
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("images").entrySet()) {
            mImages.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        }
        for (JsonObject order : mOrders) {
            mLastOrderNo = Math.max(mLastOrderNo,
                    Integer.parseInt(str(order, "FBillNo").substring(ORDER_NO_PREFIX.length())));
        }

        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain; charset=utf-8",
                            String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        mServer.start();
    }

    /**
     * Starts a server on 127.0.0.1 with a fresh copy of stubs/data.json. Port 0 takes any free port.
     */
    public static OrderServerStub start(int port) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(DATA_FILE).toPath()),
                StandardCharsets.UTF_8)) {
            return new OrderServerStub(new JsonParser().parse(reader).getAsJsonObject(), port);
        }
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        OrderServerStub server = start(port);
        System.out.println(server.getPort());
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath() == null ? "" : uri.getPath();
        String method = exchange.getRequestMethod();
        if ("POST".equals(method) && path.endsWith(API_PATH)) {
            Map<String, String> query = parseForm(uri.getRawQuery());
            Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()),
                    StandardCharsets.UTF_8));
            JsonObject result = answer(query.get("Action"), form);
            send(exchange, 200, "application/json; charset=utf-8",
                    mGson.toJson(result).getBytes(StandardCharsets.UTF_8));
        } else if ("GET".equals(method) && path.contains(IMG_PATH)) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] image = mImages.get(name);
            if (image == null) {
                notFound(exchange);
            } else {
                send(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", image);
            }
        } else if ("GET".equals(method) && findVersionFile(path) != null) {
            send(exchange, 200, "application/vnd.android.package-archive",
                    Base64.getDecoder().decode(str(findVersionFile(path), "File")));
        } else {
            notFound(exchange);
        }
    }

    private JsonObject findVersionFile(String path) {
        for (JsonObject version : mVersions) {
            if (path.equals(URI.create(str(version, "VersionUrl")).getPath())) {
                return version;
            }
        }
        return null;
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String encoded) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return form;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    // ---- actions ----

    /** Thrown by an action to answer State 1 with the message as Description. */
    private static class Failure extends Exception {
        Failure(String reason) {
            super(reason);
        }
    }

    private JsonObject answer(String action, Map<String, String> form) {
        try {
            if (action == null) throw new Failure("缺少Action参数");
            switch (action) {
                case "Login": return login(json(form, "User"));
                case "GetPassWord": return getPassword(form.get("Phone"));
                case "ChangePwd": return changePwd(json(form, "User"));
                case "ChangePhone": return changePhone(json(form, "User"));
                case "SetSuggestions": return setSuggestions(json(form, "Suggestions"));
                case "GetVersion": return getVersion();
                case "GetNews": return list(mNews);
                case "GetHospital": return getHospital(json(form, "Cust"));
                case "GetICItem": return getIcItem(json(form, "Data"));
                case "SendOrder": return sendOrder(json(form, "Data"), form.get("img"));
                case "GetOrderList": return getOrderList(json(form, "Cust"));
                case "GetOrderDetail": return getOrderDetail(form.get("OrderNO"));
                case "CancelOrderInfo": return cancelOrder(form.get("OrderNO"));
                case "GetPayMentWriting": return getBills(json(form, "Cust"));
                case "GetLogisticsList": return getLogistics(json(form, "Cust"));
                default: throw new Failure("未知的接口：" + action);
            }
        } catch (Failure f) {
            JsonObject result = new JsonObject();
            result.addProperty("State", 1);
            result.addProperty("Description", f.getMessage());
            return result;
        }
    }

    /** Checks phone or company name, password and the SMS code; answers the user under InfoList. */
    private JsonObject login(JsonObject p) throws Failure {
        String name = str(p, "Phone");
        if (name.isEmpty()) throw new Failure("请输入公司名或手机号码");
        JsonObject customer = null;
        for (JsonObject c : mCustomers) {
            if (name.equals(str(c, "FPhone")) || name.equals(str(c, "FCustName"))) customer = c;
        }
        if (customer == null) throw new Failure("用户不存在");
        if (!str(customer, "PassWord").equals(str(p, "PassWord"))) throw new Failure("密码错误");
        if (!mSmsCode.equals(str(p, "Code"))) throw new Failure("验证码错误");
        JsonArray infoList = new JsonArray();
        infoList.add(without(customer, "PassWord"));
        JsonObject result = ok("登录成功");
        result.add("InfoList", infoList);
        return result;
    }

    private JsonObject getPassword(String phone) throws Failure {
        if (find(mCustomers, "FPhone", phone) == null) throw new Failure("该手机号未注册");
        return ok("密码已发送至" + phone);
    }

    private JsonObject changePwd(JsonObject p) throws Failure {
        JsonObject customer = find(mCustomers, "FUserID", str(p, "Id"));
        if (customer == null) throw new Failure("用户不存在");
        if (!str(customer, "PassWord").equals(str(p, "PassWord"))) throw new Failure("原密码错误");
        String newPassword = str(p, "PassWord_New");
        if (newPassword.isEmpty()) throw new Failure("新密码不能为空");
        if (!newPassword.equals(str(p, "PassWord_New_C"))) throw new Failure("两次输入的新密码不一致");
        customer.addProperty("PassWord", newPassword);
        return ok("密码修改成功");
    }

    private JsonObject changePhone(JsonObject p) throws Failure {
        JsonObject customer = customer(str(p, "FCustID"));
        String phone = str(p, "Phone");
        if (phone.isEmpty()) throw new Failure("手机号不能为空");
        JsonObject owner = find(mCustomers, "FPhone", phone);
        if (owner != null && owner != customer) throw new Failure("该手机号已被其他用户使用");
        customer.addProperty("FPhone", phone);
        return ok("手机号修改成功");
    }

    private JsonObject setSuggestions(JsonObject p) throws Failure {
        customer(str(p, "CustID"));
        String text = str(p, "Suggestions");
        if (text.trim().isEmpty()) throw new Failure("意见内容不能为空");
        JsonObject suggestion = new JsonObject();
        suggestion.addProperty("CustID", num(p, "CustID"));
        suggestion.addProperty("CustName", str(p, "CustName"));
        suggestion.addProperty("Suggestions", text);
        suggestion.addProperty("FDate", now());
        mSuggestions.add(suggestion);
        return ok("感谢您的意见");
    }

    private JsonObject getVersion() {
        List<JsonObject> versions = new ArrayList<>();
        for (JsonObject v : mVersions) versions.add(without(v, "File"));
        return list(versions);
    }

    private JsonObject getHospital(JsonObject p) throws Failure {
        String custId = str(p, "CustID");
        customer(custId);
        orderType(str(p, "OrderType"));
        List<JsonObject> hospitals = new ArrayList<>();
        for (JsonObject h : mHospitals) {
            if (custId.equals(str(h, "FCustID"))) hospitals.add(without(h, "FCustID"));
        }
        return list(hospitals);
    }

    /**
     * Products of the order type matching the word (name, number, help code or model) and the
     * category (ItemType, 0 = all); with IsHistory only those the customer has ordered. Pages of
     * 10, the page count in Description.
     */
    private JsonObject getIcItem(JsonObject p) throws Failure {
        String orderType = str(p, "OrderType");
        int itemType = num(p, "ItemType");
        if (itemType != 0 && find(mProductTypes, "FID", String.valueOf(itemType)) == null) {
            throw new Failure("产品分类不存在");
        }
        Set<String> ordered = null;
        if (p.has("IsHistory") && p.get("IsHistory").getAsBoolean()) {
            String custId = str(customer(str(p, "FCustID")), "FCustID");
            ordered = new HashSet<>();
            for (JsonObject order : mOrders) {
                if (!custId.equals(str(order, "FCustID"))) continue;
                for (JsonElement line : order.getAsJsonArray("ItemList")) {
                    ordered.add(str(line.getAsJsonObject(), "FItemID"));
                }
            }
        }
        String word = str(p, "Word").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : mProducts) {
            boolean ofType = false;
            for (JsonElement t : product.getAsJsonArray("OrderTypes")) {
                ofType |= t.getAsString().equals(orderType);
            }
            if (!ofType) continue;
            if (itemType != 0 && itemType != num(product, "ItemType")) continue;
            if (ordered != null && !ordered.contains(str(product, "FItemID"))) continue;
            if (!word.isEmpty() && !(str(product, "FName") + "\n" + str(product, "FNumber") + "\n"
                    + str(product, "FHelpCode") + "\n" + str(product, "FModel")).toLowerCase().contains(word)) {
                continue;
            }
            found.add(without(product, "OrderTypes"));
        }
        JsonObject result = page(found, num(p, "Page"));
        result.addProperty("Description", String.valueOf((found.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return result;
    }

    /**
     * Stores the order as 待审核 under a new number, with its lines and its photos (a JSON array of
     * Base64 strings under img), which then are served under FXServer/UpLoadImg/OrderImg/.
     */
    private JsonObject sendOrder(JsonObject p, String img) throws Failure {
        JsonObject customer = customer(str(p, "FCustID"));
        String orderType = orderType(str(p, "OrderTypeName"));
        JsonArray items = p.has("ItemList") && p.get("ItemList").isJsonArray()
                ? p.getAsJsonArray("ItemList") : new JsonArray();
        if (items.size() == 0) throw new Failure("订单中没有产品");
        JsonArray lines = new JsonArray();
        for (JsonElement e : items) {
            JsonObject line = e.getAsJsonObject();
            if (find(mProducts, "FItemID", str(line, "FItemID")) == null) {
                throw new Failure("产品不存在：" + str(line, "FItemName"));
            }
            if (num(line, "FQty") <= 0) throw new Failure("产品数量无效：" + str(line, "FItemName"));
            lines.add(line);
        }
        List<byte[]> photos = new ArrayList<>();
        if (img != null) {
            String body = img.trim();
            if (body.startsWith("[")) body = body.substring(1);
            if (body.endsWith("]")) body = body.substring(0, body.length() - 1);
            for (String part : body.split(",")) {
                String base64 = part.trim();
                if (base64.startsWith("\"")) base64 = base64.substring(1);
                if (base64.endsWith("\"")) base64 = base64.substring(0, base64.length() - 1);
                base64 = base64.replace("\\n", "").replace("\\r", "").replace("\\/", "/");
                if (base64.trim().isEmpty()) continue;
                try {
                    photos.add(Base64.getMimeDecoder().decode(base64));
                } catch (IllegalArgumentException e) {
                    throw new Failure("图片数据无效");
                }
            }
        }

        String orderNo = String.format("%s%06d", ORDER_NO_PREFIX, ++mLastOrderNo);
        StringBuilder imgUrl = new StringBuilder();
        for (int i = 0; i < photos.size(); i++) {
            String name = orderNo + "_" + (i + 1) + ".jpg";
            mImages.put(name, photos.get(i));
            imgUrl.append(i > 0 ? "," : "").append(name);
        }
        JsonObject order = new JsonObject();
        order.addProperty("FBillNo", orderNo);
        order.addProperty("FCustID", num(customer, "FCustID"));
        order.addProperty("FCustName", str(customer, "FCustName"));
        order.addProperty("OrderTypeName", orderType);
        order.addProperty("FDate", now());
        order.addProperty("Status", UN_CHECK);
        order.addProperty("FNote", str(p, "FNote"));
        order.addProperty("FSpecialRequest", str(p, "FSpecialRequest"));
        order.addProperty("FReciver", str(p, "FReciver"));
        order.addProperty("FPhone", str(p, "FPhone"));
        order.addProperty("Address", str(p, "Address"));
        order.addProperty("FImgUrl", imgUrl.toString());
        order.add("ItemList", lines);
        mOrders.add(order);
        return ok(orderNo);
    }

    /** The customer's orders, newest first, filtered by status (empty = all) and key, 10 a page. */
    private JsonObject getOrderList(JsonObject p) throws Failure {
        String custId = str(customer(str(p, "CustID")), "FCustID");
        String status = str(p, "Status");
        String key = str(p, "Key").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : mOrders) {
            if (!custId.equals(str(order, "FCustID"))) continue;
            if (!status.isEmpty() && !status.equals(str(order, "Status"))) continue;
            if (!key.isEmpty() && !(str(order, "FBillNo") + "\n" + str(order, "OrderTypeName") + "\n"
                    + str(order, "FNote")).toLowerCase().contains(key)) {
                continue;
            }
            found.add(without(order, "ItemList"));
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "FDate").compareTo(str(a, "FDate"));
            }
        });
        return page(found, num(p, "Page"));
    }

    private JsonObject getOrderDetail(String orderNo) throws Failure {
        JsonObject order = order(orderNo);
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement line : order.getAsJsonArray("ItemList")) lines.add(line.getAsJsonObject());
        return list(lines);
    }

    private JsonObject cancelOrder(String orderNo) throws Failure {
        JsonObject order = order(orderNo);
        if (!UN_CHECK.equals(str(order, "Status"))) {
            throw new Failure("只有待审核的订单可以取消，该订单状态为" + str(order, "Status"));
        }
        mOrders.remove(order);
        for (String name : str(order, "FImgUrl").split(",")) mImages.remove(name);
        return ok("订单已取消");
    }

    /** The customer's bills with an amount still open, 10 a page; each row carries Pages. */
    private JsonObject getBills(JsonObject p) throws Failure {
        String custId = str(customer(str(p, "CustID")), "FCustID");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject bill : mBills) {
            if (custId.equals(str(bill, "FCustID")) && bill.get("FRemainAmount").getAsDouble() > 0) {
                found.add(without(bill, "FCustID"));
            }
        }
        int pages = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        for (JsonObject bill : found) bill.addProperty("Pages", pages);
        return page(found, num(p, "Page"));
    }

    private JsonObject getLogistics(JsonObject p) throws Failure {
        String custId = str(customer(str(p, "CustID")), "FCustID");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : mLogistics) {
            if (custId.equals(str(row, "FCustID"))) found.add(without(row, "FCustID"));
        }
        return page(found, num(p, "Page"));
    }

    // ---- lookups ----

    private JsonObject customer(String custId) throws Failure {
        JsonObject customer = find(mCustomers, "FCustID", custId);
        if (customer == null) throw new Failure("客户不存在：" + custId);
        return customer;
    }

    private String orderType(String name) throws Failure {
        if (find(mOrderTypes, "FName", name) == null) throw new Failure("订单类型不存在：" + name);
        return name;
    }

    private JsonObject order(String orderNo) throws Failure {
        JsonObject order = find(mOrders, "FBillNo", orderNo);
        if (order == null) throw new Failure("订单不存在：" + orderNo);
        return order;
    }

    private static JsonObject find(List<JsonObject> rows, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject row : rows) {
            if (value.equals(str(row, key))) return row;
        }
        return null;
    }

    // ---- JSON helpers ----

    private static JsonObject json(Map<String, String> form, String key) throws Failure {
        String value = form.get(key);
        if (value == null) throw new Failure("缺少参数" + key);
        try {
            return new JsonParser().parse(value).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Failure("参数" + key + "不是有效的JSON");
        }
    }

    private static List<JsonObject> list(JsonObject data, String key) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) rows.add(e.getAsJsonObject());
        return rows;
    }

    /** A field as text; absent or null gives "", and a whole number loses its ".0". */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        if (e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        return e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        String s = str(o, key).trim();
        try {
            return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject without(JsonObject o, String... keys) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) copy.add(e.getKey(), e.getValue());
        for (String key : keys) copy.remove(key);
        return copy;
    }

    private static JsonObject ok(String description) {
        JsonObject result = new JsonObject();
        result.addProperty("State", 0);
        result.addProperty("Description", description);
        return result;
    }

    /** Success with the rows under msg and their number as Count. */
    private static JsonObject list(List<JsonObject> rows) {
        JsonObject result = ok("");
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) array.add(row);
        result.add("msg", array);
        result.addProperty("Count", rows.size());
        return result;
    }

    /** Page n (from 1) of 10 rows; Count is the number of all rows. */
    private static JsonObject page(List<JsonObject> rows, int page) {
        int from = Math.max(page - 1, 0) * PAGE_SIZE;
        List<JsonObject> slice = from >= rows.size() ? new ArrayList<JsonObject>()
                : rows.subList(from, Math.min(from + PAGE_SIZE, rows.size()));
        JsonObject result = list(slice);
        result.addProperty("Count", rows.size());
        return result;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the game's server: HTTPS on 127.0.0.1:443, which api.example and gw.example reach
 * through the hosts file and certificate in stubs/tls. Its state (users, sessions, game data,
 * diamonds, bound accounts, orders, web-shop items, used codes and claimed notices) is kept in
 * memory; its content comes from stubs/standin-data.json. Web-shop (Aghanim) orders stay unpaid
 * unless a test's own call to markPaid pays one.
 */
public class GameServer {
    private static final String API = "/client-api/";

    private static class User {
        final String id;
        String gameData;
        long diamonds;
        final Set<String> redeemCodes = new HashSet<>();
        final JSONArray invalidItems = new JSONArray();
        final JSONArray validItems = new JSONArray();

        User(String id, long diamonds)
        {
            this.id = id;
            this.diamonds = diamonds;
        }
    }

    private static class Order {
        final String id;
        final User user;
        final JSONObject request;
        // created, paid or consumed
        String state = "created";

        Order(String id, User user, JSONObject request)
        {
            this.id = id;
            this.user = user;
            this.request = request;
        }

        boolean isAghanim()
        {
            return "Aghanim".equals(request.getString("channel"));
        }
    }

    private static JSONObject s_Data;
    private static final Map<String, User> s_Users = new HashMap<>();
    private static final Map<String, User> s_DeviceUsers = new HashMap<>();
    private static final Map<String, User> s_Sessions = new HashMap<>();
    private static final Map<String, User> s_Accounts = new HashMap<>();
    private static final Map<String, Order> s_Orders = new LinkedHashMap<>();
    private static final Map<String, Set<String>> s_ClaimedNotices = new HashMap<>();

    /**
     * Starts the server once for the whole JVM, whichever class loader asks.
     */
    public static synchronized void start() throws Exception
    {
        if (System.getProperty("stubs.gameserver.started") != null) return;

        s_Data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/standin-data.json")), StandardCharsets.UTF_8));
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/tls/gameserver.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", GameServer::handle);
        server.start();
        System.setProperty("stubs.gameserver.started", "true");
    }

    /**
     * The web-shop checkout: the player pays the order, and its item waits to be granted.
     */
    public static synchronized void markPaid(String orderId)
    {
        Order order = s_Orders.get(orderId);
        order.state = "paid";
        String[] itemData = order.request.getString("itemData").split(";");
        JSONObject item = new JSONObject();
        item.put("code", itemData[0]);
        item.put("sku", itemData[1]);
        item.put("usdPrice", itemData[2]);
        item.put("orderId", orderId);
        item.put("extra", itemData.length > 3 ? itemData[3] : "");
        order.user.invalidItems.add(item);
    }

    public static synchronized long diamonds(String userId)
    {
        return s_Users.get(userId).diamonds;
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException
    {
        Object answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject request = body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
            Map<String, String> query = new HashMap<>();
            if (exchange.getRequestURI().getRawQuery() != null)
            {
                for (String pair : exchange.getRequestURI().getRawQuery().split("&"))
                {
                    String[] keyValue = pair.split("=", 2);
                    query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
                }
            }
            answer = answer(exchange, exchange.getRequestURI().getPath(), request, query);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = null;
        }
        byte[] bytes = answer == null ? new byte[0] : JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Object answer(HttpExchange exchange, String path, JSONObject request, Map<String, String> query)
    {
        switch (path)
        {
            case "/prod-game-api/client/notice":
                return result(200, notices(query.get("country"), null));
            case API + "rfm/user/notice/list":
                return result(200, notices(null, query.get("userId")));
            case API + "rfm/user/notice/receive":
                return result(200, claimNotice(request.getString("userId"), request.getString("noticeCode")));
            case API + "login/tourist":
                return touristLogin(request.getString("deviceId"));
            case API + "country/ip":
                String country = s_Data.getJSONObject("ipCountry").getString(exchange.getRemoteAddress().getAddress().getHostAddress());
                return country == null ? fail(404, "unknown ip address") : result(200, country);
        }

        User user = s_Sessions.get(exchange.getRequestHeaders().getFirst("X-WRE-TOKEN"));
        if (user == null) return fail(401, "not logged in");

        switch (path)
        {
            case API + "login/bind":
                String account = request.getString("account");
                if (account == null || account.isEmpty()) return fail(400, "no account");
                User owner = s_Accounts.computeIfAbsent(account, key -> user);
                JSONObject bound = new JSONObject();
                bound.put("userId", owner.id);
                bound.put("gameData", owner.gameData);
                return result(200, bound);
            case API + "campaign/list":
                JSONArray campaigns = new JSONArray();
                for (JSONObject campaign : s_Data.getJSONArray("campaigns").toJavaList(JSONObject.class))
                {
                    String tag = request.getString("tag");
                    if (campaign.getJSONArray("countries").contains(request.getString("country"))
                            && campaign.getString("type").equals(request.getString("filter"))
                            && (tag.isEmpty() || tag.equals(campaign.getString("tag")))) campaigns.add(campaign);
                }
                return result(200, campaigns);
            case API + "gameData/upload":
                user.gameData = request.getString("gameData");
                return result(200, null);
            case API + "gameData/request":
                return user.gameData == null ? fail(404, "no game data") : result(200, user.gameData);
            case API + "gameData/delete":
                user.gameData = null;
                return result(200, null);
            case API + "gameData/diamond":
                long diamonds = user.diamonds + request.getIntValue("value");
                if (diamonds < 0) return fail(400, "not enough diamonds");
                user.diamonds = diamonds;
                return result(200, diamonds);
            case API + "giftPack/list":
                JSONArray giftPacks = new JSONArray();
                for (JSONObject giftPack : s_Data.getJSONArray("giftPacks").toJavaList(JSONObject.class))
                {
                    if (giftPack.getString("cfgName").equals(request.getString("cfgName"))
                            && giftPack.getJSONArray("countries").contains(request.getString("country"))
                            && Double.parseDouble(request.getString("balance")) >= giftPack.getDoubleValue("minBalance")) giftPacks.add(giftPack);
                }
                return result(200, giftPacks);
            case API + "redeemCode/use":
                String code = request.getString("code");
                String reward = s_Data.getJSONObject("redeemCodes").getString(code);
                if (reward == null) return fail(404, "unknown redeem code");
                if (!user.redeemCodes.add(code)) return fail(409, "redeem code already used");
                return result(200, reward);
            case API + "aghanim/item/list":
                JSONObject items = new JSONObject();
                items.put("userId", user.id);
                items.put("invalidItemList", user.invalidItems);
                items.put("validItemList", user.validItems);
                return result(200, items);
            case API + "aghanim/item/cost":
                for (int i = 0; i < user.invalidItems.size(); i++)
                {
                    JSONObject item = user.invalidItems.getJSONObject(i);
                    if (item.getString("code").equals(request.getString("instanceId")) && item.getString("orderId").equals(request.getString("orderId")))
                    {
                        user.validItems.add(user.invalidItems.remove(i));
                        return result(200, System.currentTimeMillis());
                    }
                }
                return fail(404, "no such item to grant");
            case API + "aghanim/parameter":
                return result(200, s_Data.getJSONObject("aghanimParameters"));
            case API + "order/create":
                return createOrder(user, request);
            case API + "order/verify":
                return orderState(user, verifyOrder(user, request), "2002", null);
            case API + "order/cost":
                return orderState(user, costOrder(user, request), "2003", request.getString("customInfo"));
            case API + "order/replenish":
                JSONArray orders = new JSONArray();
                for (Order order : s_Orders.values())
                {
                    if (order.user != user || order.isAghanim() || !order.state.equals("paid")) continue;
                    JSONObject entry = new JSONObject();
                    entry.put("orderId", order.id);
                    entry.put("productId", order.request.getString("productId"));
                    entry.put("amountUsd", order.request.getDouble("price"));
                    orders.add(entry);
                }
                // With no paid order the answer carries no data at all.
                return orders.isEmpty() ? new JSONObject() : result(200, orders);
        }
        return null;
    }

    private static JSONObject touristLogin(String deviceId)
    {
        if (deviceId == null || deviceId.isEmpty()) return fail(400, "no device id");
        User user = s_DeviceUsers.computeIfAbsent(deviceId, key -> {
            User created = new User(String.valueOf(100001 + s_Users.size()), s_Data.getLongValue("startDiamonds"));
            s_Users.put(created.id, created);
            return created;
        });
        String token = UUID.randomUUID().toString();
        s_Sessions.put(token, user);
        JSONObject login = new JSONObject();
        login.put("userId", user.id);
        login.put("token", token);
        login.put("loginTime", String.valueOf(System.currentTimeMillis()));
        return result(200, login);
    }

    private static JSONObject createOrder(User user, JSONObject request)
    {
        JSONObject answer = new JSONObject();
        boolean isAghanim = "Aghanim".equals(request.getString("channel"));
        if (!isAghanim && !s_Data.getJSONObject("store").containsKey(request.getString("productId")))
        {
            answer.put("status", "400");
            answer.put("errorCode", "2001");
            return answer;
        }
        Order order = new Order("WO" + (100000 + s_Orders.size()), user, request);
        s_Orders.put(order.id, order);
        JSONObject data = new JSONObject();
        data.put("serialId", order.id);
        data.put("amountUsd", request.getBigDecimal("price"));
        if (isAghanim) data.put("redirectUrl", "https://gw.example/aghanim/checkout/" + order.id);
        answer.put("status", "200");
        answer.put("data", data);
        return answer;
    }

    /**
     * A store purchase pays its order once; a web-shop order is verified once the checkout paid it.
     */
    private static boolean verifyOrder(User user, JSONObject request)
    {
        Order order = s_Orders.get(request.getString("orderId"));
        if (order == null || order.user != user) return false;
        if (order.isAghanim()) return order.state.equals("paid");
        if (!order.state.equals("created") || request.getString("purchaseToken") == null
                || !order.request.getString("productId").equals(request.getString("productId"))) return false;
        order.state = "paid";
        return true;
    }

    private static boolean costOrder(User user, JSONObject request)
    {
        Order order = s_Orders.get(request.getString("orderId"));
        if (order == null || order.user != user || order.isAghanim() || !order.state.equals("paid")
                || !order.request.getString("productId").equals(request.getString("productId"))) return false;
        order.state = "consumed";
        return true;
    }

    private static JSONObject orderState(User user, boolean isOk, String errorCode, String data)
    {
        JSONObject state = new JSONObject();
        state.put("state", isOk ? 1 : 0);
        JSONObject answer = new JSONObject();
        answer.put("data", state);
        if (!isOk)
        {
            answer.put("errorCode", errorCode);
            return answer;
        }
        double payTotal = 0;
        for (Order order : s_Orders.values())
        {
            if (order.user == user && order.state.equals("consumed")) payTotal += order.request.getDoubleValue("price");
        }
        state.put("data", data);
        state.put("payTotal", String.valueOf(payTotal));
        return answer;
    }

    /**
     * The notices for a country (the old list), or all of them with whether the user claimed
     * each (the new list).
     */
    private static JSONArray notices(String country, String userId)
    {
        JSONArray notices = new JSONArray();
        for (JSONObject notice : s_Data.getJSONArray("notices").toJavaList(JSONObject.class))
        {
            if (country != null && !notice.getJSONArray("countries").contains(country.toUpperCase())) continue;
            if (userId != null) notice.put("received", s_ClaimedNotices.getOrDefault(userId, new HashSet<>()).contains(notice.getString("noticeCode")));
            notices.add(notice);
        }
        return notices;
    }

    private static int claimNotice(String userId, String noticeCode)
    {
        if (notices(null, null).stream().noneMatch(notice -> ((JSONObject) notice).getString("noticeCode").equals(noticeCode))) return 404;
        return s_ClaimedNotices.computeIfAbsent(userId, key -> new HashSet<>()).add(noticeCode) ? 200 : 201;
    }

    private static JSONObject result(int code, Object data)
    {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("data", data);
        return result;
    }

    private static JSONObject fail(int code, String message)
    {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("message", message);
        return result;
    }
}

// Stand-in for the pay server: signed orders, records, methods, cashier URL, Google Play post-back (part of the stub server).
package com.ms.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The pay server's part of the stub: signed order creation, order records, the pay methods, a
 * cashier URL per order and the Google Play post-back that marks orders paid.
 */
class Payments {

    private final String baseUrl;
    private final JsonArray methods;
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private volatile String sk;
    private int nextOrder = 1;

    Payments(String baseUrl, String sk, JsonArray methods) {
        this.baseUrl = baseUrl;
        this.sk = sk;
        this.methods = methods;
    }

    void setSk(String sk) {
        this.sk = sk;
    }

    /** data: CreateOrderRequest, sign: {"salt","sign"} → data {"order_id"}; a wrong sign → 401 "bad sign". */
    JsonObject createOrder(JsonObject data, JsonObject sign) {
        String salt = Accounts.str(sign, "salt");
        if (salt == null || !sign(data, salt).equals(Accounts.str(sign, "sign"))) {
            return StubServer.reply(401, "bad sign");
        }
        if (Accounts.isEmpty(Accounts.str(data, "amount"))) {
            return StubServer.reply(1000, "amount required");
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "SO" + (100000 + nextOrder++));
        order.addProperty("uid", Accounts.str(data, "uid"));
        order.addProperty("amount", Accounts.str(data, "amount"));
        order.addProperty("state", "unpaid");
        order.addProperty("create_time", String.valueOf(System.currentTimeMillis()));
        orders.put(order.get("order_id").getAsString(), order);
        JsonObject answer = new JsonObject();
        answer.addProperty("order_id", order.get("order_id").getAsString());
        return StubServer.ok(answer);
    }

    /**
     * The md5 (lowercase hex) of "k=v&..." over the request's fields (nulls left out) plus salt and
     * sk, keys in sorted order: the rule of the SDK's pay Signer and QueryBuilder.
     */
    private String sign(JsonObject data, String salt) {
        @SuppressWarnings("unchecked")
        Map<String, Object> map = new TreeMap<>(new Gson().fromJson(data, Map.class));
        map.values().removeIf(Objects::isNull);
        map.put("salt", salt);
        map.put("sk", sk);
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5(query.toString());
    }

    /** data {"uid", "order_id_list"?} → the user's orders (only those listed, when a list is sent). */
    JsonObject orderRecord(JsonObject data) {
        String uid = Accounts.str(data, "uid");
        JsonArray ids = data.get("order_id_list") instanceof JsonArray ? data.getAsJsonArray("order_id_list") : null;
        JsonArray list = new JsonArray();
        for (JsonObject order : orders.values()) {
            if (Objects.equals(uid, Accounts.str(order, "uid"))
                    && (ids == null || ids.isEmpty() || ids.contains(order.get("order_id")))) {
                list.add(record(order));
            }
        }
        return StubServer.ok(list);
    }

    private static JsonObject record(JsonObject order) {
        JsonObject record = new JsonObject();
        for (String name : new String[]{"order_id", "uid", "amount", "state", "create_time"}) {
            record.add(name, order.get(name));
        }
        return record;
    }

    JsonObject methodList() {
        return StubServer.ok(methods);
    }

    /** data {"order_id","pay_method_id"} → data {"pay_url": "<base>/cashier?order_id=..."}. */
    JsonObject payUrl(JsonObject data) {
        String orderId = Accounts.str(data, "order_id");
        if (!orders.containsKey(orderId)) {
            return StubServer.reply(1004, "no such order");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("pay_url", baseUrl + "/cashier?order_id=" + orderId);
        return StubServer.ok(answer);
    }

    String cashierPage(String orderId) {
        JsonObject order = orders.get(orderId);
        return order == null ? "<html><body>no such order</body></html>"
                : "<html><body>order " + orderId + ", amount " + Accounts.str(order, "amount")
                + ", " + Accounts.str(order, "state") + "</body></html>";
    }

    /**
     * data {"order_list": [{"code", "pay_detail": {"order_id", "developer_payload", ...}, "pay_sign"}]}:
     * each purchase whose developer payload (or order id) names an order pays it. Answers one
     * {"code","order_id"} per purchase, order_id being the purchase's own order id: code 0 paid now,
     * 1 paid before, -1 no such order.
     */
    JsonObject postBack(JsonObject data) {
        JsonArray results = new JsonArray();
        JsonElement list = data.get("order_list");
        for (JsonElement item : list instanceof JsonArray ? list.getAsJsonArray() : new JsonArray()) {
            JsonObject detail = member(item.getAsJsonObject(), "pay_detail", "payDetail");
            String purchaseOrderId = str(detail, "order_id", "orderId");
            String payload = str(detail, "developer_payload", "developerPayload");
            JsonObject order = orders.get(Accounts.isEmpty(payload) ? purchaseOrderId : payload);
            int code = -1;
            if (order != null) {
                code = "paid".equals(Accounts.str(order, "state")) ? 1 : 0;
                order.addProperty("state", "paid");
            }
            JsonObject result = new JsonObject();
            result.addProperty("code", code);
            result.addProperty("order_id", purchaseOrderId);
            results.add(result);
        }
        return StubServer.ok(results);
    }

    // The post-back bean's JSON names are read in snake_case or camelCase.
    private static JsonObject member(JsonObject obj, String snake, String camel) {
        JsonElement value = obj.has(snake) ? obj.get(snake) : obj.get(camel);
        return value instanceof JsonObject ? value.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject obj, String snake, String camel) {
        return obj.has(snake) ? Accounts.str(obj, snake) : Accounts.str(obj, camel);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for the account server: users and the JWTs it answers (part of the stub server).
package com.ms.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The account server's part of the stub: users kept by account name, device or provider token,
 * each login answered with a JWT whose payload holds the User fields (uid, username, email, avatar,
 * from).
 */
class Accounts {

    private static final byte[] JWT_KEY = "stub-jwt-key".getBytes(StandardCharsets.UTF_8);

    /** Users by key ("account:<name>", "device:<id>/<install>", "google:<token>", ...). */
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private int nextUid = 10001;

    JsonObject register(JsonObject data) {
        String account = str(data, "account");
        String password = str(data, "password");
        if (isEmpty(account) || isEmpty(password)) {
            return StubServer.reply(1000, "account and password required");
        }
        if (users.containsKey("account:" + account)) {
            return StubServer.reply(1001, "account already exists");
        }
        JsonObject user = newUser("account:" + account, account, "account");
        if (account.contains("@")) {
            user.addProperty("email", account);
        }
        passwords.put(account, password);
        return tokenAnswer(user);
    }

    JsonObject login(JsonObject data) {
        String account = str(data, "account");
        String password = str(data, "password");
        if (isEmpty(account) || isEmpty(password)) {
            return StubServer.reply(1000, "account and password required");
        }
        if (!password.equals(passwords.get(account))) {
            return StubServer.reply(1002, "wrong account or password");
        }
        return tokenAnswer(users.get("account:" + account));
    }

    /** Finds or creates the guest user of a device id + install id. */
    JsonObject oneClick(JsonObject data) {
        String deviceId = str(data, "device_id");
        String installId = str(data, "install_id");
        if (isEmpty(deviceId) || isEmpty(installId)) {
            return StubServer.reply(1000, "device_id and install_id required");
        }
        String key = "device:" + deviceId + "/" + installId;
        JsonObject user = users.get(key);
        return tokenAnswer(user != null ? user : newUser(key, "guest_" + nextUid, "oneclick"));
    }

    /** Finds or creates the user of a provider's token (google, facebook). */
    JsonObject provider(String from, JsonObject data) {
        String token = str(data, "token");
        if (isEmpty(token)) {
            return StubServer.reply(1000, "token required");
        }
        String key = from + ":" + token;
        JsonObject user = users.get(key);
        return tokenAnswer(user != null ? user : newUser(key, from + "_" + nextUid, from));
    }

    private JsonObject newUser(String key, String username, String from) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", String.valueOf(nextUid++));
        user.addProperty("username", username);
        user.addProperty("email", "");
        user.addProperty("avatar", "");
        user.addProperty("from", from);
        users.put(key, user);
        return user;
    }

    /** data {"token": "<header>.<payload>.<signature>"}, URL-safe Base64 without padding, HS256. */
    private static JsonObject tokenAnswer(JsonObject user) {
        JsonObject payload = user.deepCopy();
        payload.addProperty("iat", System.currentTimeMillis() / 1000);
        String content = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64(payload.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject data = new JsonObject();
        data.addProperty("token", content + "." + b64(hmac(content)));
        return StubServer.ok(data);
    }

    private static byte[] hmac(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(JWT_KEY, "HmacSHA256"));
            return mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** A string member of a JSON object, or null when absent or not a plain value. */
    static String str(JsonObject obj, String name) {
        JsonElement value = obj == null ? null : obj.get(name);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

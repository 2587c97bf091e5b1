// Stand-in for the SDK's servers (config, account, pay, stat, ad config): the stub server's entry and routing.
package com.ms.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's servers (config, account, pay, stat, ad config/token): one HTTP server on a
 * loopback port that keeps users, orders and events in memory for its run. Its data comes from
 * stub-config.json on the class path, in which "${base}" becomes the server's own base URL.
 * Requests are routed by path only, so every host the SDK names reaches it through the host setting.
 */
public class StubServer {

    private final HttpServer http;
    private final String baseUrl;
    private final JsonObject config;
    private final Accounts accounts = new Accounts();
    private final Payments payments;
    private final Ads ads;
    private final List<JsonObject> events = new CopyOnWriteArrayList<>();
    private final List<JsonObject> uploads = new CopyOnWriteArrayList<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        JsonObject data = JsonParser.parseString(readData().replace("${base}", baseUrl)).getAsJsonObject();
        config = data.getAsJsonObject("config");
        payments = new Payments(baseUrl, config.getAsJsonObject("pay").get("pay.sk").getAsString(),
                data.getAsJsonArray("payMethods"));
        ads = new Ads(data.getAsJsonObject("ads"));
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the given loopback port (0 = a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /** e.g. http://127.0.0.1:PORT */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base stat events received, oldest first. */
    public List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    /** The monetize stat uploads received (their data: store, lines), oldest first. */
    public List<JsonObject> uploads() {
        return new ArrayList<>(uploads);
    }

    /** Changes the key order_create checks signatures with; the served pay config keeps its pay.sk. */
    public void setPaySk(String sk) {
        payments.setSk(sk);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean get = "GET".equals(ex.getRequestMethod());
            if (get && path.equals("/dev/stat/v1")) {
                send(ex, 200, "application/json", toArray(events).toString());
            } else if (get && path.equals("/stat/v1/upload")) {
                send(ex, 200, "application/json", toArray(uploads).toString());
            } else if (get && path.equals("/cashier")) {
                send(ex, 200, "text/html", payments.cashierPage(query(ex, "order_id")));
            } else {
                JsonObject body = readBody(ex);
                JsonObject answer = body == null ? reply(400, "bad request") : answer(path, body);
                send(ex, answer == null ? 404 : 200, "application/json",
                        (answer == null ? reply(404, "not found") : answer).toString());
            }
        } finally {
            ex.close();
        }
    }

    /** The answer to a JSON POST, or null for an unknown path. */
    private JsonObject answer(String path, JsonObject body) {
        JsonObject data = body.get("data") instanceof JsonObject ? body.getAsJsonObject("data") : new JsonObject();
        switch (path) {
            case "/dev/config/v1":
                JsonElement module = config.get(Accounts.str(data, "module"));
                return module == null ? reply(1000, "unknown module") : ok(module);
            case "/dev/stat/v1":
                events.add(body);
                return ok(JsonNull.INSTANCE);
            case "/stat/v1/upload":
                uploads.add(data);
                return ok(JsonNull.INSTANCE);
            case "/dev/login/v1":
                return accounts.login(data);
            case "/dev/register/v1":
                return accounts.register(data);
            case "/dev/login/oneclick/v1":
                return accounts.oneClick(data);
            case "/dev/auth/google/v1":
                return accounts.provider("google", data);
            case "/dev/auth/facebook/v1":
                return accounts.provider("facebook", data);
            case "/dev/order_create/v1":
                return payments.createOrder(data, body.getAsJsonObject("sign"));
            case "/dev/order_record/v1":
                return payments.orderRecord(data);
            case "/dev/method_list/v1":
                return payments.methodList();
            case "/dev/pay_url/pw/v1":
                return payments.payUrl(data);
            case "/dev/postback/gp/v1":
                return payments.postBack(data);
            case "/config/v2/app":
                return ads.appConfig(data);
            case "/config/v1/mediation":
                return ads.mediation(data);
            case "/config/v1/token":
                return ads.token(data);
            default:
                return null;
        }
    }

    static JsonObject ok(JsonElement data) {
        JsonObject answer = reply(0, "ok");
        answer.add("data", data);
        return answer;
    }

    static JsonObject reply(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", JsonNull.INSTANCE);
        return answer;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject item : list) {
            array.add(item);
        }
        return array;
    }

    /** The request body as a JSON object, or null when it is not one. */
    private static JsonObject readBody(HttpExchange ex) throws IOException {
        try {
            JsonElement body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            return body.isJsonObject() ? body.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String query(HttpExchange ex, String name) {
        String query = ex.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readData() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-config.json")) {
            if (in == null) {
                throw new IOException("stub-config.json is not on the class path");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

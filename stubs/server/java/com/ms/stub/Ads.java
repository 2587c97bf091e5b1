// Stand-in for the ad config server: app config, mediation items and config tokens (part of the stub server).
package com.ms.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The ad config server's part of the stub: the app config (networks), the ad items of a placement
 * and config tokens, each request signed as md5(token + timestamp + salt).
 */
class Ads {

    private final JsonArray networks = new JsonArray();
    private final JsonObject placements;
    private final Set<String> appTokens = new HashSet<>();
    private int nextToken = 1;

    /**
     * ads: {"networks": [{"networkName","appId","placements"?}], "placements": {"<id>": [AdItem…]}}.
     * Each network's placements also get every ad item naming it, keyed by the item's placementId.
     */
    Ads(JsonObject ads) {
        placements = ads.getAsJsonObject("placements");
        for (JsonElement element : ads.getAsJsonArray("networks")) {
            JsonObject network = element.getAsJsonObject().deepCopy();
            JsonObject own = network.has("placements") ? network.getAsJsonObject("placements") : new JsonObject();
            for (Map.Entry<String, JsonElement> placement : placements.entrySet()) {
                for (JsonElement item : placement.getValue().getAsJsonArray()) {
                    if (network.get("networkName").equals(item.getAsJsonObject().get("adapterName"))) {
                        own.add(item.getAsJsonObject().get("placementId").getAsString(), item);
                    }
                }
            }
            network.add("placements", own);
            networks.add(network);
        }
    }

    /** data {"token"?, "timestamp", "sign"} → data {"token", "networks"}; a known token is kept. */
    JsonObject appConfig(JsonObject data) {
        String token = Accounts.str(data, "token");
        if (!signed(data, token, "monetize_app_config")) {
            return StubServer.reply(401, "bad sign");
        }
        if (!appTokens.contains(token)) {
            token = "app-token-" + nextToken++;
            appTokens.add(token);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.add("networks", networks);
        return StubServer.ok(answer);
    }

    /** data {"token": <placement id>, "timestamp", "sign"} → data {"adItems": [...]}. */
    JsonObject mediation(JsonObject data) {
        String placementId = Accounts.str(data, "token");
        if (!signed(data, placementId, "monetize_config_mediation")) {
            return StubServer.reply(401, "bad sign");
        }
        if (placementId == null || !placements.has(placementId)) {
            return StubServer.reply(1005, "invalid placement");
        }
        JsonObject answer = new JsonObject();
        answer.add("adItems", placements.get(placementId));
        return StubServer.ok(answer);
    }

    /** data {"configKey","appKey","placementId","timestamp","sign"} → data {"token"}. */
    JsonObject token(JsonObject data) {
        if (!signed(data, Accounts.str(data, "appKey"), "monetize_config_token")) {
            return StubServer.reply(401, "bad sign");
        }
        String placementId = Accounts.str(data, "placementId");
        if (placementId == null || !placements.has(placementId)) {
            return StubServer.reply(1005, "invalid placement");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("token", "config-token-" + placementId + "-" + nextToken++);
        return StubServer.ok(answer);
    }

    private static boolean signed(JsonObject data, String token, String salt) {
        String expected = Payments.md5((token == null ? "" : token) + Accounts.str(data, "timestamp") + salt);
        return expected.equals(Accounts.str(data, "sign"));
    }
}

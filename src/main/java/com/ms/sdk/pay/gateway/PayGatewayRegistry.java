/*
 * Maps gateway names to shared PayGateway instances, creating "Google Play" and "PW" when the
 * class loads. getGateway returns null for an empty or unknown name, and getGateways hands out the
 * live map itself rather than a copy.
 */
package com.ms.sdk.pay.gateway;

import com.ms.sdk.account.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PayGatewayRegistry {
    private static Map<String, PayGateway> GATEWAYS = new HashMap<>();

    static {
        GATEWAYS.put("Google Play", new GooglePlayGateway());
        GATEWAYS.put("PW", new WebPayGateway());
    }

    public static PayGateway getGateway(String name) {
        if (StringUtils.isEmpty(name)) {
            return null;
        }

        PayGateway gateway = GATEWAYS.get(name);
        if (gateway == null) {
            // Only reached for names missing from the map, such as ones removed through
            // getGateways; the new instance is cached for later lookups.
            gateway = createGateway(name);
            if (gateway != null) {
                GATEWAYS.put(name, gateway);
            }
        }

        return gateway;
    }

    public static Map<String, PayGateway> getGateways() {
        return GATEWAYS;
    }

    private static PayGateway createGateway(String name) {
        switch (name) {
            case "Google Play":
                return new GooglePlayGateway();
            case "PW":
                return new WebPayGateway();
            default:
                return null;
        }
    }
}

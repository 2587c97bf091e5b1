package com.ms.sdk.pay.signing;

import com.ms.base.net.data.JsonUtil;
import com.ms.base.net.data.SignInfo;
import com.ms.sdk.pay.config.AppConfig;

import java.util.Map;

/**
 * Produces the signature for a request body. The object is round-tripped through JSON into a map,
 * the salt and the configured "pay.sk" value are added, the map is built into a query string, and
 * the MD5 of that string is returned.
 */
public class Signer {

    /**
     * The JSON round trip means that only fields which JsonUtil serializes are covered by the
     * signature.
     */
    public static String sign(final Object obj, final SignInfo signInfo) throws Exception {
        if (signInfo == null) {
            throw new Exception("sign null");
        }
        String json = JsonUtil.toJson(obj);
        Map<String, Object> map = JsonUtil.fromJson(json, Map.class);
        String salt = signInfo.getSalt();
        map.put("salt", salt);

        // Signing is impossible without "pay.sk". The error is thrown as a RuntimeException, which
        // SignedRequestFactory catches.
        String sk = AppConfig.getInstance().get("pay.sk", null);
        if (sk == null) {
            throw new RuntimeException("can not sign pay order");
        }
        map.put("sk", sk);
        String query = QueryBuilder.build(map);
        return Md5Util.md5(query);
    }

}

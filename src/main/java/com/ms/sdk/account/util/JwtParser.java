/*
 * Splits a three-part dotted token and turns its payload segment into a User through JSON. The
 * constructor rejects malformed tokens, and decoding waits until parseUser is called.
 */
package com.ms.sdk.account.util;

import android.util.Base64;

import com.ms.base.debug.Logger;
import com.ms.base.net.data.JsonUtil;
import com.ms.sdk.account.bean.User;

public class JwtParser {

    private final String header;
    private final String payload;
    private final String signature;

    public JwtParser(String token) {
        // The dot is escaped because split takes a regex. "a.b" gives 2 parts and throws, while
        // "a.b.c" gives 3.
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            throw new IllegalArgumentException("illegal jwt token");
        }
        header = parts[0];
        payload = parts[1];
        signature = parts[2];
    }

    // the user is read from the URL-safe Base64 payload; the signature is not checked here
    public User parseUser() {
        // new String uses the platform default charset on the decoded bytes.
        String payloadJson = new String(Base64.decode(payload, Base64.URL_SAFE));
        Logger.debug("JWTHelper", "token:" + payloadJson);
        return JsonUtil.fromJson(payloadJson, User.class);
    }
}

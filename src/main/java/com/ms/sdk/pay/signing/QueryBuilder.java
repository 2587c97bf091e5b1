package com.ms.sdk.pay.signing;

import java.util.Map;
import java.util.TreeMap;

public class QueryBuilder {

    /**
     * "k=v&..." in sorted key order, each value as String.valueOf gives it, nothing URL-encoded.
     */
    public static String build(Map<String, Object> map) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(String.valueOf(entry.getValue()));
        }
        return query.toString();
    }
}

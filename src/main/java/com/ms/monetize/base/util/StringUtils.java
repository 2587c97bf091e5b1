/*
 * Null-safe string helpers: null or zero length counts as empty, and defaultIfEmpty then returns
 * the fallback.
 */
package com.ms.monetize.base.util;

import java.nio.charset.Charset;

public final class StringUtils {
    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static String defaultIfEmpty(String s, String def) {
        return isEmpty(s) ? def : s;
    }
}

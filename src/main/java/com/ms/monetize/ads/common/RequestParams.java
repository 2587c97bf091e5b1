/*
 * Assembles a URL query string that describes the platform, the host app and the SDK. The
 * Builder's setters put values under integer keys, and Builder.build() hands its map to a
 * RequestParams. Calling build() on that object turns each key into a short parameter name,
 * URL-encodes selected values and joins the pairs with '&'.
 */
package com.ms.monetize.ads.common;

import android.util.SparseArray;

import com.ms.monetize.base.app.AppInfo;
import com.ms.monetize.base.debug.Preconditions;
import com.ms.monetize.base.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {
    private static final String TAG = RequestParams.class.getSimpleName();
    private final SparseArray<String> params;

    /**
     * The builder's map is taken by reference, not copied. Setters called on the same Builder
     * afterwards therefore also change what this object builds.
     */
    private RequestParams(Builder builder) {
        this.params = builder.values;
    }

    /**
     * Maps each integer key used by the Builder to its query parameter name. Any other key fails
     * the Preconditions check and yields null.
     */
    private static String keyFor(int key) {
        switch (key) {
            case 100: {
                return "pf";
            }
            case 101: {
                return "pkg";
            }
            case 102: {
                return "ve";
            }
            case 103: {
                return "vc";
            }
            case 104: {
                return "sdk_ve";
            }
            case 105: {
                return "sdk_vc";
            }
            case 106: {
                return "sf";
            }
            default: {
                Preconditions.check(false);
                return null;
            }
        }
    }

    /**
     * Only the package name (101) and version name (102) are URL-encoded, in the default charset.
     * The caller-supplied "from" value (106) and the fixed or numeric values pass through
     * unchanged. An unsupported charset turns the value into an empty string.
     */
    private static String encodeValue(int key, String value) {
        switch (key) {
            case 101:
            case 102: {
                try {
                    return URLEncoder.encode(value, StringUtils.DEFAULT_CHARSET.name());
                } catch (UnsupportedEncodingException e) {
                    return "";
                }
            }
        }
        return value;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * SparseArray keeps its keys sorted, so pairs come out in key order. For example, setFrom("x")
     * then setPlatform() gives "pf=android&sf=x". An empty map returns null rather than an empty
     * string; otherwise the trailing '&' after the last pair is removed below.
     */
    public String build() {
        final int size = params.size();
        if (size == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            int key = params.keyAt(i);
            String value = params.valueAt(i);
            String name = keyFor(key);
            String encodedValue = encodeValue(key, value);
            // key=value pairs joined by '&'
            builder.append(name).append('=').append(encodedValue).append('&');
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Each setter stores one value under a fixed key and returns the builder for chaining. Calling
     * a setter twice overwrites the earlier value.
     */
    public static class Builder {
        private final SparseArray<String> values;

        private Builder() {
            values = new SparseArray<>();
        }

        public Builder setPlatform() {
            values.put(100, "android");
            return this;
        }

        /**
         * A value that StringUtils reports as empty is not stored, so no sf pair is emitted.
         */
        public Builder setFrom(final String from) {
            if (!StringUtils.isEmpty(from)) {
                values.put(106, from);
            }
            return this;
        }

        /**
         * Missing app info is replaced by "unknown", so the pkg pair has a value once this setter
         * is called; setVersionName does the same for ve.
         */
        public Builder setPackageName() {
            values.put(101, StringUtils.defaultIfEmpty(AppInfo.getPackageName(), "unknown"));
            return this;
        }

        public Builder setVersionName() {
            values.put(102, StringUtils.defaultIfEmpty(AppInfo.getVersionName(), "unknown"));
            return this;
        }

        public Builder setVersionCode() {
            values.put(103, String.valueOf(AppInfo.getVersionCode()));
            return this;
        }

        public Builder setSdkVersionName() {
            values.put(104, "2.0.8");
            return this;
        }

        public Builder setSdkVersionCode() {
            values.put(105, String.valueOf(18));
            return this;
        }

        public RequestParams build() {
            return new RequestParams(this);
        }
    }
}

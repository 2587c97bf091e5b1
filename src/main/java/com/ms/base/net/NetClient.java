package com.ms.base.net;

import com.ms.base.debug.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The shared HTTP client: synchronous JSON POSTs over HttpURLConnection.
 *
 * When the system property ms.host.override is set (e.g. http://127.0.0.1:8080), it replaces the
 * scheme, host and port of every URL; path and query are kept.
 */
public class NetClient {

    private static final String TAG = "NetClient";
    private static final int TIMEOUT_MS = 10000;
    private static final NetClient DEFAULT = new NetClient();

    public static NetClient getDefault() {
        return DEFAULT;
    }

    /**
     * Posts jsonBody with Content-Type application/json and the given headers (may be null). Never
     * throws: an I/O failure gives a Response with code -1.
     */
    public Response post(String url, String jsonBody, Map<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(applyHost(url)).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write((jsonBody == null ? "" : jsonBody).getBytes(StandardCharsets.UTF_8));
            out.close();
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new Response(code, read(in));
        } catch (IOException e) {
            Logger.warn(TAG, "post " + url + " failed", e);
            return new Response(-1, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String applyHost(String url) throws IOException {
        String host = System.getProperty("ms.host.override");
        if (host == null || host.isEmpty()) {
            return url;
        }
        return host.replaceAll("/+$", "") + new URL(url).getFile();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}

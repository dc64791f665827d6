// Stand-in for the maker's HTTP client: GET/POST over HttpURLConnection, urls routed through the backend stand-in.
package com.bytedance.article.common.network;

import backend.BackendServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

public class NetworkClient {
    private static final int TIMEOUT_MS = 15000;

    public String get(String url) throws Exception {
        return get(url, null);
    }

    public String get(String url, Map<String, String> headers) throws Exception {
        return request("GET", url, null, headers);
    }

    /** Posts params (may be null) form-encoded. */
    public String post(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
            }
        }
        return request("POST", url, form.toString().getBytes(StandardCharsets.UTF_8),
                Collections.singletonMap("Content-Type", "application/x-www-form-urlencoded"));
    }

    public String post(String url, byte[] body, Map<String, String> headers) throws Exception {
        return request("POST", url, body == null ? new byte[0] : body, headers);
    }

    /** Answers the body of a 2xx response; throws on any other status. */
    private String request(String method, String url, byte[] body, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(BackendServer.resolve(url)).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + method + " " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString(StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}

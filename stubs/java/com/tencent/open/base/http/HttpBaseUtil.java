// Stand-in for the host's open-platform HTTP helper. Requests go to this machine: the scheme and host
// of the given URL are replaced by the setting velnelia.http.base (default http://127.0.0.1:8080),
// keeping path and query. Cookies: the entries of cookieMap plus the session key (skey).
package com.tencent.open.base.http;

import android.content.Context;
import android.os.Bundle;

import com.tencent.open.adapter.CommonDataAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpBaseUtil {

    public static final Map<String, String> cookieMap = new HashMap<>();

    /** Starts a fresh set of cookies for the requests that follow. */
    public static void init(Context context) {
        cookieMap.clear();
    }

    /** Sends the request and returns the response body; a non-2xx answer throws IOException. */
    public static String request(String url, String method, Bundle params) throws IOException {
        URL original = new URL(url);
        String file = original.getFile();
        String base = System.getProperty("velnelia.http.base", "http://127.0.0.1:8080");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + file).openConnection();
        connection.setRequestMethod(method);
        StringBuilder cookies = new StringBuilder();
        String skey = CommonDataAdapter.getInstance().getSkey();
        if (skey != null) {
            cookies.append("skey=").append(skey);
        }
        for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
            if (cookies.length() > 0) {
                cookies.append("; ");
            }
            cookies.append(entry.getKey()).append('=').append(entry.getValue());
        }
        connection.setRequestProperty("Cookie", cookies.toString());
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}

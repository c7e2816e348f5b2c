package com.tt19.fuse.util.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * POST requests off the main thread; the answer reaches the callback on the main thread.
 */
public class UrlHttpUtil {

    private static final int TIMEOUT_MILLIS = 10000;

    /** Posts the parameters as a form; null values are left out. */
    public static void post(String url, Map<String, String> params, CallBackUtil.CallBackString callBack) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        request(url, "application/x-www-form-urlencoded", body.toString(), callBack);
    }

    public static void postJson(String url, String json, CallBackUtil.CallBackString callBack) {
        request(url, "application/json; charset=utf-8", json, callBack);
    }

    private static void request(final String url, final String contentType, final String body,
                                final CallBackUtil.CallBackString callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String text;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MILLIS);
                    connection.setReadTimeout(TIMEOUT_MILLIS);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType);
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    code = connection.getResponseCode();
                    text = code == HttpURLConnection.HTTP_OK ? read(connection.getInputStream()) : connection.getResponseMessage();
                } catch (SocketTimeoutException e) {
                    code = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
                    text = e.toString();
                } catch (IOException e) {
                    code = 0;
                    text = e.toString();
                }
                final int answerCode = code;
                final String answer = text;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answerCode == HttpURLConnection.HTTP_OK) {
                            callBack.onResponse(answer);
                        } else {
                            callBack.onFailure(answerCode, answer);
                        }
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}

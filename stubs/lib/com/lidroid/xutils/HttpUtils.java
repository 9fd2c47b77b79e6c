// Stand-in for xUtils 2 (com.lidroid.xutils, not served): send() really sends the request with HttpURLConnection
// (which honours http.proxyHost/http.proxyPort) on a background thread and reports on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class HttpUtils {
    private static final int TIMEOUT_MS = 15000;

    /**
     * Returns nothing, where xUtils 2's send returns a handler that can cancel the request; the
     * callback gets only onSuccess or onFailure, never onStart or onLoading.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final int[] status = new int[1];
                    final String body = request(method, url, params, status);
                    main.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (status[0] / 100 == 2) {
                                callBack.onSuccess(new ResponseInfo<T>((T) body));
                            } else {
                                callBack.onFailure(new HttpException(status[0], body, null), body);
                            }
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(0, e.toString(), e), e.toString());
                        }
                    });
                }
            }
        }, "xutils-http").start();
    }

    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params, int[] status)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(method.name());
            if (method != HttpRequest.HttpMethod.GET && params != null) {
                byte[] body;
                String type;
                HttpEntity entity = params.getEntity();
                if (entity != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    entity.writeTo(out);
                    body = out.toByteArray();
                    type = entity.getContentType() != null ? entity.getContentType().getValue()
                            : "application/octet-stream";
                } else {
                    String boundary = "----xutils" + Long.toHexString(System.nanoTime());
                    body = multipart(params, boundary);
                    type = "multipart/form-data; boundary=" + boundary;
                }
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", type);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            }
            status[0] = conn.getResponseCode();
            InputStream in = status[0] >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) return "";
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] multipart(RequestParams params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object[] part : params.getBodyParams()) {
            StringBuilder head = new StringBuilder("--").append(boundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(part[0]).append('"');
            if (part[1] instanceof File) {
                File file = (File) part[1];
                head.append("; filename=\"").append(file.getName())
                        .append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                out.write(Files.readAllBytes(file.toPath()));
            } else {
                head.append("\r\n\r\n").append(part[1] == null ? "" : part[1]);
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }
}

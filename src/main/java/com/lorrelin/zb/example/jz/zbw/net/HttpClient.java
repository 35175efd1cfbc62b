/*
 * get and post both go through send, which puts the parameters in the URL query or a form body,
 * queues the request, and reports through HttpResponseHandler. Every outcome, from an unparsable
 * URL to a network error or a failed body read, reaches exactly one handler callback, posted to
 * the main looper. One static OkHttpClient serves all calls.
 */
package com.lorrelin.zb.example.jz.zbw.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends params as a GET query string or a POST form body with OkHttp. The body is read on OkHttp's
 * thread and the result reaches the HttpResponseHandler on the main thread; nothing is thrown.
 */
public class HttpClient {
    private static final OkHttpClient client = new OkHttpClient();

    public static void get(Context context, String url, Map<String, ?> params, HttpResponseHandler handler) {
        send(url, params, false, handler);
    }

    public static void post(Context context, String url, Map<String, ?> params, HttpResponseHandler handler) {
        send(url, params, true, handler);
    }

    private static void send(String url, Map<String, ?> params, boolean post, final HttpResponseHandler handler) {
        // HttpUrl.parse returns null instead of throwing for text that is not an http or https
        // URL; that case fails with a null request.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            fail(handler, null, new IOException("Bad URL: " + url));
            return;
        }
        HttpUrl.Builder query = httpUrl.newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // A null value is sent as an empty string, so {page=null} gives page=; any other value
            // goes through String.valueOf.
            String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
            if (post) {
                form.add(entry.getKey(), value);
            } else {
                query.addQueryParameter(entry.getKey(), value);
            }
        }
        // For POST, the URL keeps only its own query string and the parameters travel in the form
        // body.
        Request.Builder builder = new Request.Builder().url(query.build());
        if (post) {
            builder.post(form.build());
        }
        final Request request = builder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(handler, request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    // The bytes are read here; the main thread only reads them back from memory.
                    final Response read = response.newBuilder()
                            .body(ResponseBody.create(body.contentType(), body.bytes())).build();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendSuccessMessage(read);
                        }
                    });
                } catch (IOException e) {
                    // No status check is made: a 404 or 500 response still goes to
                    // sendSuccessMessage, and only I/O errors while reading the body land here.
                    fail(handler, request, e);
                }
            }
        });
    }

    private static void fail(final HttpResponseHandler handler, final Request request, final IOException e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.sendFailureMessage(request, e);
            }
        });
    }
}

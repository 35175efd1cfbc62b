/*
 * Base callback for OkHttp results that runs its hooks on the thread that created it when that
 * thread has a Looper. The sending side packs a success or failure into a Message carrying an
 * Object array, and handleMessage unpacks it by fixed index. With a Handler the message is queued
 * to the creating thread; without one it is handled right away on the sending thread. Subclasses
 * override one onSuccess overload and onFailure; the three onSuccess overloads chain from most to
 * least detailed, ending in an empty body.
 */
package com.lorrelin.zb.example.jz.zbw.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class HttpResponseHandler {
    protected static final int SUCCESS_MESSAGE = 0;
    protected static final int FAILURE_MESSAGE = 1;
    private Handler handler;

    public HttpResponseHandler() {
        // The no-argument Handler constructor binds to the current thread's Looper and cannot be
        // used without one, hence the check.
        if (Looper.myLooper() != null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    HttpResponseHandler.this.handleMessage(msg);
                }
            };
        }
    }

    public void onSuccess(String content) {

    }

    public void onSuccess(int statusCode, String content) {
        onSuccess(content);
    }

    /**
     * Default chain: this drops headers, the two-argument form drops the status code, so
     * overriding any one level still receives the call.
     */
    public void onSuccess(int statusCode, Headers headers, String content) {
        onSuccess(statusCode, content);
    }

    public void onFailure(Request request, IOException e) {

    }

    protected void sendSuccessMessage(Response response) {
        try {
            // The whole body is read here, on the sending thread, before posting. If the read
            // throws, the error is printed and handed to onFailure instead.
            sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[]{
                    response.code(), response.headers(), response.body().string()}));
        } catch (IOException e) {
            e.printStackTrace();
            sendFailureMessage(response.request(), e);
        }
    }

    protected void sendFailureMessage(Request request, IOException e) {
        // The array holds the exception at index 0 and the request at index 1; handleMessage reads
        // them in that order.
        sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{e, request}));
    }

    protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
        onSuccess(statusCode, headers, responseString);
    }

    protected void handleFailureMessage(Request request, IOException e) {
        onFailure(request, e);
    }

    protected void handleMessage(Message msg) {
        Object[] response;
        switch (msg.what) {
            case SUCCESS_MESSAGE:
                response = (Object[]) msg.obj;
                // Index order matches sendSuccessMessage: code, headers, body text.
                handleSuccessMessage((Integer) response[0], (Headers) response[1], (String) response[2]);
                break;
            case FAILURE_MESSAGE:
                response = (Object[]) msg.obj;
                handleFailureMessage((Request) response[1], (IOException) response[0]);
                break;
            default:
                break;
        }
    }

    protected void sendMessage(Message msg) {
        // With no Looper at construction, the hooks run synchronously on whatever thread sent the
        // result.
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            handleMessage(msg);
        }
    }

    protected Message obtainMessage(int responseMessage, Object response) {
        Message msg;
        if (handler != null) {
            // Taken from the Handler so the message is already targeted at it; the else branch
            // builds an untargeted pooled message for direct handling.
            msg = this.handler.obtainMessage(responseMessage, response);
        } else {
            msg = Message.obtain();
            msg.what = responseMessage;
            msg.obj = response;
        }
        return msg;
    }
}

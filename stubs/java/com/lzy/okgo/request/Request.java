/*
 * Stand-in for OkGo 3's request classes (see com.lzy.okgo.OkGo): builds an OkHttp request from the
 * url, headers and params, runs it on OkGo's client and delivers the string body on the main thread.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final HttpParams params = new HttpParams();

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        if (params != null) this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, long value) {
        params.put(key, value);
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder method(okhttp3.Request.Builder builder);

    /**
     * Only OkGo's common headers are merged here. OkGo itself also adds its common params to every
     * request, and this stub does not.
     */
    protected okhttp3.Request buildRequest() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag);
        HttpHeaders all = new HttpHeaders();
        all.putAll(OkGo.getInstance().getCommonHeaders());
        all.putAll(headers);
        for (Map.Entry<String, String> header : all.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return method(builder).build();
    }

    protected HttpUrl urlWithParams() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build();
    }

    /** The synchronous call: runs on the calling thread. */
    public okhttp3.Response execute() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(buildRequest()).execute();
    }

    /**
     * Unlike OkGo, which calls the callback's onStart before the request goes out, this stub never
     * calls onStart. It only calls onSuccess or onError, then onFinish.
     */
    public void execute(final StringCallback callback) {
        final okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            deliver(callback, new com.lzy.okgo.model.Response<String>(null, null, e), false);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            private int retried;

            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && retried++ < OkGo.getInstance().getRetryCount()) {
                    call.clone().enqueue(this);
                    return;
                }
                deliver(callback, new com.lzy.okgo.model.Response<String>(null, null, e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                String body = null;
                Throwable error = null;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    error = e;
                }
                if (error == null && !response.isSuccessful()) {
                    error = new IOException("HTTP " + response.code() + " " + response.message());
                }
                deliver(callback, new com.lzy.okgo.model.Response<>(body, response, error), error == null);
            }
        });
    }

    private static void deliver(final StringCallback callback, final com.lzy.okgo.model.Response<String> response,
                                final boolean success) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}

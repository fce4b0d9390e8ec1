/* Stand-in for OkGo 3's PutRequest (see com.lzy.okgo.OkGo). */
package com.lzy.okgo.request;

public class PutRequest<T> extends BodyRequest<T, PutRequest<T>> {

    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder method(okhttp3.Request.Builder builder) {
        return builder.put(body());
    }
}

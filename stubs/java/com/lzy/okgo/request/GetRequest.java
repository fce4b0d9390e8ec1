/* Stand-in for OkGo 3's GetRequest (see com.lzy.okgo.OkGo): params go into the query. */
package com.lzy.okgo.request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder method(okhttp3.Request.Builder builder) {
        return builder.url(urlWithParams()).get();
    }
}

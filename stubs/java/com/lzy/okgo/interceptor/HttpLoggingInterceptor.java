/* Stand-in for OkGo 3's HttpLoggingInterceptor (see com.lzy.okgo.OkGo): logs each exchange at the chosen level. */
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {NONE, BASIC, HEADERS, BODY}

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) return chain.proceed(request);
        logger.log(colorLevel, "--> " + request.method() + " " + request.url()
                + (printLevel == Level.BASIC ? "" : "\n" + request.headers()));
        Response response = chain.proceed(request);
        // At BODY only the response body is logged here; OkGo's own interceptor also logs a
        // plain-text request body.
        String body = printLevel == Level.BODY ? "\n" + response.peekBody(Long.MAX_VALUE).string() : "";
        logger.log(colorLevel, "<-- " + response.code() + " " + request.url() + body);
        return response;
    }
}

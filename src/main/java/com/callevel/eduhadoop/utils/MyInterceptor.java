/*
 * OkHttp interceptor that can redirect a call and can block it before it goes out. When the
 * edu.api system property is set, the request keeps its path and query but takes that property's
 * scheme, host and port. When the URL contains a shieldUrls path, a blocking OkGo GET fetches a
 * flag first. If that flag's JSON field data is true, the call aborts with an IOException.
 */
package com.callevel.eduhadoop.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class MyInterceptor implements Interceptor {

    /**
     * Matched by substring against the full URL string, so a query string or any host still
     * matches.
     */
    private String[] shieldUrls = new String[]{
            "/systemapi/sys/notice/getSysNoticeList"
            , "/systemapi/app/sys/getHomeNewsList/5"
            ,"/systemapi/message/msgIndexInfo"
    };

    @Override
    public Response intercept(Chain chain) throws IOException {
        String url = chain.request().url().toString();
        Request request = chain.request();
        HttpUrl api = System.getProperty("edu.api") == null ? null : HttpUrl.get(System.getProperty("edu.api"));
        if (api != null) {
            request = request.newBuilder().url(request.url().newBuilder().scheme(api.scheme()).host(api.host()).port(api.port()).build()).build();
        }

        // The check uses the URL captured before the rewrite, so the host override does not change
        // which requests are screened.
        if (this.isUrlInShiledlUrls(url)) {
            Response flagResponse = refreFlag();
            boolean shielded = false;
            try {
                JSONObject data = resultResponse(flagResponse);

                // An empty or unparsable body, or a missing "data" field, is caught here and
                // leaves shielded false, so the call proceeds.
                shielded = data.getBoolean("data");
                LogUtils.e("获取是否要屏蔽的标识" + shielded);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                flagResponse.close();
            }
            if (shielded) {
                throw new IOException("Canceled");
            }

        }
        return chain.proceed(request);
    }

    private boolean isUrlInShiledlUrls(String url) {
        if (shieldUrls == null) {
            return false;
        }

        for (String mUrl : shieldUrls) {
            if (url.contains(mUrl)) {
                return true;
            }
        }
        return false;
    }

    private Response refreFlag() throws IOException {
        return getShieldFlag();
    }

    public Response getShieldFlag() throws IOException {
        // 获取是否要屏蔽的标志
        return OkGo.<String>get("https://api.example/systemapi/sys/sms/getShieldFlag").tag(this).execute();
    }

    public JSONObject resultResponse(Response response) {

        try {
            ResponseBody body = response.body();
            long contentLength = body.contentLength();
            BufferedSource source = body.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            // contentLength is -1 when the length is unknown, so only a declared zero-length body
            // returns null without parsing. Reading from a clone leaves the buffered body itself
            // unread.
            if (contentLength != 0) {
                Charset charset = IOUtils.UTF8;
                String result = buffer.clone().readString(charset);
                return JSON.parseObject(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

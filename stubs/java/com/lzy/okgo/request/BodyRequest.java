/* Stand-in for OkGo 3's BodyRequest (see com.lzy.okgo.OkGo): a json body, a form, or a multipart form with files. */
package com.lzy.okgo.request;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private String json;

    protected BodyRequest(String url) {
        super(url);
    }

    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    public R upJson(org.json.JSONObject json) {
        return upJson(json.toString());
    }

    public R upJson(org.json.JSONArray json) {
        return upJson(json.toString());
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    public R addFileParams(String key, List<File> files) {
        params.putFileParams(key, files);
        return (R) this;
    }

    protected RequestBody body() {
        if (json != null) return RequestBody.create(JSON, json);
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        for (Map.Entry<String, List<File>> files : params.fileParamsMap.entrySet()) {
            for (File file : files.getValue()) {
                // Every file part is sent as application/octet-stream in this stub, unlike OkGo,
                // which guesses each file's content type from its name.
                multipart.addFormDataPart(files.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        return multipart.build();
    }
}

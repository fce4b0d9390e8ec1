/* Stand-in for OkGo 3's HttpParams (see com.lzy.okgo.OkGo): url parameters and file parameters. */
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {

    /**
     * Each key holds one string here, unlike OkGo, whose urlParamsMap keeps a list of values for
     * each key; a repeated put replaces the value.
     */
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) urlParamsMap.put(key, value);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        List<File> files = new ArrayList<>();
        files.add(file);
        putFileParams(key, files);
    }

    public void putFileParams(String key, List<File> files) {
        if (key == null || files == null) return;
        List<File> list = fileParamsMap.get(key);
        if (list == null) fileParamsMap.put(key, list = new ArrayList<>());
        list.addAll(files);
    }

    public void put(Map<String, String> params) {
        for (String key : params.keySet()) put(key, params.get(key));
    }

    public void put(HttpParams params) {
        urlParamsMap.putAll(params.urlParamsMap);
        for (String key : params.fileParamsMap.keySet()) putFileParams(key, params.fileParamsMap.get(key));
    }

    @Override
    public String toString() {
        return urlParamsMap.toString() + (fileParamsMap.isEmpty() ? "" : " " + fileParamsMap);
    }
}

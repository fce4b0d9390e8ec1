/*
 * Base activity that sends HTTP requests through OkGo with the user's token and routes each reply
 * back to the subclass. Each helper builds a GET, POST, PUT or DELETE and adds the token stored in
 * SPUtils as the API-User-Token header. It then hands over a CallBack that carries the caller's
 * where code, so the subclass can tell replies apart in onSuccess or onFail. CallBack parses the
 * body as JSON and closes the shared progressDialog. It drops the reply once onDestroy has set
 * isDestory. Subclasses call showCustomDialog before a request if they want a spinner, and the
 * callback dismisses it.
 */
package com.callevel.eduhadoop.parents.activity.publics;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.utils.Utils;
import com.githang.statusbar.StatusBarCompat;
import com.luck.picture.lib.dialog.PictureDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetWorkActivity2 extends BaseActivity {
    /**
     * Set in onDestroy and checked first in both CallBack methods, so replies that arrive later
     * reach neither the subclass nor the dialog.
     */
    private boolean isDestory;
    /**
     * Shared spinner, created in onCreate and again on demand in showCustomDialog if it is null.
     * Every reply closes it if it is showing.
     */
    public PictureDialog progressDialog;

    public void showCustomDialog() {
        if (progressDialog == null)
            progressDialog = new PictureDialog(this);
        progressDialog.show();
    }

    public void dissmissCustomDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * 网络请求成功
     */
    public abstract void onSuccess(JSONObject jsonObject, int where);


    /**
     * 网络请求失败
     */
    public abstract void onFail(int where);

    /**
     * The base URL is put in front of url, so url is a path. The token is read from SPUtils on
     * each call, so a changed token applies to the next request.
     */
    public void HttpGet(String url, int where) {
        OkGo.<String>get("https://school-api.example" + url)
                .tag(this)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new CallBack(where));
    }

    /**
     * paramss must not be null, because it is logged with toString after the request is queued.
     */
    public void HttpGet(String url, HttpParams paramss, int where) {
        OkGo.<String>get("https://school-api.example" + url)
                .tag(this)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params(paramss)
                .execute(new CallBack(where));
        LogUtils.e("YSF请求参数" + paramss.toString());
    }

    /**
     * A null file list shows a toast and sends nothing. The files are sent under the single form
     * key file next to paramss.
     */
    public void httpPostFile(String url, ArrayList<File> files, HttpParams paramss, int where) {
        if (files == null) {
            ToastUtils.showShort("参数为空");
            return;
        }
        OkGo.<String>post("https://school-api.example" + url)
                .tag(this)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params(paramss)
                .addFileParams("file", files)
                .execute(new CallBack(where));
        LogUtils.e("YSF请求参数" + paramss.toString());
    }

    /**
     * The request is tagged with the given string instead of the activity. CallBack copies that
     * tag into the reply JSON under the key tag, so the subclass can read it back.
     */
    public void HttpGet(String url, HttpParams paramss, int where,String tag) {
        OkGo.<String>get("https://school-api.example" + url)
                .tag(tag)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params(paramss)
                .execute(new CallBack(where));
        LogUtils.e("YSF请求参数" + paramss.toString());
    }

    public void HttpPost(String url, HttpParams paramss, int where) {
        OkGo.<String>post("https://school-api.example" + url)
                .tag(this)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params(paramss)
                .execute(new CallBack(where));
        LogUtils.e("YSF请求参数" + paramss.toString());
    }

    /**
     * The JSON array is sent as the request body.
     */
    public void Delete(String url, JSONArray paramss, int where) {
        OkGo.<String>delete("https://school-api.example" + url)
                .tag(this)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .upJson(paramss)
                .execute(new CallBack(where));

    }

    public void HttpPostJson(String url, JSONObject paramss, int where) {
        // A null object sends nothing, so neither onSuccess nor onFail is called.
        if (paramss == null) return;
        OkGo.<String>post("https://school-api.example" + url)
                .tag(this)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .upJson(paramss.toString())
                .execute(new CallBack(where));
    }


    public void HttpPostJson(String url, String body, int where) {
        // A null body sends nothing and no callback fires.
        if (body == null) return;
        OkGo.<String>post("https://school-api.example" + url)
                .tag(this)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .upJson(body)
                .execute(new CallBack(where));
    }


    public void HttpPostFile(String url, List<File> file, int where) {
        if (file == null) return;
        // url is used as given, without the base prefix, so callers pass a full address.
        OkGo.<String>post(url)
                .tag(this)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .addFileParams("file", file)
                .execute(new CallBack(where));
    }

    public void httpPut(String url, HttpParams paramss, int where) {
        OkGo.<String>put("https://school-api.example" + url)
                .tag(this)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params(paramss)
                .execute(new CallBack(where));
        LogUtils.e("YSF请求参数" + paramss.toString());
    }

    /**
     * body is sent as the JSON payload of a PUT.
     */
    public void Httpputjson(String url, String body, int where) {
        OkGo.<String>put("https://school-api.example" + url)
                .tag(this)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .upJson(body)
                .execute(new CallBack(where));
    }


    public void httpdelete(String url, int where) {
        OkGo.<String>delete("https://school-api.example" + url)
                .tag(this)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new CallBack(where));

    }

    /**
     * The parameters go as form fields with an explicit Content-Type header. paramss must not be
     * null because of the log line after the request.
     */
    public void httpdelete(String url, HttpParams paramss, int where) {
        OkGo.<String>delete("https://school-api.example" + url)
                .tag(this)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .headers("Content-Type", "form-data")
                .params(paramss)
                .execute(new CallBack(where));
        LogUtils.e("YSF请求参数" + paramss.toString());
    }

    public void httpdelete(String url, JSONObject paramss, int where) {
        OkGo.<String>delete("https://school-api.example" + url)
                .tag(this)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .upJson(paramss)
                .execute(new CallBack(where));
    }

    /**
     * Carries the where code from the request to onSuccess or onFail of the enclosing activity.
     */
    private class CallBack extends StringCallback {
        private int where;

        public CallBack(int where) {
            this.where = where;
        }

        @Override
        public void onSuccess(Response<String> response) {
            // A reply after onDestroy is dropped, with no callback and no change to the dialog.
            if (isDestory) return;
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            String body = response.body();
            // An empty body counts as a failure. A body that is not a JSON object also ends in
            // onFail, through the JSONException.
            if (!TextUtils.isEmpty(body)) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // Adds the request tag to the parsed object under the key tag before delivery.
                    // A body that already had a tag field has it replaced.
                    jsonObject.put("tag", response.getRawResponse().request().tag());
                    NetWorkActivity2.this.onSuccess(jsonObject, where);
                } catch (JSONException e) {
                    e.printStackTrace();
                    NetWorkActivity2.this.onFail(where);
                }
            } else {
                NetWorkActivity2.this.onFail(where);
            }
        }

        @Override
        public void onError(Response<String> response) {
            if (isDestory) return;
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // The error response goes to Utils.OkGoError before the subclass is told through
            // onFail.
            Utils.OkGoError(response);
            NetWorkActivity2.this.onFail(where);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created from mContext, so the dialog is ready before any request.
        progressDialog = new PictureDialog(mContext);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy, so any pending CallBack returns early from now on.
        isDestory = true;
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The dialog is cancelled and released. A later showCustomDialog would build a new
            // one.
            progressDialog.cancel();
            progressDialog = null;
        }
    }


}

/*
 * Shows school information either in a WebView or as plain text in tvContent, depending on the
 * intent's "type" extra. With type 2, getData fetches the school record for the intent's "id" with
 * the stored token and parses it into SchoolInfoBean. setUiData then loads a bundled Quill page
 * and injects the introduction once that page has finished loading. With type 1, the intent's
 * "content" is shown as text, or a fixed web page is loaded when content is empty. MyWebViewClient
 * keeps http and https links inside the WebView, and the back key walks the WebView history before
 * leaving the screen.
 */
package com.callevel.eduhadoop.parents.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolInfoActivity extends BaseActivity implements View.OnClickListener {


    private WebView web;
    /**
     * Defaults to 1 when the extra is absent; 1 shows the about view, 2 loads school info, and any
     * other value leaves both views untouched.
     */
    private int type;
    private ProgressDialog progressDialog;
    /**
     * Student id appended as the last path segment of the getData request.
     */
    private String id;
    private String url;
    /**
     * Assigned only from a successful getData response; setUiData and its page-finished callback
     * read it.
     */
    private SchoolInfoBean bean;
    private TextView tvContent;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_info);
        // Read before inits because inits chooses between text and WebView based on content.
        content = getIntent().getStringExtra("content");
        url = getIntent().getStringExtra("url");
        inits();
        event();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void inits() {
        web = findViewById(R.id.web);
        tvContent = findViewById(R.id.tvContent);
        type = getIntent().getIntExtra("type", 1);
        id = getIntent().getStringExtra("id");
        progressDialog = new ProgressDialog(this);
        WebSettings settings = web.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // JavaScript must be on for the setBody call made in setUiData and for page scripts to
        // reach WebInterface.
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.supportMultipleWindows();
        settings.setAllowContentAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        web.addJavascriptInterface(new WebInterface(), "webInterface");
        // This client serves type 1; setUiData later replaces it with a subclass that also injects
        // the introduction.
        web.setWebViewClient(new MyWebViewClient());
        if (type == 2) {
            getData();
        } else if (type == 1) {
            setTitle("关于我们");
            // When Utils.isEmpty reports content as present, the WebView is hidden and the text
            // shown instead, so no page is loaded.
            if (!Utils.isEmpty(content)) {
                web.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(content);
            } else {
                web.loadUrl("http://www.baidu.com");
            }
        }

    }

    /**
     * 在这个方法里面可以进行交互
     */
    public class WebInterface {
        @JavascriptInterface
        public void sendMsg(String msg) {
            ToastUtils.showShort(msg);
            LogUtils.e(msg);
        }
    }

    private void getData() {
        // Both onSuccess and onError dismiss this dialog.
        progressDialog.show();
        OkGo.<String>get("https://api.example/userapi/schoolInfo/getSchoolInfoByStudentId/" + id)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        if (response.body() != null) {
                            try {
                                // A body that is not valid JSON goes to the catch and shows a
                                // server-error toast; a response NetUtils.isOk rejects, or data
                                // that Gson maps to null, changes nothing here beyond the
                                // dismissed dialog.
                                JSONObject obj = new JSONObject(response.body());
                                if (NetUtils.isOk(obj)) {
                                    bean = Utils.getGson().fromJson(obj.optString("data"), SchoolInfoBean.class);
                                    if (bean != null) {
                                        setUiData();

                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showShort("服务器异常");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        progressDialog.dismiss();
                        Utils.OkGoError(response);
                        super.onError(response);
                    }
                });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清空缓存
        web.clearCache(true);
        // Releases the WebView; web must not be used after this call.
        web.destroy();
    }

    /**
     * 设置ui数据
     */
    private void setUiData() {
        setTitle(bean.getName());
        // loadUrl returns before the page loads, so the client set on the next statement is the
        // one that receives onPageFinished.
        web.loadUrl("file:///android_asset/quill/index.html");
        web.setWebViewClient(new MyWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 以转义后的字符串字面量传入，避免内容中的引号破坏脚本；evaluateJavascript 不做 URL 解码
                web.evaluateJavascript("setBody(" + JSONObject.quote(bean.getIntroduce()) + ")", null);
            }
        });
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null URL returns false so the WebView applies its default handling.
            if (url == null) return false;
            // Loading http and https links in this same view adds them to its history, which
            // onKeyDown uses for back navigation; returning true stops a second load.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
                return true;
            } else {
                // Other schemes go to any app that handles ACTION_VIEW; if startActivity throws,
                // the exception is dropped and the WebView still does not load the URL.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            }
        }
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key pops WebView history first; only with no history left does the default
        // handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
            web.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
            }
        }
    }


    /**
     * Gson target for the response's data object; only name and introduce are read in this class.
     */
    private class SchoolInfoBean {

        private String uid;
        private String introduce;
        private String name;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

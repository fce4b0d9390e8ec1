/*
 * Shows a web payment page and passes the order details into it. onCreate reads the order fields
 * from the intent; event then sets up the WebView, registers PactInterface as "pact" and loads the
 * fixed payment URL. MyWebViewClient records each page that starts loading in pageUrl, and once
 * the payment URL finishes loading it calls the page's Initdata function with the order fields.
 * The page answers through the bridge: finishPay posts a WxPayBean on EventBus, finish closes the
 * activity and getToken returns the stored token, with finishPay and getToken acting only while
 * pageUrl starts with the payment URL.
 */
package com.callevel.eduhadoop.activity.publics;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.callevel.eduhadoop.R;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.entity.WxPayBean;

import org.greenrobot.eventbus.EventBus;

/**
 *支付
 */
public class PayWebActivity extends BaseActivity {

    private String orderId;
    private String schoolId;
    private String token;
    private String type;
    private int payType;
    private int flag;

    private WebView webView;

    /**
     * The exact URL that onPageFinished compares against, and the prefix that isPayPage checks.
     */
    private String url = "https://edu.example/wxpay/index.html";
    // the page now shown; only the payment page itself may use the bridge
    private volatile String pageUrl;

    private LinearLayout llWeb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_web);
        orderId = getIntent().getStringExtra("orderId");
        schoolId = getIntent().getStringExtra("schoolId");
        token = getIntent().getStringExtra("token");
        type = getIntent().getStringExtra("type");
        payType = getIntent().getIntExtra("payType",1);
        flag = getIntent().getIntExtra("flag",0);
        init();
        event();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        llWeb = findViewById(R.id.ll);
        webView = findViewById(R.id.web);
    }

    private void event() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setNeedInitialFocus(true);

        // The bridge is registered before loadUrl, so the page's scripts can reach "pact" from the
        // first load.
        webView.addJavascriptInterface(new PactInterface(), "pact");

        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);  //本地存储
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        LogUtils.e("YSF加载的链接"+url);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes all cookies when the activity closes, so the next payment session starts without
        // them; sync writes the removal to storage.
        CookieSyncManager.createInstance(mContext);
        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // The clients are detached before destroy, so no further callbacks arrive for this
        // activity.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        webView.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always closes the activity; it does not step back through web history.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            doBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void doBack() {
        finishT();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links stay in the WebView because this returns false; any other
            // scheme goes to the system as an ACTION_VIEW intent, with a toast when no app can
            // open it.
            if (url.startsWith("http:") || url.startsWith("https:") ) {

                return false;
            }

            // Otherwise allow the OS to handle it
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showShort("未安装相应的应用");
            }
            LogUtils.e("YSF加载的地址的shouldOverrideUrlLoading：" + url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.e("YSF加载的地址Finished:"+url);
            // Only the exact payment URL triggers Initdata; a URL with a query or fragment added
            // does not.
            if(url.equals(PayWebActivity.this.url)){
                // The values are joined unquoted into the call, with a literal 123 in the fourth
                // slot; for example, orderId 9, schoolId 4, type 1, flag 0 and payType 1 give
                // Initdata(9,4,1,123,0,1).
                String data = "javascript:Initdata("+orderId+","+schoolId+","+type+",123,"+flag+","+payType+")";
                webView.loadUrl(data);
                LogUtils.e("YSF调用了"+data);
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // URLs starting with "weixin" return before pageUrl is updated and before super runs.
            if(url.startsWith("weixin")){
                return;
            }
            // Recorded when a page starts, so the bridge checks see the page that is loading now.
            pageUrl = url;
            super.onPageStarted(view, url, favicon);
            LogUtils.e("YSF加载的地址Started:"+url);
        }
    }


    public class PactInterface {
        /**
         * 给前端的方法
         */
        @android.webkit.JavascriptInterface
        public void finishPay(String msg) {
            if (!isPayPage()) {
                return;
            }
            LogUtils.e("YSFweb","返回的内容:finishPay"+msg);
            EventBus.getDefault().post(new WxPayBean(msg));
        }
        @android.webkit.JavascriptInterface
        public void finish() {
            LogUtils.e("YSFweb","返回的内容:finish");
            // JavascriptInterface methods run on a WebView background thread, so closing the
            // activity is posted back to the UI thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    PayWebActivity.this.finish();
                }
            });
        }
        @android.webkit.JavascriptInterface
        public void toast(String msg) {
            ToastUtils.showShort(msg);
            LogUtils.e("YSFweb","返回的内容"+msg);
        }


        @android.webkit.JavascriptInterface
        public String getToken() {
            // Returns the token saved under "token" in SharedPreferences, but only on the payment
            // page; any other page gets null.
            return isPayPage() ? SPUtils.getInstance().getString("token") : null;
        }

        private boolean isPayPage() {
            // The volatile field is read once, because bridge calls come from a different thread
            // than the client callbacks that write it; the null test and the prefix test then see
            // the same value.
            String page = pageUrl;
            // A prefix match, so the payment URL with a query or fragment added still counts.
            return page != null && page.startsWith(url);
        }
    }




}

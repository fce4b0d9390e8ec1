/*
 * Shows a web page whose URL and title come from the intent. init loads the URL into a WebView
 * with a plain WebViewClient, so links open inside it. The back key and the back icon both go
 * through doBack. With onceFinish set, that closes the activity at once; otherwise it steps back
 * through web history first. All cookies are removed when the activity is destroyed.
 */
package com.callevel.eduhadoop.activity.publics;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.LogUtils;
import com.callevel.eduhadoop.R;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.utils.Utils;

/**
 *加载网页
 */
public class WebActivity2 extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private String title;
    private String url;

    private boolean onceFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web2);
        // Defaults to false, so back navigation walks web history unless the caller asks
        // otherwise.
        onceFinish = getIntent().getBooleanExtra("onceFinish",false);
        init();
        event();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        webView = findViewById(R.id.web);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        LogUtils.e("YSF链接"+url);
        // A title of "链接" is replaced with a single space before it is shown.
        if("链接".equals(title)){
            title = " ";
        }
        if(!Utils.isEmpty(title)){
            setTitle(title);
        }
        findViewById(R.id.ivBack).setOnClickListener(this);

        webView.loadUrl(url);
        // A plain WebViewClient keeps link clicks inside this WebView instead of passing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());


    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onDestroy() {
        super.onDestroy();
        CookieSyncManager.createInstance(mContext);
        CookieManager cm = CookieManager.getInstance();
        // removeAllCookies needs API 21, which is why the method carries @RequiresApi; the null
        // argument means no completion callback.
        cm.removeAllCookies(null);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            doBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setFd() {
    }

    private void event() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                doBack();
                break;
        }
    }

    private void doBack() {
        // With onceFinish, one back press closes the activity with finish() and skips web history.
        if(onceFinish){
            finish();
        }else{
            // Steps back one web page while history remains; finishT runs only once the first page
            // is reached.
            if(webView.canGoBack()){
                webView.goBack();
            }else{
                finishT();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

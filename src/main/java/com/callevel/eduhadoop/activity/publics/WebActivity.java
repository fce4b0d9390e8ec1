/*
 * Loads a URL from intent extras in a WebView with JavaScript and DOM storage on. The back key and
 * the back icon both go through doBack, where the onceFinish extra decides whether back walks the
 * page history or closes at once. onDestroy destroys the WebView.
 */
package com.callevel.eduhadoop.activity.publics;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.utils.Utils;

/**
 * 加载网页
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    /**
     * When true, back closes the screen even if the WebView has earlier pages.
     */
    private boolean onceFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        onceFinish = getIntent().getBooleanExtra("onceFinish", false);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        // That one exact title is replaced by a single space so it is not shown; any other value,
        // including null, goes to setTitle unchanged.
        setTitle("链接".equals(title) ? " " : title);
        findViewById(R.id.ivBack).setOnClickListener(this);
        webView = findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps navigation inside this WebView rather than an external
        // browser.
        webView.setWebViewClient(new WebViewClient());
        if (!Utils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            doBack();
        }
    }

    private void doBack() {
        if (!onceFinish && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity is still tearing
        // down its views.
        webView.destroy();
        super.onDestroy();
    }
}

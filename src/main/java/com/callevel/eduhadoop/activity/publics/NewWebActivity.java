/*
 * Opens a web page whose title and URL arrive as intent extras, with JavaScript and DOM storage
 * on. The back key and the on-screen back icon both go through doBack. doBack steps back through
 * the WebView history and closes the activity only when no earlier page is left.
 */
package com.callevel.eduhadoop.activity.publics;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callevel.eduhadoop.R;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.utils.Utils;

/**
 * 加载网页（标题+链接）
 */
public class NewWebActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_web);
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        setTitle(Utils.getNotEmpty(title));
        findViewById(R.id.ivBack).setOnClickListener(this);
        webView = findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        // When Utils.isEmpty reports the url empty, nothing is loaded and the page stays blank.
        if (!Utils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, which stops the default finish so doBack can walk
        // the page history first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void doBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishT();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                doBack();
                break;
        }
    }
}

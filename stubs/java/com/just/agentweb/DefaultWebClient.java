/*
 * Stand-in for AgentWeb 4's DefaultWebClient (see AgentWeb): http(s) pages stay in the WebView;
 * a link to another app or to an unknown scheme is blocked when the settings say so.
 */
package com.just.agentweb;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DefaultWebClient extends WebViewClient {

    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }

    private final OpenOtherPageWays openOtherPageWays;
    private final boolean interceptUnknownUrl;
    private final View errorView;

    DefaultWebClient(OpenOtherPageWays openOtherPageWays, boolean interceptUnknownUrl, View errorView) {
        this.openOtherPageWays = openOtherPageWays;
        this.interceptUnknownUrl = interceptUnknownUrl;
        this.errorView = errorView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")
                || url.startsWith("about:") || url.startsWith("data:") || url.startsWith("javascript:")) {
            return false;
        }
        if (openOtherPageWays == OpenOtherPageWays.DISALLOW || interceptUnknownUrl) {
            return true;
        }
        // ASK starts the other app at once here, exactly as DERECT does, where AgentWeb first asks
        // the user whether to open it.
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            return interceptUnknownUrl;
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
        if (errorView != null) errorView.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (errorView != null && request.isForMainFrame()) errorView.setVisibility(View.VISIBLE);
    }
}

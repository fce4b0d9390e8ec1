/* Stand-in for AgentWeb 4's WebCreator (see AgentWeb): gives the WebView it made. */
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {

    WebView getWebView();
}

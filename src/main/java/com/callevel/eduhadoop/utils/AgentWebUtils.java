/*
 * Builds AgentWeb instances inside a given container in two ways: one renders an HTML string
 * passed in as base64 data, the other navigates to a URL. Both apply nearly the same WebSettings
 * after the builder returns, so those settings act on the WebView the builder created. The two
 * differ in zoom controls, WebViewClient and download handling. The HTML variant swaps in
 * ArticleWebViewClient, which after every page load runs imgReset to shrink images to the page
 * width and keeps every link click inside the same WebView.
 */
package com.callevel.eduhadoop.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.LogUtils;
import com.callevel.eduhadoop.EduApplication;
import com.callevel.eduhadoop.R;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;

import java.nio.charset.StandardCharsets;

public class AgentWebUtils {
    /**
     * Passing null to go loads no page, so the only content shown is the inline HTML written
     * afterwards; when content is empty the WebView stays blank.
     */
    public static AgentWeb initWeb(Activity ctx, AgentWeb agentWeb, String content, ViewGroup container) {
        // The -1 index and the -1,-1 layout params add the WebView at the end of the container and
        // make it fill the container in both directions (MATCH_PARENT).
        AgentWeb agentSon = AgentWeb.with(ctx)
                //传入AgentWeb 的父控件。
                .setAgentWebParent(container, -1, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(Color.parseColor("#11A8ED"), 3)// 使用默认进度条
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) // 严格模式 Android 4.2.2 以下会放弃注入对象 ，使用AgentWebView没影响。
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1) // 参数1是错误显示的布局，参数2点击后出现的刷新按钮的id -1为默认刷新按钮的id
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)// 打开其他应用时，弹窗咨询用户是否前往其他应用（支持呼起支付宝，微信以及加载intent协议），设置 DefaultWebClient.OpenOtherPageWays.DISALLOW 可以直接阻先掉，不再进行弹窗咨询。
                .interceptUnkownUrl()   // 拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(null);
        if (!Utils.isEmpty(content)) {
            // Sent as base64, so '#' and '%' in the article stay text. The charset comes only from
            // the MIME type.
            agentSon.getWebCreator().getWebView().loadData(Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64");
        }

        // setAcceptThirdPartyCookies exists only from API 21 (Lollipop), so the call sits behind
        // the SDK check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(agentSon.getWebCreator().getWebView(), true);
        }
        agentSon.getWebCreator().getWebView().getSettings().setJavaScriptEnabled(true);
        agentSon.getWebCreator().getWebView().getSettings().setUseWideViewPort(true);
        agentSon.getWebCreator().getWebView().getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
        agentSon.getWebCreator().getWebView().getSettings().setLoadsImagesAutomatically(true); // 支持自动加载图片
        agentSon.getWebCreator().getWebView().getSettings().setNeedInitialFocus(true); // 设置初始焦点
        // This second call overrides the earlier true, so the wide viewport ends up off.
        agentSon.getWebCreator().getWebView().getSettings().setUseWideViewPort(false);
        agentSon.getWebCreator().getWebView().getSettings().setLoadWithOverviewMode(true);// 设置以web视图概述模式加载页面
        agentSon.getWebCreator().getWebView().getSettings().setDomStorageEnabled(true);//设置支持Dom缓存
        agentSon.getWebCreator().getWebView().getSettings().setBuiltInZoomControls(false);// 设置是否支持缩放
        agentSon.getWebCreator().getWebView().getSettings().setSupportZoom(true);
        // 文章内容图片自适应
        agentSon.getWebCreator().getWebView().setWebViewClient(new AgentWebUtils.ArticleWebViewClient());

        // Local file access stays on, but the two calls that follow stop pages loaded from file
        // URLs from using script to read other files or other origins.
        agentSon.getWebCreator().getWebView().getSettings().setAllowFileAccess(true);
        agentSon.getWebCreator().getWebView().getSettings().setAllowFileAccessFromFileURLs(false);
        agentSon.getWebCreator().getWebView().getSettings().setAllowUniversalAccessFromFileURLs(false);

        return agentSon;
    }

    /**
     * Runs a javascript: URL in the current page that sets max-width 100% and height auto on every
     * img element. A 1200px-wide picture in a 360px-wide view therefore scales down to 360px and
     * keeps its aspect ratio. It has to run after loading, because only img elements already in
     * the DOM are changed.
     */
    private static void imgReset(WebView webView) {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }


    /**
     * 文章网页：加载完成后图片自适应，点击链接时在当前 WebView 中打开
     */
    private static class ArticleWebViewClient extends WebViewClient {
        /**
         * Every finished load gets the image resize, including pages reached through links.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset(view);
        }

        /**
         * The URL is logged, then reloaded in this same WebView whatever its scheme. Returning
         * true tells WebView the load is already handled.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.e("YSF加载的url&&" + url);
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Unlike the HTML overload, this one hands the URL to go and keeps the client AgentWeb
     * installed. It also turns built-in zoom controls on, attaches a download listener and does
     * not call interceptUnkownUrl.
     */
    public static AgentWeb initWeb(Activity ctx, AgentWeb agentWeb, String url, ViewGroup container, int h) {
        LogUtils.e("YSF", "加载的url" + url);
        AgentWeb agentSon = AgentWeb.with(ctx)
                //传入AgentWeb 的父控件。
                .setAgentWebParent(container, -1,
                        new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(Color.parseColor("#11A8ED"), 3)// 使用默认进度条
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) // 严格模式 Android 4.2.2 以下会放弃注入对象 ，使用AgentWebView没影响。
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1) // 参数1是错误显示的布局，参数2点击后出现的刷新按钮的id -1为默认刷新按钮的id
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)// 打开其他应用时，弹窗咨询用户是否前往其他应用（支持呼起支付宝，微信以及加载intent协议），设置 DefaultWebClient.OpenOtherPageWays.DISALLOW 可以直接阻先掉，不再进行弹窗咨询。
                .createAgentWeb()
                .ready()
                .go(url);


        agentSon.getWebCreator().getWebView().getSettings().setJavaScriptEnabled(true);
        agentSon.getWebCreator().getWebView().getSettings().setUseWideViewPort(true);
        agentSon.getWebCreator().getWebView().getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
        agentSon.getWebCreator().getWebView().getSettings().setLoadsImagesAutomatically(true); // 支持自动加载图片
        agentSon.getWebCreator().getWebView().getSettings().setNeedInitialFocus(true); // 设置初始焦点
        agentSon.getWebCreator().getWebView().getSettings().setUseWideViewPort(false);
        agentSon.getWebCreator().getWebView().getSettings().setLoadWithOverviewMode(true);// 设置以web视图概述模式加载页面
        agentSon.getWebCreator().getWebView().getSettings().setDomStorageEnabled(true);//设置支持Dom缓存
        // Built-in zoom controls are on here, whereas the HTML variant turns them off; zoom
        // support is on in both.
        agentSon.getWebCreator().getWebView().getSettings().setBuiltInZoomControls(true);// 设置是否支持缩放
        agentSon.getWebCreator().getWebView().getSettings().setSupportZoom(true);

        agentSon.getWebCreator().getWebView().getSettings().setAllowFileAccess(true);
        agentSon.getWebCreator().getWebView().getSettings().setAllowFileAccessFromFileURLs(false);
        agentSon.getWebCreator().getWebView().getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Download requests are only logged with their URL, user agent, disposition, MIME type and
        // length; no file is fetched.
        agentSon.getWebCreator().getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                LogUtils.e("YSF下载链接" + downloadUrl + "&&" + userAgent + "&&" + contentDisposition + "&&" + mimetype + "&&" + contentLength);
            }
        });
        return agentSon;
    }


    /**
     * Keeps http and https links in the WebView and sends any other scheme, such as tel:, to the
     * system as an ACTION_VIEW intent started from the application instance. A null URL returns
     * false, so WebView goes on with its default handling.
     */
    private static class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            LogUtils.e("YSF加载的链接&&" + url);
            if (url == null)
                return false;
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
                return true;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                EduApplication.getInstance().startActivity(intent);
            } catch (Exception e) {
                // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP,
                // 会导致crash)
            }
            return true;
        }
    }
}

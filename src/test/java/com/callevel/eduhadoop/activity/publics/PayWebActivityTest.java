/*
 * Checks the payment web screen: the URL it loads, the data it pushes into the page once loading
 * ends, and the pact JavaScript bridge. setUp subscribes the test to the default EventBus, so a
 * payment result the bridge posts lands in status. Unregistering in tearDown stops one test's
 * subscriber from seeing the next test's events. Page callbacks are invoked by hand on the
 * shadow's WebViewClient, because Robolectric's WebView fetches nothing.
 */
package com.callevel.eduhadoop.activity.publics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.R;
import com.callevel.eduhadoop.entity.WxPayBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayWebActivityTest {

    /**
     * Holds the last status posted as a WxPayBean. It stays null when nothing is posted, which the
     * second test relies on.
     */
    private String status;

    @Before
    public void setUp() {
        // This is the same value as the intent's token extra, so either source yields t-1.
        SPUtils.getInstance().put("token", "t-1");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPay(WxPayBean bean) {
        status = bean.getStatus();
    }

    @Test
    public void payPageGetsTheOrderAndItsBridgeReportsBack() {
        // as PayMustCostActivity starts it
        PayWebActivity a = Robolectric.buildActivity(PayWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayWebActivity.class)
                .putExtra("orderId", "9004").putExtra("payType", 1).putExtra("schoolId", "1").putExtra("token", "t-1")
                .putExtra("flag", 1).putExtra("type", "1")).setup().get();
        WebView web = a.findViewById(R.id.web);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("https://edu.example/wxpay/index.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://edu.example/wxpay/index.html", null);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://edu.example/wxpay/index.html");
        // After the page finishes, the activity calls Initdata with the order id 9004 first. The
        // remaining arguments are compared only as a whole string.
        assertEquals("javascript:Initdata(9004,1,1,123,1,1)", shadowOf(web).getLastLoadedUrl());

        // The bridge is registered under the name pact, which is the name page scripts call.
        PayWebActivity.PactInterface pact = (PayWebActivity.PactInterface) shadowOf(web).getJavascriptInterface("pact");
        assertEquals("t-1", pact.getToken());
        // finishPay posts its code on EventBus. EventBus delivers it to onPay on the calling
        // thread, so status is set when the call returns.
        pact.finishPay("0");
        assertEquals("0", status);
        pact.finish();
        // The finish only shows after the main looper is drained, so it is queued rather than run
        // at once.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void otherPagesGetNoTokenAndAMissingPayAppKeepsThePageOpen() {
        PayWebActivity a = Robolectric.buildActivity(PayWebActivity.class).setup().get();
        WebView web = a.findViewById(R.id.web);
        PayWebActivity.PactInterface pact = (PayWebActivity.PactInterface) shadowOf(web).getJavascriptInterface("pact");
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://ads.example/pay.html", null);
        // A page outside the pay site gets no token from the bridge.
        assertNull(pact.getToken());
        // finishPay from such a page posts nothing either, so status stays null.
        pact.finishPay("1");
        assertNull(status);

        // With activity checking on, starting an intent that no activity resolves throws instead
        // of being recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app takes the link
        // The weixin link is still reported as handled, and the failed launch must leave the
        // screen open.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertFalse(a.isFinishing());
    }
}

/*
 * Checks that AgentWebUtils.initWeb hands an HTML article to the WebView as base64 data, so that
 * it arrives unchanged.
 */
package com.callevel.eduhadoop.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AgentWebUtilsTest {

    @Test
    public void articleWithHashAndPercentReachesThePageWhole() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The colour's '#' and the '%' are characters that a plain data URL would read as a
        // fragment start and an escape.
        String article = "<p style=\"color:#ff0000\">出勤率 100%</p><p>#2 通知</p>";
        AgentWeb web = AgentWebUtils.initWeb(a, null, article, new LinearLayout(a));
        ShadowWebView.LoadData data = shadowOf(web.getWebCreator().getWebView()).getLastLoadData();
        assertEquals("base64", data.encoding);
        // Decoding the base64 as UTF-8 must give back the article byte for byte, Chinese text
        // included.
        assertEquals(article, new String(Base64.decode(data.data, Base64.DEFAULT), StandardCharsets.UTF_8));
    }
}

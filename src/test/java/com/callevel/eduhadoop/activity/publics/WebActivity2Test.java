/*
 * Builds the generic web screen from its title, url and onceFinish extras. It checks that the bar
 * shows the title, that the WebView was given the URL, and that the back button finishes the
 * activity.
 */
package com.callevel.eduhadoop.activity.publics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.callevel.eduhadoop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivity2Test {

    @Test
    public void showsThePageUnderItsTitleAndBackCloses() {
        WebActivity2 web = Robolectric.buildActivity(WebActivity2.class, new Intent()
                .putExtra("title", "报名平台").putExtra("url", "https://forms.example/f/registration")
                .putExtra("onceFinish", true)).setup().get();
        assertEquals("报名平台", ((TextView) web.findViewById(R.id.tvBarTitle)).getText().toString());
        // getLastLoadedUrl records the loadUrl call; no page is fetched.
        assertEquals("https://forms.example/f/registration", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        web.findViewById(R.id.ivBack).performClick();
        assertTrue(web.isFinishing());
    }
}

/*
 * Checks the school introduction page opened with type 2 and id 1001. The bar title, the school
 * name, comes from Backend. The WebView loads an HTML page packaged in the app's assets. The test
 * calls the client's onPageFinished by hand, then checks that the introduction was handed to the
 * page's setBody function as evaluated script.
 */
package com.callevel.eduhadoop.parents.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.parents.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class SchoolInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private SchoolInfoActivity open(Intent intent) {
        return Robolectric.buildActivity(SchoolInfoActivity.class, intent).setup().get();
    }

    @Test
    public void schoolIntroductionShowsTheChildsSchool() throws Exception {
        SchoolInfoActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), SchoolInfoActivity.class)
                .putExtra("type", 2).putExtra("id", "1001"));
        TextView title = activity.findViewById(R.id.tvBarTitle);
        // The title is filled in once Backend answers, so it is awaited.
        assertTrue(Backend.idleUntil(() -> title.getText().toString().equals("晨星实验小学")));
        WebView web = activity.findViewById(R.id.web);
        // the page is packaged with the app
        try (Scanner page = new Scanner(activity.getAssets().open("quill/index.html"), "UTF-8")) {
            // Using "\\A" as the delimiter makes next() return the whole stream as one token.
            assertTrue(page.useDelimiter("\\A").next().contains("function setBody(html)"));
        }
        assertEquals("file:///android_asset/quill/index.html", shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView loads no page, so the client's onPageFinished is called directly
        // to make the activity pass in the body.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // run as script, not as a javascript: URL, which would undo %-escapes in the text
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("setBody(\"<p>晨星实验小学创办于1998年"));
    }
}

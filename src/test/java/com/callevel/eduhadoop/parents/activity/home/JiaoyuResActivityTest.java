/*
 * Checks the fixed resource list: right after setup it holds ten entries, and clicking the fifth
 * starts WebActivity. Built from the captured intent, that activity shows the entry's name in its
 * title bar and loads a URL that carries the entry's module id. No Backend is started here, and
 * the count is read without waiting.
 */
package com.callevel.eduhadoop.parents.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.callevel.eduhadoop.activity.publics.WebActivity;
import com.callevel.eduhadoop.parents.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JiaoyuResActivityTest {

    @Test
    public void aResourceOpensItsPageUnderItsName() {
        JiaoyuResActivity res = Robolectric.buildActivity(JiaoyuResActivity.class).setup().get();
        ListView lv = res.findViewById(R.id.lv);
        assertEquals(10, lv.getCount());
        // Position 4 is the fifth entry; the id argument is given the same value.
        lv.performItemClick(null, 4, 4);
        // The captured intent is replayed into a real WebActivity so its title and loaded URL can
        // be read.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(res).getNextStartedActivity()).setup().get();
        assertEquals("课文朗读", ((TextView) web.findViewById(R.id.tvBarTitle)).getText().toString());
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl().contains("moduleid=10"));
    }
}

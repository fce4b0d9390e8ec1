/*
 * Tests the survey list for the school set in setUp. Two surveys load from the test Backend, and a
 * click starts QuestionnaireDetailsActivity with the survey's numeric id. The second test
 * overrides the surveyList answer to claim 25 entries while returning one, then checks that after
 * a failed load-more the next request still asks for page 2.
 */
package com.callevel.eduhadoop.parents.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.QuestionnaireBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        SPUtils.getInstance().clear();
        Backend.login("13800000001", "123456");
        Constant.MOW_SCHOOL_ID = "1";
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void surveysOfTheSchoolListAndOneOpens() throws Exception {
        QuestionnaireActivity q = Robolectric.buildActivity(QuestionnaireActivity.class).setup().get();
        ListView lv = q.findViewById(R.id.lv);
        // The list fills asynchronously; a count of exactly 2 means the first page has been bound.
        assertTrue(Backend.idleUntil(() -> lv.getCount() == 2));
        assertEquals("课后服务满意度调查", ((QuestionnaireBean) lv.getItemAtPosition(0)).getTitle());
        lv.performItemClick(null, 0, 0);
        Intent intent = shadowOf(q).getNextStartedActivity();
        assertEquals(QuestionnaireDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The id travels as an int extra; the default of 0 shows whether it was set.
        assertEquals(1, intent.getIntExtra("id", 0));
    }

    @Test
    public void failedPageIsAskedForAgain() throws Exception {
        // A total of 25 with one record keeps load-more active after the first page.
        Backend.ANSWERS.put("/surveyList/", "{\"code\":0,\"data\":{\"total\":25,\"records\":[{\"id\":1}]}}");
        QuestionnaireActivity q = Robolectric.buildActivity(QuestionnaireActivity.class).setup().get();
        ListView lv = q.findViewById(R.id.lv);
        assertTrue(Backend.idleUntil(() -> lv.getCount() == 1));
        String next = Backend.loadMoreAfterFailure(q.findViewById(R.id.refreshLayout));
        // The failed page's number, 2, must be requested again rather than moving on to 3.
        assertTrue(next, next.contains("/surveyList/2/"));
    }
}

/*
 * Covers teacher comments. The first test reads a comment row, taps the teacher's name into a
 * profile screen, checks every profile row and confirms that all requests used HTTPS. The second
 * test feeds canned answers through Backend.ANSWERS. One claims 25 records, so a second page
 * exists and is asked for again after a failure; the other has no data and must show the empty
 * view.
 */
package com.callevel.eduhadoop.parents.activity.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.parents.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvaluationActivityTest extends StudyTestBase {

    @Test
    public void showsTheCommentsAndATapOnTheTeacherOpensTheProfile() throws Exception {
        EvaluationActivity a = start(EvaluationActivity.class, new Intent());
        ListView lv = a.findViewById(R.id.lv);
        idle(() -> lv.getCount() == 2);
        // The row's middle field changes with the data, so it is copied from the row itself and
        // only the name and the text are pinned.
        assertEquals("[赵老师, " + row(lv, 1).split(", ")[1] + ", 思维活跃，计算需更细心。]", row(lv, 1));
        click(lv.getAdapter().getView(1, null, lv).findViewById(R.id.tvName));
        Activity p = follow(a);
        ListView rows = p.findViewById(R.id.lv);
        // The profile's first row holds the account number, so its digits showing means the
        // profile has loaded.
        idle(() -> row(rows, 0).contains("139"));
        assertEquals("[账号, 13900000002][姓名, 赵老师][出生年月, 1982-07-15][性别, 男][岗位, 任课教师]",
                row(rows, 0) + row(rows, 1) + row(rows, 2) + row(rows, 3) + row(rows, 4));
        assertTrue(Backend.allHttps());
    }

    @Test
    public void failedPageIsAskedForAgainAndAnAnswerWithoutDataShowsNone() throws Exception {
        // A total of 25 with a single record leaves further pages, which lets a load-more start
        // after the first page.
        Backend.ANSWERS.put("/appraiseList/", "{\"code\":0,\"data\":{\"total\":25,\"records\":[{\"content\":\"好\"}]}}");
        EvaluationActivity a = start(EvaluationActivity.class, new Intent());
        ListView lv = a.findViewById(R.id.lv);
        idle(() -> lv.getCount() == 1);
        String next = Backend.loadMoreAfterFailure(a.findViewById(R.id.refreshLayout));
        // 1001 is the chosen child; 2 and 10 match page two at the page size of 10 set in setUp,
        // so the page counter must not have moved past the failed page.
        assertTrue(next, next.contains("/appraiseList/1001/2/10"));

        // A code of 0 with no data field must still end with the no-data view visible.
        Backend.ANSWERS.put("/appraiseList/", "{\"code\":0}");
        EvaluationActivity b = start(EvaluationActivity.class, new Intent());
        Backend.settle();
        assertEquals(View.VISIBLE, b.findViewById(R.id.llNoData).getVisibility());
    }
}

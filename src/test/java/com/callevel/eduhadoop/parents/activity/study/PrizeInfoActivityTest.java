/*
 * Tests rewards and penalties for the child whose id comes in the intent. The first test lists the
 * entries without their time field, opens one to its detail, then refreshes the list and sees only
 * that row's dot cleared. The second test checks that a failed second page is asked for again with
 * the same page number.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrizeInfoActivityTest extends StudyTestBase {

    @Test
    public void listsRewardsAndPenaltiesAndOpeningOneMarksItRead() throws Exception {
        // The screen takes the student id from the "id" extra.
        PrizeInfoActivity a = start(PrizeInfoActivity.class, new Intent().putExtra("id", "1001"));
        ListView lv = a.findViewById(R.id.lv);
        idle(() -> lv.getCount() == 3);
        // The regex drops the field between title and kind made of digits, dashes, colons and
        // spaces, so only the title and the kind are compared.
        assertEquals("[课堂纪律, 批评][三好学生, 表扬]", row(lv, 0).replaceAll(", [-0-9: ]+,", ",") + row(lv, 1).replaceAll(", [-0-9: ]+,", ","));
        tap(lv, 0);
        Activity d = follow(a);
        assertEquals("[详情, 课堂纪律, 批评, 上课讲话，已提醒。]", texts(d.getWindow().getDecorView()).toString());
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        idle(() -> !refresh.isRefreshing());
        // After the refresh only the opened row 0 is read; row 1 keeps its dot.
        assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.redDot).getVisibility());
        assertEquals(View.VISIBLE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.redDot).getVisibility());
        assertTrue(Backend.allHttps());
    }

    @Test
    public void failedPageIsAskedForAgain() throws Exception {
        // A total of 25 with one record makes a second page possible.
        Backend.ANSWERS.put("/getRewardsPenaltiesList/", "{\"code\":0,\"data\":{\"total\":25,\"records\":[{\"title\":\"t\"}]}}");
        PrizeInfoActivity a = start(PrizeInfoActivity.class, new Intent().putExtra("id", "1001"));
        ListView lv = a.findViewById(R.id.lv);
        idle(() -> lv.getCount() == 1);
        String next = Backend.loadMoreAfterFailure(a.findViewById(R.id.refreshLayout));
        // The path ends in the child's id, page 2 and page size 10, so the failed page is asked
        // for again.
        assertTrue(next, next.contains("/getRewardsPenaltiesList/1001/2/10"));
    }
}

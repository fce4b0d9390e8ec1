/*
 * Tests the homework list. The first test opens today's homework, checks its unread dot, detail
 * texts and attachment download, then refreshes the list to see the dot gone. The second narrows
 * the list with the date picker and the subject picker, and widens it again with subject 0. The
 * third checks that a failed second page is asked for again and that an answer without data shows
 * the empty view.
 */
package com.callevel.eduhadoop.parents.activity.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HomeworkActivityTest extends StudyTestBase {

    @Test
    public void todaysHomeworkOpensWithItsAttachmentAndIsReadAfterwards() throws Exception {
        HomeworkActivity a = start(HomeworkActivity.class, new Intent());
        ListView lv = a.findViewById(R.id.lv);
        idle(() -> lv.getCount() == 1);
        // The expected homework is dated today, so the expected text is built from the current
        // date in the same format.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals("[语文, 背诵《静夜思》, 王老师, " + today + " 16:20]", row(lv, 0));
        // The red dot is visible on homework that hasn't been opened yet.
        assertEquals(View.VISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.redDot).getVisibility());
        tap(lv, 0);
        Activity d = follow(a);
        ListView files = d.findViewById(R.id.lv);
        idle(() -> files.getCount() == 1);
        assertEquals("[作业详情, 背诵《静夜思》, 语文, 王老师, " + today + " 16:20, 背诵并默写《静夜思》，明天课上抽查。, 附件, 静夜思.txt, (2.0KB), 下载]",
                texts(d.getWindow().getDecorView()).toString());
        // The download button starts an activity whose data URL ends with the attachment's path.
        click(files.getAdapter().getView(0, null, files).findViewById(R.id.tvDownload));
        assertTrue(shadowOf(d).getNextStartedActivity().getDataString().endsWith("/static/hw1.txt"));
        ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoRefresh();
        idle(() -> !((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).isRefreshing());
        assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.redDot).getVisibility());
    }

    @Test
    public void theDateAndSubjectFiltersNarrowTheListAndAllSubjectsWidensIt() throws Exception {
        HomeworkActivity a = start(HomeworkActivity.class, new Intent());
        ListView lv = a.findViewById(R.id.lv);
        idle(() -> lv.getCount() == 1);
        Calendar c = Calendar.getInstance();
        // Picking a date three days back widens the list from today's one row to three.
        c.add(Calendar.DATE, -3);
        click(a.findViewById(R.id.tvDate));
        // The date picker has year, month and day wheels; the month is shifted by one because
        // Calendar counts months from 0.
        pick(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        idle(() -> lv.getCount() == 3);
        click(a.findViewById(R.id.tvSubject));
        // Wheel value 2 picks the subject whose one row reads 数学; value 0 below covers all
        // subjects and brings back three rows.
        pick(2);
        idle(() -> lv.getCount() == 1);
        assertEquals("数学", row(lv, 0).substring(1, 3));
        click(a.findViewById(R.id.tvSubject));
        pick(0);
        idle(() -> lv.getCount() == 3);
    }

    @Test
    public void failedPageIsAskedForAgainAndAnAnswerWithoutDataShowsNone() throws Exception {
        // A total of 25 with one record lets a load-more start, so a failing second page can be
        // provoked.
        Backend.ANSWERS.put("/getParentHomeWorkList", "{\"code\":0,\"data\":{\"total\":25,\"records\":[{\"title\":\"t\"}]}}");
        HomeworkActivity a = start(HomeworkActivity.class, new Intent());
        ListView lv = a.findViewById(R.id.lv);
        idle(() -> lv.getCount() == 1);
        String next = Backend.loadMoreAfterFailure(a.findViewById(R.id.refreshLayout));
        // The repeated request must still carry pc=2, the page that failed.
        assertTrue(next, next.contains("pc=2&"));

        Backend.ANSWERS.put("/getParentHomeWorkList", "{\"code\":0}");
        HomeworkActivity b = start(HomeworkActivity.class, new Intent());
        Backend.settle();
        assertEquals(View.VISIBLE, b.findViewById(R.id.llNoData).getVisibility());
    }
}

/*
 * Tests the leave record list and its detail. The first test opens the leave form from the list
 * and checks that it is prefilled with the parent's name and phone. It submits a leave three days
 * ahead and sees it appear under review. It then opens the refused leave and reads its refusal and
 * submission in the log. Other tests page past ten records and show the empty view when an answer
 * carries no data.
 */
package com.callevel.eduhadoop.parents.activity.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.activity.publics.OkActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LeaveRecordActivityTest extends StudyTestBase {

    @Test
    public void aNewLeaveShowsInTheRecordsAndARefusedOneShowsItsTimeline() throws Exception {
        LeaveRecordActivity a = start(LeaveRecordActivity.class, new Intent());
        ListView lv = a.findViewById(R.id.lv);
        // Three leaves are seeded for this child.
        idle(() -> lv.getCount() == 3);
        click(a.findViewById(R.id.tvRight));
        LeaveActivity f = (LeaveActivity) follow(a);
        GridView gv = f.findViewById(R.id.gv);
        idle(() -> gv.getCount() == 3);
        assertEquals("张小明 13800000001", ((TextView) f.findViewById(R.id.tvName)).getText() + " " + ((TextView) f.findViewById(R.id.tvPhone)).getText());
        // Grid position 1 is the type that the new record later shows as 事假.
        tap(gv, 1);
        Calendar c = Calendar.getInstance();
        // Both times fall on the same day three days ahead, 10:00 to 12:00.
        c.add(Calendar.DATE, 3);
        click(f.findViewById(R.id.tvStartTime));
        pick(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 10, 0);
        click(f.findViewById(R.id.tvEndTime));
        pick(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 12, 0);
        ((EditText) f.findViewById(R.id.etReason)).setText("去医院复查");
        click(f.findViewById(R.id.btCommit));
        // The submit finishes the form and the record list grows from 3 to 4 without any action by
        // the test.
        idle(() -> lv.getCount() == 4);
        assertEquals(OkActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
        String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        // The new record may be row 0 or row 1, so both rows are searched for the under-review
        // text and the times.
        assertTrue((row(lv, 0) + row(lv, 1)).contains("[事假, 审批中, " + day + " 10:00 至 " + day + " 12:00]"));

        // Row 2 is the refused leave, whose detail holds a two-entry log.
        tap(lv, 2);
        Activity d = follow(a);
        ListView log = d.findViewById(R.id.lv);
        idle(() -> log.getCount() == 2);
        String shown = texts(d.getWindow().getDecorView()).toString();
        assertTrue(shown.startsWith("[请假详情, 已拒绝, 张小明, 13800000001, 事假, ") && shown.contains("参加亲戚婚礼。"));
        // The log lists the refusal with its reason first and the submission second.
        assertTrue(row(log, 0).contains("拒绝原因：临近考试，请按时到校。"));
        assertTrue(row(log, 1).contains("提交请假申请"));
        assertTrue(Backend.allHttps());
    }

    @Test
    public void aTapAfterLoadingPageTwoOpensTheTappedLeave() throws Exception {
        // Eight new leaves plus three seeded make 11, so page one holds ten and page two holds
        // one.
        for (int i = 0; i < 8; i++) {
            // The day is built as "0" plus i+1, which gives two digits only while the loop stays
            // at nine or fewer rounds.
            post("/oaapi/app/oa/addStudentLeave/111", "studentId=1001&argId=1&reason=r" + i + "&beginTime=2030-01-0" + (i + 1) + " 08:00&endTime=2030-01-0" + (i + 1) + " 12:00");
        }
        LeaveRecordActivity a = start(LeaveRecordActivity.class, new Intent());
        ListView lv = a.findViewById(R.id.lv);
        idle(() -> lv.getCount() == 10);
        ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoLoadMore();
        idle(() -> lv.getCount() == 11);
        tap(lv, 10);
        // The eleventh row, the only one from page two, must start the detail with id 1.
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void anAnswerWithoutDataShowsNoLeaves() throws Exception {
        // An answer with code 0 and no data must show the no-data view.
        Backend.ANSWERS.put("/getStudentLeaveList/", "{\"code\":0}");
        LeaveRecordActivity a = start(LeaveRecordActivity.class, new Intent());
        Backend.settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.llNoData).getVisibility());
    }
}

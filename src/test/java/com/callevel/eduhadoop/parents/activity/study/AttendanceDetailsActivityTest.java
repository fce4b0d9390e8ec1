/*
 * Drives gate attendance from the home AttendanceActivity: a click on the gate entry starts the
 * detail screen, which is then followed. The test checks the student header and today's first
 * record. It then picks the month of a date 33 days back from the month picker and reads that
 * day's last row, which holds an exit and an entry.
 */
package com.callevel.eduhadoop.parents.activity.study;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.activity.home.AttendanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AttendanceDetailsActivityTest extends StudyTestBase {

    @Test
    public void gateAttendanceShowsTheMonthsDaysAndAnotherMonthFromThePicker() throws Exception {
        AttendanceActivity home = start(AttendanceActivity.class, new Intent());
        click(home.findViewById(R.id.llGateAttendance));
        Activity a = follow(home);
        ListView lv = a.findViewById(R.id.lv);
        TextView tvName = a.findViewById(R.id.tvName);
        // The list and the name header fill in separately, so the wait covers both before either
        // is read.
        idle(() -> lv.getCount() > 0 && tvName.length() > 0);
        assertEquals("张小明 一年级一(1)班 寄宿生", tvName.getText() + " " + ((TextView) a.findViewById(R.id.tvClass)).getText()
                + " " + ((TextView) a.findViewById(R.id.tvIdentity)).getText());
        Calendar c = Calendar.getInstance();
        assertEquals("[" + new SimpleDateFormat("MM-dd").format(c.getTime()) + ", 07:41, 东门, 进校]", row(lv, 0));
        // Going back 33 days always lands in an earlier month, because no month is longer than 31
        // days.
        c.add(Calendar.DATE, -33);
        click(a.findViewById(R.id.tvDate));
        // The wheels take the year, then the month; Calendar months count from 0, so a date in
        // January sets the month wheel to 1.
        pick(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        String day = new SimpleDateFormat("MM-dd").format(c.getTime());
        // The other month's row count isn't fixed here, so the wait watches the last row's date
        // instead of a count.
        idle(() -> row(lv, lv.getCount() - 1).startsWith("[" + day));
        assertEquals("[" + day + ", 16:30, 东门, 出校, 07:42, 东门, 进校]", row(lv, lv.getCount() - 1));
    }
}

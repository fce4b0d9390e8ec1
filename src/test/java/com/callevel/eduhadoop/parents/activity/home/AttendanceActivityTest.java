/*
 * Checks the three attendance entries on AttendanceActivity and when its dorm row is shown. The
 * student type is a static value read when the activity is built, so the test sets it before each
 * build: type 1 shows the dorm row and type 2 hides it. Car attendance opens the details screen
 * with no type extra, gate passes 2, and dorm passes 3.
 */
package com.callevel.eduhadoop.parents.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.activity.study.AttendanceDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttendanceActivityTest {

    @Test
    public void threeKindsOpenTheirDetailsAndDayStudentsHaveNoDorm() throws Exception {
        Constant.MOW_STUDENT_TYPE = 1;
        AttendanceActivity a = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        // A 450 ms pause comes before each tap, as it does before every tap in these tests.
        Thread.sleep(450);
        a.findViewById(R.id.llCarAttendance).performClick();
        Intent car = shadowOf(a).getNextStartedActivity();
        assertEquals(AttendanceDetailsActivity.class.getName(), car.getComponent().getClassName());
        assertFalse(car.hasExtra("type"));
        Thread.sleep(450);
        a.findViewById(R.id.llGateAttendance).performClick();
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("type", 0));
        Thread.sleep(450);
        a.findViewById(R.id.llDormAttendance).performClick();
        assertEquals(3, shadowOf(a).getNextStartedActivity().getIntExtra("type", 0));

        Constant.MOW_STUDENT_TYPE = 2;
        a = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.llDormAttendance).getVisibility());
    }
}

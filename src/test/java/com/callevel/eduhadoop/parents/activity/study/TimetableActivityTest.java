/*
 * Checks the timetable screen: the header shows today's weekday in Chinese, with one row on
 * weekends and six on weekdays. Picking wheel value 1 switches to 星期二, whose rows 1 and 5 are
 * compared.
 */
package com.callevel.eduhadoop.parents.activity.study;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.callevel.eduhadoop.parents.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimetableActivityTest extends StudyTestBase {

    @Test
    public void showsTodayAndTheDayPickedFromThePicker() throws Exception {
        TimetableActivity a = start(TimetableActivity.class, new Intent());
        ListView lv = a.findViewById(R.id.lv);
        TextView tvWeek = a.findViewById(R.id.tvWeek);
        // EEEE in the China locale gives the weekday as 星期 plus a character, the same form the
        // header shows.
        String today = new java.text.SimpleDateFormat("EEEE", java.util.Locale.CHINA).format(new java.util.Date());
        assertEquals(today, tvWeek.getText().toString());
        // On Saturday or Sunday the list holds one row, on other days six.
        idle(() -> lv.getCount() == (today.equals("星期六") || today.equals("星期日") ? 1 : 6));
        click(tvWeek);
        pick(1);
        String tuesday = "星期二[第1节, 08:00-08:40, 数学, 赵老师][第5节, 14:00-14:40, 数学, 赵老师]";
        // The header and the rows change separately, so the wait covers both before the final
        // check.
        idle(() -> lv.getCount() == 6 && tuesday.equals(tvWeek.getText() + row(lv, 1) + row(lv, 5)));
        assertEquals(tuesday, tvWeek.getText() + row(lv, 1) + row(lv, 5));
    }
}

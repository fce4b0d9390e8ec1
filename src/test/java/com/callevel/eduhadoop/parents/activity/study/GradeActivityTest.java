/*
 * Checks the exam list and one exam's detail. The test taps the first exam and waits for both
 * subject score lines and the total. It then compares every visible text of the detail screen,
 * including the publish date taken from the list row, and confirms that all requests used HTTPS. A
 * second test shows the empty view when the exam-list answer carries no data.
 */
package com.callevel.eduhadoop.parents.activity.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.parents.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GradeActivityTest extends StudyTestBase {

    @Test
    public void listsTheExamsAndOneExamShowsTotalsRanksAndSubjectPages() throws Exception {
        GradeActivity a = start(GradeActivity.class, new Intent());
        ListView lv = a.findViewById(R.id.lv);
        idle(() -> lv.getCount() == 2);
        // A row string starts with the list's opening bracket, so substring(1) drops it before the
        // exam name.
        assertEquals("第一次月考", row(lv, 1).split(", ")[0].substring(1));
        tap(lv, 0);
        Activity d = follow(a);
        // Reads the whole decor view only after both score lines and a non-empty total are
        // present, so the full-screen comparison doesn't catch a half-filled screen.
        idle(() -> texts(d.getWindow().getDecorView()).containsAll(Arrays.asList("张小明:92分", "张小明:88分")) && ((TextView) d.findViewById(R.id.tvAllGrade)).length() > 0);
        // In row 0, '[' plus the four-character exam name and ', ' fill indices 0 to 6, so 7 to 17
        // is the ten-character date shown after 发布于：.
        assertEquals("[成绩信息, 期中考试, 发布于：" + row(lv, 0).substring(7, 17) + ", 总分, 180, 平均分, 90, 班级排名, 1, 年级排名, 1, 语文, 数学, "
                + "张小明:92分, 班级, 最高：, 92, 最低：, 78, 平均：, 85, 年级, 最高：, 92, 最低：, 78, 平均：, 85, "
                + "张小明:88分, 班级, 最高：, 95, 最低：, 81, 平均：, 88, 年级, 最高：, 95, 最低：, 81, 平均：, 88]", texts(d.getWindow().getDecorView()).toString());
        assertTrue(Backend.allHttps());
    }

    @Test
    public void anAnswerWithoutDataShowsNoExams() throws Exception {
        // An answer without data must leave the no-data view showing instead of an empty list.
        Backend.ANSWERS.put("/getExamList/", "{\"code\":0}");
        GradeActivity a = start(GradeActivity.class, new Intent());
        Backend.settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.llNoData).getVisibility());
    }
}

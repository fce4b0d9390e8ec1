/*
 * Walks the leave form through its refusals in order. It refuses a commit before a leave type is
 * chosen, a start time after the end time, an end time before the start time, and a reason holding
 * an emoji. A refused time leaves the earlier times in place. A plain reason finally goes through,
 * closes the form and opens OkActivity.
 */
package com.callevel.eduhadoop.parents.activity.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.activity.publics.OkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaveActivityTest extends StudyTestBase {

    @Test
    public void theFormRefusesMissingFieldsEmojiAndAnEndBeforeTheStart() throws Exception {
        LeaveActivity f = start(LeaveActivity.class, new Intent());
        GridView gv = f.findViewById(R.id.gv);
        // The grid shows three leave types once they load; a commit before one is tapped gives the
        // type toast.
        idle(() -> gv.getCount() == 3);
        click(f.findViewById(R.id.btCommit));
        assertEquals("请先选择请假类型", toast());
        tap(gv, 0);
        click(f.findViewById(R.id.tvStartTime));
        // The wheels take year, month, day, hour and minute in that order.
        pick(2030, 3, 5, 10, 0);
        click(f.findViewById(R.id.tvEndTime));
        pick(2030, 3, 5, 12, 0);
        click(f.findViewById(R.id.tvStartTime));
        // A start of 13:00 after the chosen 12:00 end is refused.
        pick(2030, 3, 5, 13, 0);
        assertEquals("开始时间不能大于结束时间", toast());
        click(f.findViewById(R.id.tvEndTime));
        // An end of 09:00 before the 10:00 start is refused too.
        pick(2030, 3, 5, 9, 0);
        assertEquals("结束时间不能小于开始时间", toast());
        TextView start = f.findViewById(R.id.tvStartTime), end = f.findViewById(R.id.tvEndTime);
        // Both refused picks left the first two times unchanged.
        assertEquals("2030-03-05 10:00 2030-03-05 12:00", start.getText() + " " + end.getText());
        ((EditText) f.findViewById(R.id.etReason)).setText("生病\uD83D\uDE37");
        // The reason holds a surrogate pair, which the form refuses as an emoji.
        click(f.findViewById(R.id.btCommit));
        assertEquals("请假理由不能包含表情符号", toast());
        // No activity has started, so the emoji refusal stopped the commit.
        assertNull(shadowOf(f).getNextStartedActivity());
        ((EditText) f.findViewById(R.id.etReason)).setText("生病");
        click(f.findViewById(R.id.btCommit));
        // A good commit finishes the form and starts OkActivity.
        idle(() -> f.isFinishing());
        assertEquals(OkActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
    }
}

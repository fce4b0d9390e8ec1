/*
 * Drives the sign-up record list end to end under Robolectric against the local Backend, reusing
 * the start, settle, set, text and texts helpers from SignUpActivityTest. Each test begins with an
 * empty preference store and a logged-in parent. It opens each activity from the intent the
 * previous screen recorded, then checks what the record list and the sign-up form show for records
 * in review, rejected and approved. tearDown finishes every activity the shared helper started
 * before Backend stops.
 */
package com.callevel.eduhadoop.parents.activity.home;

import static com.callevel.eduhadoop.parents.activity.home.SignUpActivityTest.set;
import static com.callevel.eduhadoop.parents.activity.home.SignUpActivityTest.settle;
import static com.callevel.eduhadoop.parents.activity.home.SignUpActivityTest.start;
import static com.callevel.eduhadoop.parents.activity.home.SignUpActivityTest.text;
import static com.callevel.eduhadoop.parents.activity.home.SignUpActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.parents.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SignRecordActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Login writes to the same preference store (the relate test reads the phone back after
        // Backend.login), so clearing has to come before login, not after it.
        SPUtils.getInstance().clear();
        Backend.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        // Activities are finished while Backend still runs, and only then is it stopped.
        SignUpActivityTest.finishAll();
        Backend.stop();
    }

    @Test
    public void listOpenCorrectAndResubmitApplication() throws Exception {
        // With no intent the form opens in its new-application mode; for a logged-in parent its
        // right title text is the link to the record list.
        SignUpActivity form = start(SignUpActivity.class, null);
        TextView records = form.findViewById(R.id.tvRight);
        assertEquals("报名记录", records.getText().toString());
        records.performClick();
        // A click under Robolectric only records the start, so the list is built by hand from the
        // intent the form recorded.
        SignRecordActivity list = start(SignRecordActivity.class, shadowOf(form).getNextStartedActivity());
        RecyclerView rv = list.findViewById(R.id.rv);
        // The list loads asynchronously; waiting for exactly two rows makes the row checks below
        // see loaded data rather than an empty adapter.
        assertTrue(Backend.idleUntil(() -> rv.getChildCount() == 2));
        assertTrue(texts(rv.getChildAt(0)).containsAll(Arrays.asList("报名学生：张小刚", "审核中")));
        assertTrue(texts(rv.getChildAt(1)).containsAll(Arrays.asList("报名学生：张小芳", "审核不通过", "原因户籍材料不全")));

        // Clicking a record hands its review status to the form through the verifyStatus extra;
        // the rejected row carries 2.
        rv.getChildAt(1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("verifyStatus", -1));
        SignUpActivity edit = start(SignUpActivity.class, open);
        // settle lets the form's detail request and its callback finish, so the fields below hold
        // the stored record.
        settle();
        assertEquals("张小芳", text(edit, R.id.etStudentName));
        assertEquals("一(2)班", text(edit, R.id.tvSignClass));
        // A rejected record shows its reason on the form, with a different prefix than the list
        // row uses.
        assertTrue(edit.findViewById(R.id.tvReason).isShown());
        assertEquals("原因：户籍材料不全", text(edit, R.id.tvReason));
        set(edit, R.id.etDetailAddress, "和平里3号");
        // Resubmitting an edited record ends in an update dialog rather than the new-submission
        // one.
        SignUpActivityTest.submit(edit);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .containsAll(Arrays.asList("更新成功", "更新成功，等待后台审核，审核结果将推送至APP")));

        // A fresh list must reflect the resubmission: the edited record now comes first and is
        // back in review.
        SignRecordActivity again = start(SignRecordActivity.class, null);
        RecyclerView rv2 = again.findViewById(R.id.rv);
        assertTrue(Backend.idleUntil(() -> rv2.getChildCount() == 2));
        assertTrue(texts(rv2.getChildAt(0)).containsAll(Arrays.asList("报名学生：张小芳", "审核中")));
    }

    @Test
    public void pendingApplicationLocksItsKeysAndLinksAMatchingRecord() throws Exception {
        // Opens the form directly with a pending status (0) and a record id, skipping the list.
        SignUpActivity edit = start(SignUpActivity.class, new Intent().putExtra("verifyStatus", 0).putExtra("id", 2));
        settle();
        assertEquals("张小刚", text(edit, R.id.etStudentName));
        // While pending, student name and parent phone are locked but the card id stays editable.
        assertFalse(edit.findViewById(R.id.etStudentName).isEnabled());
        assertFalse(edit.findViewById(R.id.etParentTel).isEnabled());
        assertTrue(edit.findViewById(R.id.etStudentCardId).isEnabled());
        set(edit, R.id.etStudentCardId, "110101201504040064");
        SignUpActivityTest.submit(edit);
        // The new card id matches an existing unlinked student, so the form goes to the relate
        // screen. isSubmit must be false here; its default of true would fail the check if the
        // extra were missing.
        Intent relate = shadowOf(edit).getNextStartedActivity();
        assertFalse(relate.getBooleanExtra("isSubmit", true));
        StudentRelateActivity r = start(StudentRelateActivity.class, relate);
        ((RecyclerView) r.findViewById(R.id.rv)).getChildAt(0).performClick();
        // Linking the first listed student and submitting completes the pending application.
        r.findViewById(R.id.btSubmit).performClick();
        settle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交成功"));

        // approved now: the record opens read-only, without the submit button
        SignUpActivity approved = start(SignUpActivity.class, new Intent().putExtra("verifyStatus", 1).putExtra("id", 2));
        settle();
        assertFalse(approved.findViewById(R.id.etStudentCardId).isEnabled());
        assertFalse(approved.findViewById(R.id.btSubmit).isShown());
        // The list afterwards shows that record as approved.
        SignRecordActivity list = start(SignRecordActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.rv);
        assertTrue(Backend.idleUntil(() -> rv.getChildCount() == 2));
        assertTrue(texts(rv.getChildAt(0)).containsAll(Arrays.asList("报名学生：张小刚", "审核通过")));
    }
}

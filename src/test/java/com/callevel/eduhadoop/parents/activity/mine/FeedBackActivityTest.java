/*
 * Tests the feedback form and the customer-service page as a logged-in user. The form is first
 * submitted with whitespace-only content, then with a whitespace-only title, and each gives its
 * own toast. A filled form is then sent, which finishes the activity and starts OkActivity with
 * type 9. The second test checks that the call button starts a dial intent for the number shown on
 * the page.
 */
package com.callevel.eduhadoop.parents.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.activity.publics.CustomerServiceActivity;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.activity.publics.OkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void blankFieldsToastThenFeedbackIsSent() throws Exception {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText title = activity.findViewById(R.id.etTitle);
        EditText content = activity.findViewById(R.id.etContent);
        TextView sub = activity.findViewById(R.id.tvSub);
        title.setText("作业");
        // With only a title filled in, the submit view is still disabled.
        assertFalse(sub.isEnabled());
        // Content made only of spaces counts as missing: the click gives the content toast and
        // nothing is sent.
        content.setText("   ");
        Thread.sleep(450);
        sub.performClick();
        assertEquals("请填反馈内容", Backend.lastToast());
        // A title of a single space is rejected in the same way, even with real content.
        title.setText(" ");
        content.setText("希望作业少一点");
        Thread.sleep(450);
        sub.performClick();
        assertEquals("请填写标题", Backend.lastToast());
        title.setText("作业");
        Thread.sleep(450);
        sub.performClick();
        // The send goes through Backend, so the test waits for the activity to finish before
        // reading the OkActivity intent.
        assertTrue(Backend.idleUntil(activity::isFinishing));
        Intent ok = shadowOf(activity).getNextStartedActivity();
        assertEquals(OkActivity.class.getName(), ok.getComponent().getClassName());
        assertEquals(9, ok.getIntExtra("type", 0));
    }

    @Test
    public void customerServiceDialsItsNumber() {
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        assertEquals("客服电话：400-000-0000", ((TextView) activity.findViewById(R.id.tvPhone)).getText().toString());
        activity.findViewById(R.id.btCall).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number travels as a tel: URI and matches the label text after its prefix.
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}

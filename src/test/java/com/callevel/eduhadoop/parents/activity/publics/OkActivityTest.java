/*
 * Checks the shared result screen the way two callers start it. Type 6 shows a "go and view"
 * confirm button, and tapping it finishes the screen and posts an OkEvent with event id 6. Type 3
 * with an order id finishes the screen and opens PayDetailActivity for that id. The test object
 * itself subscribes to EventBus for the span of one click and keeps the posted event in a field.
 */
package com.callevel.eduhadoop.parents.activity.publics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.callevel.eduhadoop.entity.OkEvent;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.activity.home.PayDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OkActivityTest {
    /**
     * Set by onOk, which EventBus calls by default on the posting thread, so the value is in place
     * when performClick returns.
     */
    private OkEvent posted;

    @Subscribe
    public void onOk(OkEvent event) {
        posted = event;
    }

    private OkActivity open(Intent intent) {
        return Robolectric.buildActivity(OkActivity.class, intent).setup().get();
    }

    @Test
    public void resultScreenAsCallersUseIt() throws Exception {
        Intent base = new Intent(RuntimeEnvironment.getApplication(), OkActivity.class);
        // LeaveActivity: a leave request was sent; confirming closes and tells the lists to reload
        OkActivity leave = open(new Intent(base).putExtra("type", 6));
        assertEquals("去查看", ((TextView) leave.findViewById(R.id.btConfirm)).getText().toString());
        // The subscription covers only the click and is removed in finally, so it cannot outlive
        // the test even if the click throws.
        EventBus.getDefault().register(this);
        try {
            Thread.sleep(450);
            leave.findViewById(R.id.btConfirm).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(leave.isFinishing());
        // The event carries the same number as the screen's type.
        assertEquals(6, posted.getEvent_id());

        // PayMustCostActivity: a payment went through; confirming shows the receipt of that order
        OkActivity paid = open(new Intent(base).putExtra("type", 3).putExtra("id", "77"));
        Thread.sleep(450);
        paid.findViewById(R.id.btConfirm).performClick();
        Intent receipt = shadowOf(paid).getNextStartedActivity();
        assertEquals(PayDetailActivity.class.getName(), receipt.getComponent().getClassName());
        // The id extra is passed on unchanged to the receipt screen.
        assertEquals("77", receipt.getStringExtra("id"));
        assertTrue(paid.isFinishing());
    }
}

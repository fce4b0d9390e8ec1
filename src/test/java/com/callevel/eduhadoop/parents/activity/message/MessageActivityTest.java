/*
 * Tests the message screens against Backend as a logged-in parent with student 1001 selected. The
 * category list inside MainActivity's MsgFragment shows unread counts per type, plus a badge on
 * the tab bar. Tapping a category opens MessageActivity for that type and student, and reading it
 * lowers the counts. The other tests open MessageActivity directly by type to check paging, row
 * taps into order details, and the empty view for an answer with no data.
 */
package com.callevel.eduhadoop.parents.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.activity.MainActivity;
import com.callevel.eduhadoop.parents.activity.home.InpourOrderDetailActivity;
import com.callevel.eduhadoop.parents.activity.home.PayDetailActivity;
import com.callevel.eduhadoop.parents.adapter.MsgAdapter;
import com.callevel.eduhadoop.parents.entity.MsgBean;
import com.callevel.eduhadoop.parents.fragment.main.MsgFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.login("13800000001", "123456");
        // Constant.NOW_STUDENT_ID is static and outlives the test, so it is set before any
        // activity is built and cleared again in tearDown.
        Constant.NOW_STUDENT_ID = "1001";
    }

    @After
    public void tearDown() {
        Backend.stop();
        Constant.NOW_STUDENT_ID = "";
    }

    private MessageActivity open(Intent intent) {
        return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
    }

    /**
     * Builds the same kind of intent a category tap sends: the message type plus student 1001.
     */
    private MessageActivity open(String type) {
        return open(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("type", type).putExtra("studentId", "1001"));
    }

    /**
     * Returns the count of the first entry whose type matches, or -1 when none matches, so a
     * missing category fails an equality check instead of passing as zero. Example: an entry of
     * type "2" with count 2 gives unread(list, "2") == 2.
     */
    private static int unread(List<MsgBean> list, String type) {
        for (MsgBean bean : list) {
            if (type.equals(bean.getType())) {
                return bean.getCount();
            }
        }
        return -1;
    }

    @Test
    public void categoriesShowUnreadAndOpeningOneMarksItRead() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView categories = null;
        // MsgFragment is found among the fragments MainActivity's manager holds; if none is there,
        // categories stays null and the lookups below throw.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgFragment) {
                categories = f.getView().findViewById(R.id.lv);
            }
        }
        // Copied into an effectively final local so the lambdas below can capture it.
        ListView lv = categories;
        // The badge is the tvNum view inside the third child (index 2) of the tab bar.
        TextView badge = ((ViewGroup) main.findViewById(R.id.llTab)).getChildAt(2).findViewById(R.id.tvNum);
        // Waits for all five categories and a visible badge. The badge then reads 4, of which
        // category "2" holds 2.
        assertTrue(Backend.idleUntil(() -> lv.getCount() == 5 && badge.getVisibility() == View.VISIBLE));
        assertEquals("4", badge.getText().toString());
        assertEquals(2, unread(((MsgAdapter) lv.getAdapter()).getData(), "2"));
        // The adapter's view for position 0 is built directly to read the first row's name and
        // count.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("消费推送", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tvCount)).getText().toString());

        // A null view is allowed: the list still calls its click listener for position 0, which
        // starts MessageActivity.
        lv.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("type"));
        assertEquals("1001", intent.getStringExtra("studentId"));
        MessageActivity messages = open(intent);
        ListView list = messages.findViewById(R.id.lv);
        assertEquals("消费推送", ((TextView) messages.findViewById(R.id.tvBarTitle)).getText().toString());
        // Opening type "2" shows 3 rows and drops that category's unread count in MainActivity's
        // list to 0. The badge falls by the same 2, from 4 to 2.
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 3
                && unread(((MsgAdapter) lv.getAdapter()).getData(), "2") == 0));
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void listPagesAndRowsOpenTheirOrders() throws Exception {
        // Type "20" first shows 11 entries. Triggering load-more on the SmartRefreshLayout appends
        // more, bringing the count to 13.
        MessageActivity gate = open("20");
        ListView list = gate.findViewById(R.id.lv);
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 11));
        ((SmartRefreshLayout) gate.findViewById(R.id.refreshLayout)).autoLoadMore();
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 13));

        MessageActivity pay = open("4");
        ListView payList = pay.findViewById(R.id.lv);
        assertTrue(Backend.idleUntil(() -> payList.getAdapter().getCount() == 2));
        // For type "4" only position 0 is a message. Tapping it starts PayDetailActivity with id
        // 9002.
        payList.performItemClick(null, 0, 0);
        Intent detail = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9002", detail.getStringExtra("id"));
        // the footer row takes no taps (a list only passes taps on enabled rows to its listener)
        assertFalse(payList.getAdapter().isEnabled(1));

        MessageActivity inpour = open("3");
        ListView inpourList = inpour.findViewById(R.id.lv);
        assertTrue(Backend.idleUntil(() -> inpourList.getAdapter().getCount() == 2));
        // Type "3" rows open InpourOrderDetailActivity instead, here with id 9001.
        inpourList.performItemClick(null, 0, 0);
        Intent order = shadowOf(inpour).getNextStartedActivity();
        assertEquals(InpourOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("9001", order.getStringExtra("id"));
    }

    @Test
    public void anAnswerWithoutDataShowsNone() throws Exception {
        // Replaces Backend's answer for the message-list path with a success body that has no data
        // field. settle is called before the check so that answer has been handled.
        Backend.ANSWERS.put("/selectMsgList/", "{\"code\":0,\"message\":\"成功\"}");
        MessageActivity empty = open("4");
        Backend.settle();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.llNoData).getVisibility());
    }
}

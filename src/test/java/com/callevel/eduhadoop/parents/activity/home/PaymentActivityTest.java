/*
 * Checks the payment home screen against the test Backend. Once loaded, the due-item list shows
 * two entries and the order list one, and the pay button forwards both due items as the list
 * extra. Opening the order leads to PayDetailActivity, which shows the paid order with a negative
 * amount, the school as payee, its item and pay method. The bill label there already offers the
 * invoice link, and a click copies it to the clipboard.
 */
package com.callevel.eduhadoop.parents.activity.home;

import static com.callevel.eduhadoop.parents.fragment.main.CardServiceFragmentTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        SPUtils.getInstance().clear();
        Backend.login("13800000001", "123456");
        Constant.NOW_STUDENT_ID = "1001";
        Constant.MOW_SCHOOL_ID = "1";
        // Card id the screen's card-keyed requests use.
        Constant.NOW_CAEDID = "C1001";
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void paymentHomeListsDueItemsAndOrdersAndShowsAPaidOrdersInvoice() throws Exception {
        PaymentActivity a = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        ListView lvCost = a.findViewById(R.id.lvCost);
        ListView lvOrder = a.findViewById(R.id.lvOrder);
        // The two lists load from separate responses, so both counts are awaited together.
        assertTrue(Backend.idleUntil(() -> lvCost.getCount() == 2 && lvOrder.getCount() == 1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btPay).getVisibility());
        a.findViewById(R.id.btPay).performClick();
        assertEquals(2, ((java.util.List<?>) shadowOf(a).getNextStartedActivity().getSerializableExtra("list")).size());

        lvOrder.performItemClick(null, 0, 0);
        Intent intent = shadowOf(a).getNextStartedActivity();
        // The order's id, 9002, is passed to the detail screen under the key "id".
        assertEquals("9002", intent.getStringExtra("id"));
        PayDetailActivity d = Robolectric.buildActivity(PayDetailActivity.class, intent).setup().get();
        TextView tvCost = d.findViewById(R.id.tvCost);
        // A payment is shown with a minus sign, unlike a top-up, which gets a plus.
        assertTrue(Backend.idleUntil(() -> tvCost.getText().toString().equals("-60.0")));
        assertEquals("收款方：晨星实验小学", ((TextView) d.findViewById(R.id.tvSchool)).getText().toString());
        assertEquals("支付宝", ((TextView) d.findViewById(R.id.tvPayType)).getText().toString());
        assertEquals("教辅资料费", ((TextView) d.findViewById(R.id.tvPayItem)).getText().toString());
        // This paid order already has an invoice, so the label starts as the copy text and a
        // single click copies without any request.
        assertEquals("复制电子发票链接", ((TextView) d.findViewById(R.id.tvDrawBill)).getText().toString());
        d.findViewById(R.id.tvDrawBill).performClick();
        assertEquals("复制成功", toast());
        ClipboardManager cm = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link ends in the order's own invoice file.
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/static/invoice9002.pdf"));
    }
}

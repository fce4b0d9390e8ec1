/*
 * Drives the top-up order detail screen against the test Backend. Each test logs in, sets the
 * current card, launches the activity with an order id extra and waits for the detail to load
 * before checking the bound views. The paid order then goes through the invoice flow: a first
 * click on the bill label requests an invoice, a second click copies its link to the clipboard,
 * and the share button sends that same link. The unpaid case first creates its own order over
 * HTTP, so the screen shows a fresh record that has no payment and no invoice.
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
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;

import com.lzy.okgo.OkGo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InpourOrderDetailActivityTest {

    /**
     * Activity under test, replaced by start in each test.
     */
    private InpourOrderDetailActivity a;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Preferences are wiped before login so the token the tests read back is the one this
        // login stored, not one left by an earlier test.
        SPUtils.getInstance().clear();
        Backend.login("13800000001", "123456");
        // Card number the detail screen is expected to echo in tvCardNum.
        Constant.NOW_CAEDID = "C1001";
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void paidTopUpShowsItsDetailAndGetsItsInvoice() throws Exception {
        start("9001");
        // The detail arrives asynchronously, so the cost text serves as the sign that the response
        // is bound; idleUntil returns false if it never appears, and the checks after it read
        // views filled by the same response.
        assertTrue(Backend.idleUntil(() -> text(R.id.tvCost).equals("+100.0")));
        assertEquals("张小明", text(R.id.tvName));
        assertEquals("C1001", text(R.id.tvCardNum));
        assertEquals("微信", text(R.id.tvPayType));
        assertEquals("申请电子发票", text(R.id.tvDrawBill));
        // The share action stays hidden while the order has no invoice link.
        assertEquals(View.GONE, a.findViewById(R.id.tvShare).getVisibility());

        // First click requests the invoice; the label switching to the copy text marks that the
        // request finished.
        a.findViewById(R.id.tvDrawBill).performClick();
        assertTrue(Backend.idleUntil(() -> text(R.id.tvDrawBill).equals("复制电子发票链接")));
        assertEquals("开票成功", toast());
        // The same view now copies the link instead of requesting a second invoice.
        a.findViewById(R.id.tvDrawBill).performClick();
        assertEquals("复制成功", toast());
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = cm.getPrimaryClip().getItemAt(0).getText().toString();
        // The link ends in a file named after the order id, so the id passed to start reaches the
        // invoice request.
        assertTrue(link.endsWith("/static/invoice9001.pdf"));
        a.findViewById(R.id.tvShare).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent carries exactly the text that was copied, not a separately built link.
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void unpaidTopUpOffersNoInvoice() throws Exception {
        // Creates a new order directly on the card API with the stored token; the response's data
        // field is the new order id, and the amount is in cents: 30000 / 100 = 300.0, which is
        // shown as "+300.0".
        okhttp3.Response r = OkGo.<String>post("https://edu.example/cardapi/card/addInpourOrder")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params("cardId", "C1001").params("amount", 30000).params("payWay", "1").execute();
        start(new JSONObject(r.body().string()).getString("data"));
        assertTrue(Backend.idleUntil(() -> text(R.id.tvCost).equals("+300.0")));
        assertEquals("支付宝", text(R.id.tvPayType));
        // An unpaid order has no pay time, so the field is blank rather than absent.
        assertEquals("", text(R.id.tvPayTime));
        // The whole invoice row is hidden, not only its label.
        assertEquals(View.GONE, a.findViewById(R.id.llDrawBill).getVisibility());
    }

    /**
     * setup() takes the activity through create, start and resume, so the id extra has been read
     * and the request sent by the time this returns.
     */
    private void start(String id) {
        a = Robolectric.buildActivity(InpourOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InpourOrderDetailActivity.class).putExtra("id", id)).setup().get();
    }

    /**
     * Casts to TextView, so it only suits ids of text views.
     */
    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

/*
 * Follows the mandatory-fee path from the due-item list through payment using the test Backend. It
 * then checks that a not-paid answer and a cancelled Alipay payment both leave the server order
 * unpaid and the due items still listed. The item list is fetched with the shared get helper and
 * passed in the same way the home tab passes it. The confirm dialog loads the student's details,
 * and confirming it opens PayMustCostActivity, where the WeChat and Alipay branches are each run.
 * A second test checks that the pay screen closes itself when it is started without items.
 */
package com.callevel.eduhadoop.parents.activity.home;

import static com.callevel.eduhadoop.parents.fragment.main.CardServiceFragmentTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.WxPayBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.CostBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MustCostListActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        SPUtils.getInstance().clear();
        Backend.login("13800000001", "123456");
        // Student and school ids used to key the fee requests; the due-item URL uses the same
        // 1001.
        Constant.NOW_STUDENT_ID = "1001";
        Constant.MOW_SCHOOL_ID = "1";
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void mandatoryItemsAreConfirmedOrderedAndStayUnpaid() throws Exception {
        // as the home tab starts it with the due items
        ArrayList<CostBean> list = (ArrayList<CostBean>) JSON.parseArray(
                get("/cardapi/pay/order/getMustPayItems/1001").optString("data"), CostBean.class);
        // The parsed List is cast to ArrayList so the Serializable overload of putExtra applies.
        MustCostListActivity a = Robolectric.buildActivity(MustCostListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MustCostListActivity.class).putExtra("list", list)).setup().get();
        assertEquals("晨星实验小学", ((TextView) a.findViewById(R.id.tvSKF)).getText().toString());
        // 630.0 is the sum of the two due items, and it matches the 63000 cents recorded on the
        // order below.
        assertEquals("630.0元", ((TextView) a.findViewById(R.id.tvCostAll)).getText().toString());

        a.findViewById(R.id.btPay).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        TextView name = confirm.findViewById(R.id.tvName);
        // The dialog fills the student's details asynchronously, so the name is awaited before the
        // number is read.
        assertTrue(Backend.idleUntil(() -> name.getText().toString().equals("张小明")));
        assertEquals("S2026001", ((TextView) confirm.findViewById(R.id.tvNum)).getText().toString());
        confirm.findViewById(R.id.tvSub).performClick();
        // Confirming dismisses the dialog and starts the pay screen with the same items.
        assertFalse(confirm.isShowing());

        PayMustCostActivity pay = Robolectric.buildActivity(PayMustCostActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The total is carried over into the pay screen's amount field.
        assertEquals("630.0", ((TextView) pay.findViewById(R.id.etCost)).getText().toString());
        pay.findViewById(R.id.btCommit).performClick();
        // Committing creates the order on the server before the pay page opens, so the test waits
        // for a started activity instead of reading it at once.
        assertTrue(Backend.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null));
        Intent page = shadowOf(pay).getNextStartedActivity();
        String orderId = page.getStringExtra("orderId");
        assertEquals("1", page.getStringExtra("type"));
        assertEquals(1, page.getIntExtra("flag", 0));
        // the pay page answers: not paid
        EventBus.getDefault().post(new WxPayBean("0"));
        // A not-paid answer leaves both screens open and starts no further activity.
        assertFalse(pay.isFinishing());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
        // The server order holds 63000 cents (630.0 × 100), both item names joined by a comma, and
        // status 0.
        JSONObject order = get("/cardapi/pay/order/detail/" + orderId).getJSONObject("data");
        assertEquals(63000, order.getInt("money"));
        assertEquals("校服费,午餐费", order.getString("itemNames"));
        assertEquals(0, order.getInt("status"));
        // Both due items are still listed because nothing was paid.
        assertEquals(2, get("/cardapi/pay/order/getMustPayItems/1001").getJSONArray("data").length());

        // Alipay: the order string goes to the payment SDK, which is cancelled
        pay.findViewById(R.id.llAlipay).performClick();
        // With Alipay selected, the commit hands over to the payment SDK; the cancel toast marks
        // that this path has finished.
        pay.findViewById(R.id.btCommit).performClick();
        assertTrue(Backend.idleUntil(() -> "取消支付".equals(Backend.lastToast())));
        assertFalse(pay.isFinishing());
        // No intent is started on this path, so the new order id is read from the activity's
        // private orderId field.
        String alipayOrder = ReflectionHelpers.getField(pay, "orderId");
        assertEquals(0, get("/cardapi/pay/order/detail/" + alipayOrder).getJSONObject("data").getInt("status"));
        assertEquals(2, get("/cardapi/pay/order/getMustPayItems/1001").getJSONArray("data").length());
        assertTrue(Backend.allHttps());
    }

    @Test
    public void payScreenWithoutItemsCloses() {
        // Built with no intent extras, so the screen has no item list to pay.
        PayMustCostActivity pay = Robolectric.buildActivity(PayMustCostActivity.class).setup().get();
        assertTrue(pay.isFinishing());
    }
}

/*
 * Tests the card top-up screen opened the way the card tab opens it, with card C1001 and a balance
 * of 12850 cents, shown as 128.50. The test instance registers on EventBus, so onRecharge records
 * any RechargeBean the screen posts, and both tests end with none because no payment completes.
 * The WeChat path picks a preset amount, creates a server order and opens PayWebActivity, and a
 * not-paid answer leaves that order at status 0. The other test checks the amount rules and a
 * cancelled Alipay payment. tearDown unregisters the instance, runs the controller through pause,
 * stop and destroy, then stops the Backend.
 */
package com.callevel.eduhadoop.parents.activity.home;

import static com.callevel.eduhadoop.parents.fragment.main.CardServiceFragmentTest.get;
import static com.callevel.eduhadoop.parents.fragment.main.CardServiceFragmentTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.RechargeBean;
import com.callevel.eduhadoop.entity.WxPayBean;
import com.callevel.eduhadoop.parents.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    /**
     * Kept so tearDown can finish the activity's lifecycle.
     */
    private ActivityController<RechargeActivity> controller;
    private RechargeActivity a;
    /**
     * The last top-up event seen; it stays null unless the screen reports a successful top-up.
     */
    private RechargeBean recharged;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        SPUtils.getInstance().clear();
        Backend.login("13800000001", "123456");
        Constant.NOW_STUDENT_ID = "1001";
        Constant.MOW_SCHOOL_ID = "1";
        // Registration happens before the activity is built, so a post during setup would also be
        // caught.
        EventBus.getDefault().register(this);
        // as the card tab starts it
        controller = Robolectric.buildActivity(RechargeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RechargeActivity.class).putExtra("cardId", "C1001").putExtra("money", 12850)).setup();
        a = controller.get();
    }

    @After
    public void tearDown() {
        // The default EventBus is process-wide, so an instance left registered would keep
        // receiving events in later tests.
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
        Backend.stop();
    }

    @Subscribe
    public void onRecharge(RechargeBean bean) {
        recharged = bean;
    }

    @Test
    public void weChatTopUpOpensThePayPageAndStaysUnpaid() throws Exception {
        assertEquals("可用余额：￥ 128.50", text(R.id.tvMoney));
        // Pay stays disabled until an amount is chosen.
        assertFalse(a.findViewById(R.id.btPay).isEnabled());
        // Choosing the third preset tile fills in 500 and shows that tile's flag.
        click(a.findViewById(R.id.incl3).findViewById(R.id.rlGroup));
        assertEquals("500", text(R.id.etMoney));
        assertEquals(View.VISIBLE, a.findViewById(R.id.incl3).findViewById(R.id.ivFlag).getVisibility());
        click(a.findViewById(R.id.btPay));
        // The order is created on the server before the pay page starts, so the test waits for the
        // start.
        assertTrue(Backend.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("type"));
        // The regex strips everything up to the last dot, leaving the simple class name.
        assertEquals("PayWebActivity", intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        String orderId = intent.getStringExtra("orderId");
        // the pay page answers through its bridge: not paid
        EventBus.getDefault().post(new WxPayBean("0"));
        // A not-paid answer leaves the balance unchanged and posts no top-up event.
        assertEquals("可用余额：￥ 128.50", text(R.id.tvMoney));
        assertNull(recharged);
        JSONObject order = get("/cardapi/card/inpourOrderDetail/" + orderId).getJSONObject("data");
        // 500 is stored as 50000 cents, and payWay 2 is the WeChat choice.
        assertEquals(50000, order.getInt("amount"));
        assertEquals(2, order.getInt("payWay"));
        assertEquals(0, order.getInt("status"));
    }

    @Test
    public void amountIsCheckedAndAlipayTopUpIsCancelled() throws Exception {
        // "." is rejected with the zero-amount message and 250 with the multiple-of-100 message.
        assertEquals("充值金额不能为0", pay("."));
        assertEquals("充值金额必须为100的倍数", pay("250"));
        click(a.findViewById(R.id.incl1).findViewById(R.id.rlGroup));
        ((EditText) a.findViewById(R.id.etMoney)).setText("2000");
        // Typing an amount by hand clears the preset's flag.
        assertEquals(View.GONE, a.findViewById(R.id.incl1).findViewById(R.id.ivFlag).getVisibility());

        click(a.findViewById(R.id.llAlipay));
        click(a.findViewById(R.id.btPay));
        assertTrue(Backend.idleUntil(() -> "取消支付".equals(toast())));
        assertEquals("可用余额：￥ 128.50", text(R.id.tvMoney));
        assertNull(recharged);
        // The Alipay path starts no activity; the cancellation is only reported by a toast.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Enters the amount, presses pay and returns the resulting toast.
     */
    private String pay(String amount) throws Exception {
        ((EditText) a.findViewById(R.id.etMoney)).setText(amount);
        click(a.findViewById(R.id.btPay));
        return toast();
    }

    /**
     * Every click in this class goes through here, after a 450 ms pause.
     */
    private void click(View v) throws Exception {
        Thread.sleep(450);
        v.performClick();
    }

    /**
     * Casts to TextView, so it only suits ids of text views.
     */
    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

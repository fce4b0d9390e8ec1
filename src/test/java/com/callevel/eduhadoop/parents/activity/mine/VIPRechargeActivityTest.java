/*
 * Tests VIP recharge as a logged-in, non-VIP parent of school 1. Packages and a description load
 * from Backend. Paying with no package picked gives a toast, while picking one and paying starts
 * PayWebActivity with a new order id, type "4" and the school id. Paying through the second option
 * hands the order to the payment SDK, which cancels here. Throughout, the VIP flag stays 0, both
 * in the static field and in the server profile.
 */
package com.callevel.eduhadoop.parents.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.activity.publics.PayWebActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VIPRechargeActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.login("13800000001", "123456");
        // VIPFLAG and MOW_SCHOOL_ID are static and shared with the app. VIPFLAG starts at 0 so the
        // later checks show nothing raised it, and the school id is cleared in tearDown.
        Constant.VIPFLAG = 0;
        Constant.MOW_SCHOOL_ID = "1";
    }

    @After
    public void tearDown() {
        Backend.stop();
        Constant.MOW_SCHOOL_ID = "";
    }

    @Test
    public void pickedItemMakesAnUnpaidOrderAndVipMenusStayClosed() throws Exception {
        VIPRechargeActivity activity = Robolectric.buildActivity(VIPRechargeActivity.class).setup().get();
        GridView gv = activity.findViewById(R.id.gv);
        TextView desc = activity.findViewById(R.id.tvDesc);
        // Waits for both the three packages and the description before any tap.
        assertTrue(Backend.idleUntil(() -> gv.getCount() == 3 && desc.getText().length() > 0));
        assertEquals("开通VIP后可使用安全考勤、家庭作业、成绩查询等全部功能。", desc.getText().toString());
        activity.findViewById(R.id.btPay).performClick();
        assertEquals("请先选择充值套餐", Backend.lastToast());

        // Picks position 1, the second of the three packages; the listener gets a null view.
        gv.performItemClick(null, 1, 1);
        activity.findViewById(R.id.btPay).performClick();
        assertTrue(Backend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("4", pay.getStringExtra("type"));
        assertEquals("1", pay.getStringExtra("schoolId"));
        // The order id comes back as a positive number.
        assertTrue(Long.parseLong(pay.getStringExtra("orderId")) > 0);

        // the pay page never reports success here, so the parent stays non-VIP
        assertEquals(0, Constant.VIPFLAG);

        // Alipay: the order string goes to the payment SDK, which is cancelled
        activity.findViewById(R.id.llAlipay).performClick();
        // Only the option changed; no package is picked again, and the awaited toast is the cancel
        // message.
        activity.findViewById(R.id.btPay).performClick();
        assertTrue(Backend.idleUntil(() -> "取消支付".equals(Backend.lastToast())));
        // A cancelled payment leaves the screen open.
        assertFalse(activity.isFinishing());
        assertEquals(0, Constant.VIPFLAG);
        // The server profile's data.vipFlag is checked too, so neither the local flag nor the
        // server changed.
        assertEquals(0, new JSONObject(Backend.call("GET", "/userapi/user/getPatriarchInfo", null)).getJSONObject("data").getInt("vipFlag"));
    }
}

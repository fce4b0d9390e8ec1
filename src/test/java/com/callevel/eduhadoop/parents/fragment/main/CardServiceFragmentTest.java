/*
 * Tests the card tab of MainActivity. setUp logs in with cleared preferences and constants, clicks
 * the fourth tab and keeps the CardServiceFragment's root view. The tests report the card lost and
 * found with its password and walk a replacement fee order to the pay step, leaving it unpaid.
 * They check the toasts that recharge, replacement and loss give for each card state, and follow
 * reloads after a push event and a child switch. They also check the card password change. Orders
 * are read back through get, with the session token.
 */
package com.callevel.eduhadoop.parents.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.VIPPermissionUtil;
import com.callevel.eduhadoop.parents.activity.MainActivity;
import com.callevel.eduhadoop.parents.activity.card.ChangeCardPwdActivity;
import com.callevel.eduhadoop.parents.activity.home.CardReplacementActivity;
import com.lzy.okgo.OkGo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardServiceFragmentTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The CardServiceFragment's root view; all card lookups go through it, and it stays null if no
     * such fragment exists.
     */
    private View card;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Cleared preferences and emptied constants make the tab load the child, card and school
        // itself after login.
        SPUtils.getInstance().clear();
        VIPPermissionUtil.data.clear();
        Constant.NOW_STUDENT_ID = "";
        Constant.NOW_CAEDID = "";
        Constant.MOW_SCHOOL_ID = "";
        Backend.login("13800000001", "123456");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((ViewGroup) main.findViewById(R.id.llTab)).getChildAt(3).performClick();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CardServiceFragment) card = f.getView();
        }
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        Backend.stop();
    }

    @Test
    public void cardShowsAndIsReportedLostThenFoundWithItsPassword() throws Exception {
        loaded();
        assertEquals("持卡人：张小明   卡状态：正常", text(R.id.tvCardInfo));
        assertEquals("￥ 128.50", text(R.id.tvMoney));

        // A wrong password is refused by the server; the dialog still closes and the status stays
        // 正常.
        Dialog dialog = lossDialog("654321");
        assertTrue(Backend.idleUntil(() -> "卡密码错误".equals(toast())));
        assertFalse(dialog.isShowing());
        assertEquals("持卡人：张小明   卡状态：正常", text(R.id.tvCardInfo));

        lossDialog("123456");
        assertTrue(Backend.idleUntil(() -> text(R.id.tvCardInfo).endsWith("挂失")));
        // A correct password reports the card lost, and the button then offers 解挂.
        assertEquals("您已成功挂失", toast());
        assertEquals("解挂", text(R.id.tvStatus));

        // a lost card is replaced: the fee order goes to the pay page and stays unpaid
        click(R.id.llAddCard);
        // With a lost card, replacement opens a dialog showing the card number instead of
        // refusing.
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("00101001", ((TextView) info.findViewById(R.id.tvCardNum)).getText().toString());
        // Waits out the repeat-click guard before the dialog's button.
        Thread.sleep(450);
        info.findViewById(R.id.tvSub).performClick();
        CardReplacementActivity replace = Robolectric.buildActivity(CardReplacementActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView tvCost = replace.findViewById(R.id.tvCost);
        assertTrue(Backend.idleUntil(() -> tvCost.getText().toString().equals("￥15.0")));
        replace.findViewById(R.id.btCommit).performClick();
        assertTrue(Backend.idleUntil(() -> shadowOf(replace).peekNextStartedActivity() != null));
        Intent pay = shadowOf(replace).getNextStartedActivity();
        assertEquals("3", pay.getStringExtra("type"));
        JSONObject order = get("/cardapi/pay/order/detail/" + pay.getStringExtra("orderId")).getJSONObject("data");
        // The backend keeps amounts in cents: 1500 here is the ￥15.0 shown, as 12850 below is ￥
        // 128.50.
        assertEquals(1500, order.getInt("money"));
        assertEquals(0, order.getInt("status"));
        // The second commit goes through the other payment option and makes a new order.
        replace.findViewById(R.id.llAlipay).performClick();
        replace.findViewById(R.id.btCommit).performClick();
        // the Alipay order string goes to the payment SDK, which is cancelled; the order stays unpaid
        assertTrue(Backend.idleUntil(() -> "取消支付".equals(toast())));
        assertFalse(replace.isFinishing());
        // The second order's id is read from the activity's private orderId field.
        String alipayOrder = ReflectionHelpers.getField(replace, "orderId");
        assertEquals(0, get("/cardapi/pay/order/detail/" + alipayOrder).getJSONObject("data").getInt("status"));

        // The same dialog on a lost card reports it found again.
        lossDialog("123456");
        assertTrue(Backend.idleUntil(() -> text(R.id.tvCardInfo).endsWith("正常")));
        assertEquals("您已成功解挂", toast());
        assertTrue(Backend.allHttps());
    }

    @Test
    public void cardStateChecksGiveTheirToastsAndOtherwiseOpenTheCardScreens() throws Exception {
        loaded();
        click(R.id.llAddCard);
        // A card in the normal state needs no replacement.
        assertEquals("当前无需补卡", toast());
        click(R.id.tvRecharge);
        Intent recharge = shadowOf(main).getNextStartedActivity();
        assertEquals("C1001", recharge.getStringExtra("cardId"));
        // The money extra is the balance in cents.
        assertEquals(12850, recharge.getIntExtra("money", -1));

        lossDialog("123456");
        assertTrue(Backend.idleUntil(() -> text(R.id.tvCardInfo).endsWith("挂失")));
        click(R.id.tvRecharge);
        assertEquals("该卡已挂失，无法充值", toast());

        // the school closes the card; a push message reloads the tab
        OkGo.<String>post("https://edu.example/cardapi/card/updateCardStatus").headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params("cardId", "C1001").params("defaultPwd", "e10adc3949ba59abbe56e057f20f883e").params("status", "2").execute();
        // The status write above ran synchronously through execute(), so the reload this event
        // sets off already sees the closed card.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.callevel.eduhadoop.parents.entity.MsgBean(3));
        assertTrue(Backend.idleUntil(() -> text(R.id.tvCardInfo).endsWith("销户")));
        click(R.id.tvRecharge);
        assertEquals("该卡已销户，无法充值", toast());
        click(R.id.llReportLoss);
        // Reporting a closed card lost is refused as well.
        assertEquals("该卡已销户", toast());

        // switching to a child without a card
        Constant.NOW_STUDENT_ID = "1004";
        // The ChildBean event makes the tab reload for the NOW_STUDENT_ID set just before; a child
        // without a card hides the card number.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.callevel.eduhadoop.parents.entity.ChildBean());
        assertTrue(Backend.idleUntil(() -> card.findViewById(R.id.tvCardNum).getVisibility() == View.INVISIBLE));
        click(R.id.tvRecharge);
        // With no card loaded, recharge can't get card data and says so.
        assertEquals("获取卡务信息失败", toast());
    }

    @Test
    public void cardPasswordIsCheckedThenChanged() throws Exception {
        loaded();
        click(R.id.llMidifyCode);
        ChangeCardPwdActivity a = Robolectric.buildActivity(ChangeCardPwdActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // These three refusals are checked in the app, so the toast is read at once after the
        // click.
        assertEquals("请输入原密码", commit(a, "", "111222", "111222"));
        assertEquals("请输入6位数字新密码", commit(a, "123456", "11a222", "11a222"));
        assertEquals("两次输入的密码不一致", commit(a, "123456", "111222", "111333"));
        commit(a, "654321", "111222", "111222");
        // The wrong old password is refused by the server, whose answer arrives later.
        assertTrue(Backend.idleUntil(() -> "原卡密码错误".equals(toast())));
        commit(a, "123456", "111222", "111222");
        assertTrue(Backend.idleUntil(a::isFinishing));
        // A successful change finishes the screen and the new password then works in the loss
        // dialog.
        assertEquals("修改成功", toast());
        // the card now takes the new password
        lossDialog("111222");
        assertTrue(Backend.idleUntil(() -> text(R.id.tvCardInfo).endsWith("挂失")));
    }

    private void loaded() throws Exception {
        // Waits for the card number and for the main activity having started something; clearing
        // that start lets later reads see only the card screens' intents.
        assertTrue(Backend.idleUntil(() -> text(R.id.tvCardNum).equals("C1001") && shadowOf(main).peekNextStartedActivity() != null));
        shadowOf(main).clearNextStartedActivities(); // the home tab's due-fee list
    }

    /**
     * Returns the latest toast right after the click, which is an earlier toast if the click
     * raised none.
     */
    private String commit(ChangeCardPwdActivity a, String old, String pwd, String sure) {
        ((EditText) a.findViewById(R.id.etOldPsw)).setText(old);
        ((EditText) a.findViewById(R.id.etNewPsw)).setText(pwd);
        ((EditText) a.findViewById(R.id.etSurePsw)).setText(sure);
        a.findViewById(R.id.btCommit).performClick();
        return toast();
    }

    /**
     * Returns the dialog so that a caller can check it closed after the confirm.
     */
    private Dialog lossDialog(String password) throws Exception {
        click(R.id.llReportLoss);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etPsw)).setText(password);
        Thread.sleep(450);
        dialog.findViewById(R.id.tvConfirm).performClick();
        return dialog;
    }

    /**
     * Waits out the 400 ms repeat-click guard, then clicks inside the card view without running
     * the looper.
     */
    private void click(int id) throws Exception {
        Thread.sleep(450);
        card.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast (utilcode shows it in its own view). */
    public static String toast() {
        // Gives null before any toast; a toast without a custom view gives its plain text.
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
        return find(t.getView());
    }

    /** A GET to the backend stand-in with the session token, as the app sends it. */
    public static JSONObject get(String path) throws Exception {
        // A synchronous GET whose body must be JSON, or the constructor throws.
        return new JSONObject(OkGo.<String>get("https://edu.example" + path)
                .headers("API-User-Token", SPUtils.getInstance().getString("token")).execute().body().string());
    }

    /**
     * Returns the first TextView's text in depth-first order, empty or hidden ones included, or
     * null when there is none.
     */
    private static String find(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            String s = find(((ViewGroup) v).getChildAt(i));
            if (s != null) return s;
        }
        return null;
    }
}

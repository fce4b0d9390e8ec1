/*
 * Tests phone and ID-card login against Backend and provides helpers that the reset-password test
 * imports. Every click goes through click, which sleeps first, and results are read from the
 * intents Robolectric records. next waits for a plain start, forResult waits for a start for
 * result, and pick answers a selection screen whose result is handed back with receiveResult. The
 * ID-card tests cover several students, one student with two accounts, one of each, and an unknown
 * card.
 */
package com.callevel.eduhadoop.parents.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        SPUtils.getInstance().clear();
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * The pause comes before each click, so two clicks in a row are always at least 450 ms apart.
     */
    static void click(View v) throws InterruptedException {
        Thread.sleep(450);
        v.performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits until the activity starts another one and returns the intent. */
    static Intent next(Activity a) throws InterruptedException {
        // Peeks first so the intent is only taken once it exists; the test fails if none ever
        // appears.
        assertTrue(Backend.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        return shadowOf(a).getNextStartedActivity();
    }

    private LoginActivity idCardLogin(String idCard) throws InterruptedException {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(a).clearNextStartedActivities(); // the list of starts is app-wide: drop an earlier login's
        // Switches the screen to ID-card mode before its fields are filled; the login button is
        // the same one the phone mode uses.
        click(a.findViewById(R.id.tvIdCardLogin));
        type(a, R.id.etIdCard, idCard);
        type(a, R.id.etIdCardPwd, "123456");
        click(a.findViewById(R.id.btLogin));
        return a;
    }

    /** Waits for the activity's start for a result and returns its intent (also dropped from the plain starts). */
    private static Intent forResult(Activity a) throws InterruptedException {
        assertTrue(Backend.idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null));
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).clearNextStartedActivities();
        return i;
    }

    /** Picks the row showing text in a SelectStudent/SelectAccount list, presses the button and returns its result. */
    private static Intent pick(Activity list, String text) throws InterruptedException {
        // Rows come from the adapter instead of laid-out children, so rows not on screen are still
        // found.
        ListView lv = list.findViewById(R.id.rvList);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            // Every matching row is clicked, through its item area rather than the row itself.
            if (Backend.withText(row, text) != null) {
                row.findViewById(R.id.llItem).performClick();
            }
        }
        click(list.findViewById(R.id.btChange));
        // The screen must have set RESULT_OK; its result intent is what the login screen then
        // receives.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        return shadowOf(list).getResultIntent();
    }

    @Test
    public void phoneLoginOnKnownDeviceOpensMain() throws Exception {
        // Marks this phone as a known device; with that flag, a correct password goes straight to
        // MainActivity.
        SPUtils.getInstance().put("token_valid13800000001", true);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.etPhone, "13800000001");
        type(a, R.id.etPwd, "123456");
        click(a.findViewById(R.id.btLogin));
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertTrue(SPUtils.getInstance().getBoolean("isLogin"));
        assertEquals("101", SPUtils.getInstance().getString("uid"));
        assertTrue(Backend.allHttps());
    }

    @Test
    public void phoneLoginMistakesAreToasted() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The checks run in order: empty phone, phone format, empty password, then the server's
        // rejection.
        click(a.findViewById(R.id.btLogin));
        assertEquals("请输入手机号", Backend.lastToast());
        type(a, R.id.etPhone, "1380000");
        click(a.findViewById(R.id.btLogin));
        assertEquals("手机号格式不正确", Backend.lastToast());
        type(a, R.id.etPhone, "13800000001");
        click(a.findViewById(R.id.btLogin));
        assertEquals("请输入密码", Backend.lastToast());
        type(a, R.id.etPwd, "654321");
        click(a.findViewById(R.id.btLogin));
        assertTrue(Backend.idleUntil(() -> "账号或密码错误".equals(Backend.lastToast())));
        // A rejected login leaves isLogin unset.
        assertTrue(!SPUtils.getInstance().getBoolean("isLogin"));
    }

    @Test
    public void idCardWithSeveralStudentsPicksOneThenLogsIn() throws Exception {
        LoginActivity a = idCardLogin("110101198001010011");
        Intent req = forResult(a);
        assertEquals(SelectStudentActivity.class.getName(), req.getComponent().getClassName());
        SelectStudentActivity s = Robolectric.buildActivity(SelectStudentActivity.class, req).setup().get();
        // Confirming without a choice only toasts; the chosen student's result is then fed back to
        // the login screen as if the picker had returned.
        click(s.findViewById(R.id.btChange));
        assertEquals("请选择学生账户", Backend.lastToast());
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, pick(s, "张小红"));
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("1002", SPUtils.getInstance().getString("selectUid"));
        assertEquals("13800000001", SPUtils.getInstance().getString("phone"));
        assertTrue(SPUtils.getInstance().getBoolean("isLogin"));
    }

    @Test
    public void idCardBranches() throws Exception {
        // one student, one account: straight in, no SMS check
        LoginActivity one = idCardLogin("110101198504040044");
        // One student with one account skips any selection screen.
        assertEquals(MainActivity.class.getName(), next(one).getComponent().getClassName());
        assertEquals("1005", SPUtils.getInstance().getString("selectUid"));
        assertEquals("13800000004", SPUtils.getInstance().getString("phone"));

        // one student, two accounts: choose the account
        LoginActivity two = idCardLogin("110101198202020022");
        // Two accounts for one student lead to the account picker instead.
        Intent req = forResult(two);
        assertEquals(SelectAccountActivity.class.getName(), req.getComponent().getClassName());
        SelectAccountActivity s = Robolectric.buildActivity(SelectAccountActivity.class, req).setup().get();
        click(s.findViewById(R.id.btChange));
        assertEquals("请选择账户", Backend.lastToast());
        shadowOf(two).receiveResult(req, Activity.RESULT_OK, pick(s, "13800000003"));
        assertEquals(MainActivity.class.getName(), next(two).getComponent().getClassName());
        assertEquals("13800000003", SPUtils.getInstance().getString("phone"));
        assertEquals("1003", SPUtils.getInstance().getString("selectUid"));

        // input checks and an unknown number
        LoginActivity none = idCardLogin("");
        assertEquals("请输入身份证号", Backend.lastToast());
        type(none, R.id.etIdCard, "110101199909090099");
        type(none, R.id.etIdCardPwd, "");
        click(none.findViewById(R.id.btLogin));
        assertEquals("请输入密码", Backend.lastToast());
        type(none, R.id.etIdCardPwd, "123456");
        click(none.findViewById(R.id.btLogin));
        // An unknown card number is only rejected by the server, so the test waits for that toast.
        assertTrue(Backend.idleUntil(() -> "未找到该身份证号关联的账号".equals(Backend.lastToast())));
    }
}

/*
 * Tests the change-password screen against Backend after logging in with the starting password.
 * submit fills the three fields, taps submit and returns the latest toast, so each local check
 * fits in one assertion. A valid change sends the user to LoginActivity, clears isLogin and makes
 * the server accept only the new password. The other test walks the local checks and a wrong old
 * password, and neither leaves the screen.
 */
package com.callevel.eduhadoop.parents.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModilyPwdActivityTest {

    private ModilyPwdActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.login("13800000001", "123456");
        activity = Robolectric.buildActivity(ModilyPwdActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * The toast is read right after the click. For answers that come from the server, the tests
     * wait with idleUntil instead of relying on this return value.
     */
    private String submit(String old, String pwd, String pwd2) throws Exception {
        ((EditText) activity.findViewById(R.id.etOldPwd)).setText(old);
        ((EditText) activity.findViewById(R.id.etPwd)).setText(pwd);
        ((EditText) activity.findViewById(R.id.etPwd2)).setText(pwd2);
        Thread.sleep(450);
        activity.findViewById(R.id.tvSub).performClick();
        return Backend.lastToast();
    }

    @Test
    public void newPasswordLogsInOldOneNoLonger() throws Exception {
        submit("123456", "abc123", "abc123");
        assertTrue(Backend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(SPUtils.getInstance().getBoolean("isLogin"));
        assertTrue(Backend.allHttps());
        // The new password must log in, and the old one must now make Backend.login throw.
        Backend.login("13800000001", "abc123");
        assertThrows(Exception.class, () -> Backend.login("13800000001", "123456"));
    }

    @Test
    public void checksBeforeSendingAndWrongOldPassword() throws Exception {
        assertEquals("请输入原密码", submit("", "abc123", "abc123"));
        assertEquals("请输入密码", submit("123456", "", "abc123"));
        assertEquals("请再次输入密码", submit("123456", "abc123", ""));
        assertEquals("两次密码不一致", submit("123456", "abc123", "abc124"));
        // Each of these gives Constant.PWDERROR, while "abc123" passes: a 5-character password,
        // one with an underscore, and one of 33 characters.
        assertEquals(Constant.PWDERROR, submit("123456", "abc12", "abc12"));
        assertEquals(Constant.PWDERROR, submit("123456", "abc_123", "abc_123"));
        assertEquals(Constant.PWDERROR, submit("123456", "a23456789012345678901234567890123", "a23456789012345678901234567890123"));
        // None of the rejected submissions started an activity.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        submit("654321", "abc123", "abc123");
        assertTrue(Backend.idleUntil(() -> "原密码错误".equals(Backend.lastToast())));
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        // Passes only if the server still takes the original password, which shows the
        // wrong-old-password attempt changed nothing.
        Backend.login("13800000001", "123456");
    }
}

/*
 * Tests the password reset screen reached from the login screen's forgot link, using
 * LoginActivityTest's click, type and next helpers. The main path requests an SMS code and reads
 * it back from Server for the same phone. It then sets a new password and follows the confirmation
 * screen to a fresh login with that password. The other test walks each input check in the order
 * the screen applies them and ends with a code the server rejects.
 */
package com.callevel.eduhadoop.parents.activity.login;

import static com.callevel.eduhadoop.parents.activity.login.LoginActivityTest.click;
import static com.callevel.eduhadoop.parents.activity.login.LoginActivityTest.next;
import static com.callevel.eduhadoop.parents.activity.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.activity.MainActivity;
import com.callevel.eduhadoop.parents.activity.publics.OkActivity;
import com.callevel.eduhadoop.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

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
     * Opens the screen as a user would, from the login screen's link, so the intent carries
     * whatever the login screen passes.
     */
    private ForgetPwdActivity open() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tvForget));
        return Robolectric.buildActivity(ForgetPwdActivity.class, next(login)).setup().get();
    }

    @Test
    public void resetBySmsCodeThenNewPasswordLogsIn() throws Exception {
        // Marks this phone's token as valid so the final login goes straight to MainActivity, as
        // in LoginActivityTest's known-device case.
        SPUtils.getInstance().put("token_valid13800000001", true);
        ForgetPwdActivity f = open();
        type(f, R.id.etPhone, "13800000001");
        click(f.findViewById(R.id.tvGetCode));
        // The code is sent asynchronously; waiting until Server holds one for this phone avoids
        // typing null.
        assertTrue(Backend.idleUntil(() -> Server.smsCode("13800000001") != null));
        type(f, R.id.etCode, Server.smsCode("13800000001"));
        type(f, R.id.etPwd1, "abc12345");
        type(f, R.id.etPwd2, "abc12345");
        click(f.findViewById(R.id.btChange));
        // A successful reset opens the confirmation screen and finishes itself.
        Intent ok = next(f);
        assertEquals(OkActivity.class.getName(), ok.getComponent().getClassName());
        assertTrue(f.isFinishing());

        OkActivity done = Robolectric.buildActivity(OkActivity.class, ok).setup().get();
        assertEquals("去登录", ((TextView) done.findViewById(R.id.btConfirm)).getText().toString());
        click(done.findViewById(R.id.btConfirm));
        Intent loginAgain = next(done);
        assertEquals(LoginActivity.class.getName(), loginAgain.getComponent().getClassName());
        assertFalse(SPUtils.getInstance().getBoolean("isLogin"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginAgain).setup().get();
        type(login, R.id.etPhone, "13800000001");
        type(login, R.id.etPwd, "abc12345");
        click(login.findViewById(R.id.btLogin));
        // Logging in with the new password succeeds and sets isLogin.
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(SPUtils.getInstance().getBoolean("isLogin"));
        assertTrue(Backend.allHttps());
    }

    @Test
    public void inputChecksAndWrongCode() throws Exception {
        ForgetPwdActivity f = open();
        // With no phone entered, both the code request and the change button only toast, each with
        // its own message.
        click(f.findViewById(R.id.tvGetCode));
        assertEquals("请输入手机号再获取验证码", Backend.lastToast());
        click(f.findViewById(R.id.btChange));
        assertEquals("请输入手机号码", Backend.lastToast());
        // A six-digit number fails the format check.
        type(f, R.id.etPhone, "138000");
        click(f.findViewById(R.id.tvGetCode));
        assertEquals("手机号格式不正确", Backend.lastToast());
        type(f, R.id.etPhone, "13800000001");
        click(f.findViewById(R.id.btChange));
        assertEquals("请输入验证码", Backend.lastToast());
        // Any code gets past the local checks; only the server judges it.
        type(f, R.id.etCode, "000000");
        click(f.findViewById(R.id.btChange));
        assertEquals("请输入密码", Backend.lastToast());
        type(f, R.id.etPwd1, "abc12345");
        click(f.findViewById(R.id.btChange));
        assertEquals("请再次输入密码", Backend.lastToast());
        type(f, R.id.etPwd2, "abc123456");
        click(f.findViewById(R.id.btChange));
        assertEquals("两次密码不一致", Backend.lastToast());
        // Matching but short passwords get the app's shared password-rule message.
        type(f, R.id.etPwd1, "abc12");
        type(f, R.id.etPwd2, "abc12");
        click(f.findViewById(R.id.btChange));
        assertEquals(Constant.PWDERROR, Backend.lastToast());
        type(f, R.id.etPwd1, "abc12345");
        type(f, R.id.etPwd2, "abc12345");
        click(f.findViewById(R.id.btChange));
        // The wrong code is only caught by the server, so the toast is waited for, and the screen
        // stays open.
        assertTrue(Backend.idleUntil(() -> "验证码错误".equals(Backend.lastToast())));
        assertFalse(f.isFinishing());
    }
}

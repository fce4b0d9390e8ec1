/*
 * Drives the new-device branch of phone login against Backend. A phone and password login on a
 * fresh LoginActivity yields an intent to VerifyLoginActivity, and the helper turns that intent
 * into a live activity. One test follows the full path through the agreement page, the SMS code
 * and the jump to MainActivity. The other checks the toasts for an unticked agreement box, an
 * empty code and a wrong code.
 */
package com.callevel.eduhadoop.parents.activity.login;

import static com.callevel.eduhadoop.parents.activity.login.LoginActivityTest.click;
import static com.callevel.eduhadoop.parents.activity.login.LoginActivityTest.next;
import static com.callevel.eduhadoop.parents.activity.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.activity.publics.NewWebActivity;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.activity.MainActivity;
import com.callevel.eduhadoop.server.Server;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class VerifyLoginActivityTest {

    @Before
    public void setUp() throws Exception {
        // Preferences are cleared before Backend starts, so flags such as isLogin, asserted at the
        // end of both tests, begin unset instead of carrying over from an earlier test.
        SPUtils.getInstance().clear();
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** A first phone login on this device: LoginActivity sends the user to VerifyLoginActivity. */
    private VerifyLoginActivity verify(LoginActivity login) throws Exception {
        type(login, R.id.etPhone, "13800000001");
        type(login, R.id.etPwd, "123456");
        click(login.findViewById(R.id.btLogin));
        Intent i = next(login);
        assertEquals(VerifyLoginActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(VerifyLoginActivity.class, i).setup().get();
    }

    @Test
    public void smsCodeVerifiesNewDevice() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        VerifyLoginActivity v = verify(login);

        // One tap on the agreement row does two things checked below: it starts the agreement page
        // and it ticks the box, shown by the selected drawable.
        click(v.findViewById(R.id.llXy));
        Intent web = shadowOf(v).getNextStartedActivity();
        assertEquals(NewWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(R.mipmap.box_seleted, shadowOf(((ImageView) v.findViewById(R.id.ivXy)).getDrawable()).getCreatedFromResId());
        NewWebActivity page = Robolectric.buildActivity(NewWebActivity.class, web).setup().get();
        assertEquals("示例平台用户协议", ((TextView) page.findViewById(R.id.tvBarTitle)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl();
        assertTrue(url.endsWith("/ys/secret.html"));
        // The page URL is fetched with OkGo, and the callback stores the body in an
        // AtomicReference that the lambda below can read. The wait passes only once a body has
        // arrived and contains the agreement title.
        AtomicReference<String> html = new AtomicReference<>();
        OkGo.<String>get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                html.set(response.body());
            }
        });
        assertTrue(Backend.idleUntil(() -> html.get() != null && html.get().contains("用户协议")));

        click(v.findViewById(R.id.tvGetCode));
        // The code is read back from Server.smsCode, so the real code is typed rather than a fixed
        // one. The countdown label must also show "30s" before the test goes on.
        assertTrue(Backend.idleUntil(() -> Server.smsCode("13800000001") != null));
        assertTrue(Backend.idleUntil(() -> "30s".equals(((TextView) v.findViewById(R.id.tvGetCode)).getText().toString())));
        type(v, R.id.etCode, Server.smsCode("13800000001"));
        click(v.findViewById(R.id.btLogin));
        assertEquals(MainActivity.class.getName(), next(v).getComponent().getClassName());
        // Both LoginActivity and VerifyLoginActivity must be finishing once MainActivity starts.
        assertTrue(login.isFinishing());
        assertTrue(v.isFinishing());
        // A successful verification writes two flags: isLogin, and a token flag whose key ends in
        // the phone number.
        assertTrue(SPUtils.getInstance().getBoolean("isLogin"));
        assertTrue(SPUtils.getInstance().getBoolean("token_valid13800000001"));
        assertTrue(Backend.allHttps());
    }

    @Test
    public void agreementAndCodeAreChecked() throws Exception {
        VerifyLoginActivity v = verify(Robolectric.buildActivity(LoginActivity.class).setup().get());
        // The box starts unticked, so the first tap stops at the agreement toast before any code
        // check.
        click(v.findViewById(R.id.btLogin));
        assertEquals("请先阅读并同意《示例平台用户协议》", Backend.lastToast());
        // Two taps untick the box again, shown by the unselected drawable. A third tap ticks it,
        // so the next login tap gets past the agreement check and reaches the empty-code toast.
        click(v.findViewById(R.id.llXy));
        click(v.findViewById(R.id.llXy));
        assertEquals(R.mipmap.n_box_seleted, shadowOf(((ImageView) v.findViewById(R.id.ivXy)).getDrawable()).getCreatedFromResId());
        click(v.findViewById(R.id.llXy));
        click(v.findViewById(R.id.btLogin));
        assertEquals("请输入验证码", Backend.lastToast());
        // A wrong code is checked by the server, so its toast is awaited, and isLogin stays false
        // afterwards.
        type(v, R.id.etCode, "000000");
        click(v.findViewById(R.id.btLogin));
        assertTrue(Backend.idleUntil(() -> "验证码错误".equals(Backend.lastToast())));
        assertTrue(!SPUtils.getInstance().getBoolean("isLogin"));
    }
}

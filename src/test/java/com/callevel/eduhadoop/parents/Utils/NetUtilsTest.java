/*
 * Checks NetUtils.isOk on reply JSON and its effect on the saved session. Before each test,
 * preferences describe a logged-in phone whose token was validated, so each test can see whether
 * isOk logged out. Code 0 or no code at all counts as success. Code 40001 ends the session, and
 * any other code fails but keeps the login.
 */
package com.callevel.eduhadoop.parents.Utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.constant.Constant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    @Before
    public void loggedIn() {
        SPUtils.getInstance().put("isLogin", true);
        SPUtils.getInstance().put("phone", "13800000001");
        // The key joins token_valid with the phone number, so this flag is kept per phone.
        SPUtils.getInstance().put("token_valid13800000001", true);
        SPUtils.getInstance().put("inLoginActicity", false);
        Constant.exitLogin = false;
    }

    @Test
    public void successIsCodeZeroOrNoCode() throws Exception {
        assertTrue(NetUtils.isOk(new JSONObject("{\"code\":0,\"data\":1}")));
        assertTrue(NetUtils.isOk(new JSONObject("{\"data\":1}")));
        assertTrue(SPUtils.getInstance().getBoolean("isLogin"));
    }

    @Test
    public void invalidTokenEndsTheSession() throws Exception {
        // This uses the two-argument form. A 40001 reply clears isLogin and the phone's token
        // flag, and sets inLoginActicity.
        assertFalse(NetUtils.isOk(new JSONObject("{\"code\":40001,\"message\":\"登录已失效\"}"), false));
        assertFalse(SPUtils.getInstance().getBoolean("isLogin"));
        // the next login on this phone asks for the SMS check again
        assertFalse(SPUtils.getInstance().getBoolean("token_valid13800000001"));
        assertTrue(SPUtils.getInstance().getBoolean("inLoginActicity"));
    }

    @Test
    public void otherErrorFailsWithoutLoggingOut() throws Exception {
        assertFalse(NetUtils.isOk(new JSONObject("{\"code\":500,\"message\":\"服务器错误\"}")));
        assertTrue(SPUtils.getInstance().getBoolean("isLogin"));
    }
}

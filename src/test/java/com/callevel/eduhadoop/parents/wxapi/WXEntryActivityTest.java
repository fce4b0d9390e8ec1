/*
 * Checks that the manifest declares WXEntryActivity under the class name WeChat starts and exports
 * it, then builds the activity and runs its request and response callbacks with an auth request
 * and a denied auth answer.
 */
package com.callevel.eduhadoop.parents.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatReachesTheDeclaredEntryAndItsCallbacksRun() throws Exception {
        // WeChat starts <applicationId>.wxapi.WXEntryActivity from outside the app
        ComponentName entry = new ComponentName(RuntimeEnvironment.getApplication(), "com.callevel.eduhadoop.parents.wxapi.WXEntryActivity");
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(entry, 0);
        // Exported must be true, or the system refuses a start that comes from another app.
        assertEquals(true, info.exported);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, new Intent().setComponent(entry)).setup().get();
        activity.onReq(new SendAuth.Req());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        activity.onResp(resp);
        // A denied login is expected to leave the activity open rather than finish it.
        assertFalse(activity.isFinishing());
    }
}

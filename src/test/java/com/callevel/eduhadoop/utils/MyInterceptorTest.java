package com.callevel.eduhadoop.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.server.Server;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MyInterceptorTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void shieldFlagFailsShieldedCall() throws Exception {
        Server.setShield(true);
        assertEquals("error", noticeList());
    }

    @Test
    public void noShieldLetsShieldedCallThrough() throws Exception {
        Server.setShield(false);
        assertEquals("success", noticeList());
    }

    private String noticeList() throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        OkGo.<String>get("https://edu.example/systemapi/sys/notice/getSysNoticeList")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        result.set("success");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        result.set("error");
                    }
                });
        assertTrue(Backend.idleUntil(() -> result.get() != null));
        return result.get();
    }
}

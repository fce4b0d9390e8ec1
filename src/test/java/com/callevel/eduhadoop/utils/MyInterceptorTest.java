/*
 * Checks MyInterceptor in two ways: through real OkGo requests to the test Backend, where the
 * server's shield flag decides whether the notice-list call fails or succeeds, and through direct
 * intercept calls on a fake chain, where two threads must be inside the chain at the same time.
 * Backend is started and stopped around every test, and noticeList turns whichever callback fired
 * into the string "success" or "error".
 */
package com.callevel.eduhadoop.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Interceptor;
import okhttp3.Request;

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

    @Test
    public void callsGoThroughSideBySide() throws Exception {
        MyInterceptor interceptor = new MyInterceptor();
        CountDownLatch both = new CountDownLatch(2);
        AtomicBoolean alone = new AtomicBoolean();
        // each call waits on the network until the other one is there too
        Interceptor.Chain chain = (Interceptor.Chain) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Interceptor.Chain.class}, (proxy, method, args) -> {
                    if (method.getName().equals("request")) {
                        return new Request.Builder().url("https://edu.example/userapi/user/getPatriarchInfo").build();
                    }
                    both.countDown();
                    if (!both.await(5, TimeUnit.SECONDS)) alone.set(true);
                    return null;
                });
        Thread other = new Thread(() -> {
            try {
                // An IOException on the second thread is dropped; one on the test thread fails the
                // test.
                interceptor.intercept(chain);
            } catch (IOException ignored) {
            }
        });
        other.start();
        interceptor.intercept(chain);
        // join makes sure both calls have ended before alone is read.
        other.join();
        assertFalse(alone.get());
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
        // Waits until either callback has stored its answer.
        assertTrue(Backend.idleUntil(() -> result.get() != null));
        return result.get();
    }
}

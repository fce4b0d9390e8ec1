/*
 * Checks that the test application is EduApplication, and that after a token is stored and
 * onCreate runs again, an OkGo request carries that token as the API-User-Token header. A local
 * HttpServer records the header and answers with a fixed body. The test pumps the main looper
 * until the success callback sets the body, for up to 10 seconds, then checks both the body and
 * the header.
 */
package com.callevel.eduhadoop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EduApplicationTest {

    @Test
    public void appStartsWithTokenHeaderOnRequests() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof EduApplication);

        final AtomicReference<String> seenToken = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler runs on the server's thread, so AtomicReference carries the header value
        // back to the test thread.
        server.createContext("/", exchange -> {
            seenToken.set(exchange.getRequestHeaders().getFirst("API-User-Token"));
            byte[] body = "{\"code\":0}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            SPUtils.getInstance().put("token", "token-1");
            // the token is read once when the process starts: start the application again
            EduApplication.getInstance().onCreate();

            final AtomicReference<String> body = new AtomicReference<>();
            // The request goes to the server's actual port and hits the catch-all context.
            OkGo.<String>get("http://127.0.0.1:" + server.getAddress().getPort() + "/userapi/ping")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            body.set(response.body());
                        }
                    });
            long end = System.currentTimeMillis() + 10000;
            // OkGo posts onSuccess to the main looper, which Robolectric runs only when idled, so
            // the loop idles it between sleeps.
            while (body.get() == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The body is checked first, so a timeout shows up as a null body, not as a wrong
            // header.
            assertEquals("{\"code\":0}", body.get());
            assertEquals("token-1", seenToken.get());
        } finally {
            // stop(0) closes the server without waiting for open exchanges, even when an assertion
            // has failed.
            server.stop(0);
        }
    }
}

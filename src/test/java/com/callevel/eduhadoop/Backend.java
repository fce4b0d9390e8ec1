package com.callevel.eduhadoop;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.server.Server;
import com.lzy.okgo.OkGo;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/** Starts the backend stand-in for a test and points the app at it through edu.api. */
public final class Backend {

    /** The requests the app sent, as it wrote them (before MyInterceptor points them at the stand-in). */
    public static final List<Request> SENT = new CopyOnWriteArrayList<>();
    /** Answers in place of the stand-in's, for URLs containing the key (a reply the stand-in never gives). */
    public static final Map<String, String> ANSWERS = new ConcurrentHashMap<>();
    /** While set, every request fails as with no network. */
    public static volatile boolean down;

    private Backend() {
    }

    public static void start() throws Exception {
        Server.start(0);
        SENT.clear();
        ANSWERS.clear();
        down = false;
        OkHttpClient.Builder b = OkGo.getInstance().getOkHttpClient().newBuilder();
        b.interceptors().add(0, chain -> {
            Request r = chain.request();
            SENT.add(r);
            if (down) {
                throw new java.io.IOException("no network");
            }
            for (Map.Entry<String, String> a : ANSWERS.entrySet()) {
                if (r.url().toString().contains(a.getKey())) {
                    return new Response.Builder().request(r).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.get("application/json"), a.getValue())).build();
                }
            }
            return chain.proceed(r);
        });
        OkGo.getInstance().setOkHttpClient(b.build());
        // utilcode's ToastUtils then shows a plain system Toast, which lastToast() can read
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        System.setProperty("edu.api", "http://127.0.0.1:" + Server.port());
    }

    public static void stop() {
        // A call still running would answer on the next test's main looper (its set-up runs it, before
        // the application is there): let the calls end while the stand-in answers; what they post to
        // the main looper is dropped with this test.
        long end = System.currentTimeMillis() + 10000;
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            LockSupport.parkNanos(20_000_000L);
        }
        System.clearProperty("edu.api");
        Server.stop();
    }

    /** Whether the app sent requests and all of them over https. */
    public static boolean allHttps() {
        return !SENT.isEmpty() && SENT.stream().allMatch(r -> r.url().isHttps());
    }

    /** Asks for more with the network down, then once more with it up: the URLs and forms that second load sends. */
    public static String loadMoreAfterFailure(SmartRefreshLayout refresh) throws Exception {
        down = true;
        refresh.autoLoadMore();
        settle(); // every call of that load has failed and the failure has reached the screen
        down = false;
        int failed = SENT.size();
        idleUntil(refresh::autoLoadMore);
        settle();
        StringBuilder sent = new StringBuilder();
        for (Request r : SENT.subList(failed, SENT.size())) {
            Buffer form = new Buffer();
            if (r.body() != null) {
                r.body().writeTo(form);
            }
            sent.append(r.url()).append(' ').append(form.readUtf8()).append('\n');
        }
        return sent.toString();
    }

    /** Runs the main looper until no request is under way and every answer has been handled. */
    public static void settle() throws InterruptedException {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        idleUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the real login endpoint and stores the session as LoginActivity does. */
    public static void login(String phone, String password) throws Exception {
        String body = call("POST", "/userapi/user/login", "type=6&phone=" + phone + "&password="
                + EncryptUtils.encryptMD5ToString(password.getBytes()).toLowerCase());
        JSONObject data = new JSONObject(body).getJSONObject("data");
        SPUtils.getInstance().put("phone", data.getString("userNo"));
        SPUtils.getInstance().put("uid", data.getString("uid"));
        SPUtils.getInstance().put("token", data.getString("token"));
        SPUtils.getInstance().put("token_valid" + phone, true);
        SPUtils.getInstance().put("isLogin", true);
    }

    /** A request to the stand-in with SP "token" (as another device or a check would make it); the answer's text. */
    public static String call(String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Server.port() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("API-User-Token", SPUtils.getInstance().getString("token"));
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
            return sc.useDelimiter("\\A").next();
        }
    }

    /** The text of the latest toast (utilcode's ToastUtils or Toast.makeText), or null. */
    public static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : textIn(t.getView());
    }

    /** The visible view under root whose text is text (a dialog's button, a row), or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static String textIn(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String s = textIn(((ViewGroup) v).getChildAt(i));
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    /** Runs the main looper until done holds (HTTP callbacks arrive on it), for at most 10 s. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}

/*
 * Shared setup and helpers for the study screen tests. setUp starts the backend, logs the parent
 * in and writes the chosen child, class and school into Constant, where the screens read them.
 * start tracks every activity controller so that tearDown can destroy it. click and tap wait out
 * the app's repeat-click guard. row, texts and toast turn views into comparable strings, pick
 * drives open picker dialogs, and post writes extra data straight to the server.
 */
package com.callevel.eduhadoop.parents.activity.study;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.Utils.VIPPermissionUtil;
import com.callevel.eduhadoop.server.Server;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The study screens' tests: parent 13800000001 logged in, child 1001 (class 111, school 1) chosen. */
public abstract class StudyTestBase {

    /**
     * Every controller made by start lands here; the list is static, so tearDown must clear it
     * after each test.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.login("13800000001", "123456");
        // The screens read the chosen child, class and school from these global fields, so each
        // test starts from the same values.
        Constant.NOW_STUDENT_ID = "1001";
        Constant.NOW_STUDENT_NAME = "张小明";
        Constant.NOW_CLASS_ID = "111";
        Constant.MOW_SCHOOL_ID = "1";
        Constant.VIPFLAG = 0;
        // Some tests lower the page size; it is reset here and again in tearDown.
        Constant.PAGESIZE = 10;
        VIPPermissionUtil.data.clear();
    }

    @After
    public void tearDown() {
        // Destroyed screens leave EventBus and stop their timers, so no later test sees them.
        for (ActivityController<?> c : STARTED) {
            // A failure destroying one screen is swallowed, so the rest are still destroyed and
            // Backend.stop still runs.
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        STARTED.clear();
        Constant.PAGESIZE = 10;
        Backend.stop();
    }

    protected static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setup() takes the activity through create, start and resume, as a launch does.
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    /** Starts the activity that a started, as Android would. */
    protected static Activity follow(Activity a) throws Exception {
        Intent next = shadowOf(a).getNextStartedActivity();
        // The class name comes from the intent's component, so the started intent must name an
        // explicit class.
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    protected static void idle(BooleanSupplier done) throws Exception {
        // A false result from Backend.idleUntil means the condition never held, and the test fails
        // here.
        assertTrue(Backend.idleUntil(done));
    }

    /** A user's click (the app's repeat-click guard lets one through every 400 ms). */
    protected static void click(View v) throws Exception {
        // 450 ms exceeds the 400 ms guard, so this click is never dropped as a repeat; running the
        // main looper afterwards lets posted work finish.
        Thread.sleep(450);
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected static void tap(AbsListView lv, int position) throws Exception {
        Thread.sleep(450);
        // Unlike click this doesn't run the main looper, and the row's position doubles as its id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    /** The texts of a list row, laid out as on screen. */
    protected static String row(AbsListView lv, int position) {
        View v = lv.getAdapter().getView(position, null, lv);
        // Measuring at an exact 1080-pixel width with free height, then laying out, gives the
        // detached row a size as on screen before its texts are read.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        return texts(v).toString();
    }

    protected static List<String> texts(View v) {
        List<String> l = new ArrayList<>();
        // A view that isn't VISIBLE is skipped together with its whole subtree; empty texts are
        // skipped too, and the rest come in depth-first order.
        if (v.getVisibility() != View.VISIBLE) return l;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) l.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return l;
    }

    /** utilcode's ToastUtils shows its text in a custom view. */
    protected static String toast() {
        // The texts are joined with no separator, so a toast built from several views reads as one
        // string.
        return String.join("", texts(ShadowToast.getLatestToast().getView()));
    }

    /** Sets the open picker's wheels to these values, in order, and presses 确定. */
    protected static void pick(int... values) throws Exception {
        List<View> all = views(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        int w = 0;
        // Values go to the NumberPickers in tree order: pick(2030, 3, 5, 10, 0) sets five wheels.
        // Fewer values than wheels throws, and extra values are ignored.
        for (View v : all) if (v instanceof NumberPicker) ((NumberPicker) v).setValue(values[w++]);
        // Every TextView reading 确定 is clicked through click, each with its own 450 ms wait.
        for (View v : all) if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) click(v);
    }

    private static List<View> views(View v) {
        List<View> l = new ArrayList<>();
        l.add(v);
        // Pre-order walk: the view itself comes first, then each child's subtree.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(views(((ViewGroup) v).getChildAt(i)));
        return l;
    }

    /** A write by the logged-in parent straight to the backend (to set up more rows than the seed has). */
    protected static void post(String path, String form) throws Exception {
        // The request goes over plain HTTP on the loopback address to Server.port(), not through
        // the app's client.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Server.port() + path).openConnection();
        c.setDoOutput(true);
        // The token is the one that login stored in SPUtils, so the write counts as the logged-in
        // parent's.
        c.setRequestProperty("API-User-Token", SPUtils.getInstance().getString("token"));
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response sends the request, and an error status comes back as an
        // IOException.
        c.getInputStream().close();
    }
}

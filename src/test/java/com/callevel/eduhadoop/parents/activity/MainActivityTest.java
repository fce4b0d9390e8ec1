/*
 * Drives the parent home screen against Backend through four checks: choosing a child in the
 * drawer, the tab badges, the VIP prompt, and the session ending when the server no longer knows
 * the token. setUp wipes preferences and the static student, logout and VIP state before Backend
 * starts. Each activity built through start is recorded, so tearDown can take it through pause,
 * stop and destroy before Backend stops. The drawer is advanced by hand with looper time and
 * computeScroll, and child rows are built straight from the list's adapter.
 */
package com.callevel.eduhadoop.parents.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.ShortcutMenuBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.VIPPermissionUtil;
import com.callevel.eduhadoop.parents.activity.home.AttendanceActivity;
import com.callevel.eduhadoop.parents.activity.login.UnLoginActivity;
import com.callevel.eduhadoop.parents.activity.mine.VIPRechargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Holds controllers for every MainActivity the test started, in order. The second test reaches
     * its guest instance at index 1.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        SPUtils.getInstance().clear();
        Constant.NOW_STUDENT_ID = "";
        Constant.exitLogin = false;
        VIPPermissionUtil.data.clear();
        Backend.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> c : started) {
            // Every recorded activity is shut down while Backend is still running, so none
            // outlives the server it talks to.
            c.pause().stop().destroy();
        }
        Backend.stop();
    }

    private MainActivity start() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(c);
        return c.get();
    }

    private static void click(View v) throws InterruptedException {
        Thread.sleep(450);
        v.performClick();
    }

    /** Lets the drawer finish sliding (it moves in computeScroll, which no frame calls here). */
    private static DrawerLayout settle(MainActivity a) {
        DrawerLayout drawer = a.findViewById(R.id.drawerLayout);
        // Forty steps of 20 ms give the slide 800 ms of looper time. Each step advances the clock,
        // then calls computeScroll to move the drawer.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        return drawer;
    }

    /** Taps the home tab's child header and, in the drawer it opens, the row of that child. */
    private static void chooseChild(MainActivity a, String name) throws InterruptedException {
        click(a.findViewById(R.id.llHead));
        assertTrue(settle(a).isDrawerOpen(GravityCompat.START));
        ListView lv = a.findViewById(R.id.lvChild);
        // The logged-in account has two children.
        assertEquals(2, lv.getAdapter().getCount());
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Rows are built from the adapter, because the ListView may not have laid them out.
            // The row whose text matches is passed as the clicked view.
            View row = lv.getAdapter().getView(i, null, lv);
            if (Backend.withText(row, name) != null) {
                lv.performItemClick(row, i, i);
            }
        }
    }

    private static int dormRow() {
        // A new AttendanceActivity reads the current student type when it is built, so its dorm
        // row shows whether the chosen child boards.
        return Robolectric.buildActivity(AttendanceActivity.class).setup().get().findViewById(R.id.llDormAttendance).getVisibility();
    }

    private static View tab(MainActivity a, int i, int id) {
        // i counts the tabs in llTab from 0. These tests use 0 for home, 3 for card and 4 for
        // mine.
        return ((ViewGroup) a.findViewById(R.id.llTab)).getChildAt(i).findViewById(id);
    }

    @Test
    public void loggedInStartPicksSavedChildAndDrawerSwitches() throws Exception {
        Backend.login("13800000001", "123456");
        // The saved selectUid makes the start pick child 1002.
        SPUtils.getInstance().put("selectUid", "1002");
        MainActivity a = start();
        TextView name = a.findViewById(R.id.tvName);
        // The wait covers both the name and the VIP table, because the VIP check further down
        // needs that table loaded.
        assertTrue(Backend.idleUntil(() -> "张小红".equals(name.getText().toString()) && !VIPPermissionUtil.data.isEmpty()));
        assertEquals("1002", Constant.NOW_STUDENT_ID);
        assertEquals(View.GONE, dormRow()); // a day student
        // badges: home counts the child's unread menus, mine has a dot for a newer version, card has none
        assertTrue(Backend.idleUntil(() -> tab(a, 4, R.id.vDot).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, tab(a, 4, R.id.tvNum).getVisibility());
        // The home count must be a positive integer without a leading zero.
        assertTrue(tab(a, 0, R.id.tvNum).isShown() && ((TextView) tab(a, 0, R.id.tvNum)).getText().toString().matches("[1-9]\\d*"));
        assertEquals(View.GONE, tab(a, 3, R.id.tvNum).getVisibility());
        assertEquals(View.GONE, tab(a, 3, R.id.vDot).getVisibility());

        chooseChild(a, "张小明");
        assertTrue(Backend.idleUntil(() -> "张小明".equals(name.getText().toString())));
        assertEquals("1001", Constant.NOW_STUDENT_ID);
        assertEquals("1001", SPUtils.getInstance().getString("selectUid"));
        assertEquals(View.VISIBLE, dormRow()); // a boarding student
        // Choosing a child also closes the drawer.
        assertFalse(settle(a).isDrawerOpen(GravityCompat.START));

        // a VIP-only menu asks a parent who is not VIP to buy VIP
        AdapterView<?> gv = a.findViewById(R.id.gv);
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            if ("安全考勤".equals(((ShortcutMenuBean) gv.getAdapter().getItem(i)).getName())) {
                Thread.sleep(450);
                gv.performItemClick(gv.getAdapter().getView(i, null, gv), i, i);
            }
        }
        // The tip dialog shows only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertTrue(Backend.withText(tip.getWindow().getDecorView(), "该功能为VIP专享，开通VIP后即可使用") != null);
        Backend.withText(tip.getWindow().getDecorView(), "去开通").performClick();
        assertEquals(VIPRechargeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownTokenEndsSessionAndNextStartIsGuest() throws Exception {
        Backend.login("13800000001", "123456");
        MainActivity a = start();
        TextView name = a.findViewById(R.id.tvName);
        assertTrue(Backend.idleUntil(() -> "张小明".equals(name.getText().toString())));
        // Restarting Backend drops every session, so the request that chooseChild triggers next is
        // refused as an expired login.
        Backend.stop();
        Backend.start(); // a fresh stand-in: it no longer knows the token
        chooseChild(a, "张小红");
        assertTrue(Backend.idleUntil(() -> "登录已失效，请重新登录".equals(Backend.lastToast())));
        // The refusal logged the user out, so the next start is a guest.
        assertFalse(SPUtils.getInstance().getBoolean("isLogin"));

        MainActivity guest = start();
        // A guest sees the login text in the name slot, and tapping the header opens
        // UnLoginActivity.
        assertEquals("登录", ((TextView) guest.findViewById(R.id.tvName)).getText().toString());
        click(guest.findViewById(R.id.llHead));
        assertEquals(UnLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        // after logging in, LoginActivity's start reaches this single-task instance, which restarts itself
        Backend.login("13800000001", "123456");
        // started.get(1) controls guest. newIntent runs its onNewIntent, which finishes guest and
        // starts a new MainActivity.
        started.get(1).newIntent(new Intent(guest, MainActivity.class));
        assertTrue(guest.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Drives the home tab of MainActivity under Robolectric against the local Backend, checking what a
 * logged-in parent and a guest see and where each shortcut leads. Each test calls start() to build
 * the activity, then waits with Backend.idleUntil for HTTP answers to land before asserting on
 * views found by id. The helpers names(), cell(), tap() and next() all read the shortcut grid held
 * in gv, so start() must run before any of them. next() pops started intents off the activity's
 * shadow one at a time, so an intent a test doesn't care about has to be taken off before the next
 * one can be checked.
 */
package com.callevel.eduhadoop.parents.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.ShortcutMenuBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.VIPPermissionUtil;
import com.callevel.eduhadoop.parents.activity.MainActivity;
import com.callevel.eduhadoop.parents.entity.RedEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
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
import java.util.Arrays;
import java.util.List;

/**
 * Each test starts from a fresh Backend and cleared static state, so the order of tests does not
 * matter.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Kept so tearDown can drive the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The shortcut grid; every helper below reads its adapter, so it is only valid after start().
     */
    private GridView gv;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        SPUtils.getInstance().clear();
        VIPPermissionUtil.data.clear();
        Constant.unReadBean = null;
        Constant.NOW_STUDENT_ID = "";
        Constant.VIPFLAG = 0;
    }

    @After
    public void tearDown() {
        // leavingWhileTheHealthCheckIsSentIsQuiet destroys the activity itself, and destroying it
        // twice would fail, hence the check.
        if (!main.isDestroyed()) controller.pause().stop().destroy();
        Backend.stop();
    }

    @Test
    public void homeShowsChildNewsNoticesFeesAndRecordsHealthCheckOnce() throws Exception {
        Backend.login("13800000001", "123456");
        start();
        ListView lvNotice = main.findViewById(R.id.lvNotice);
        ListView lv = main.findViewById(R.id.lv);
        ViewGroup banner = main.findViewById(R.id.banner);
        // Waits for every first-screen request at once: three notices, a non-empty news list, the
        // unread counts, and the fee screen that the home tab opens by itself.
        assertTrue(Backend.idleUntil(() -> lvNotice.getCount() == 3 && lv.getCount() > 0 && Constant.unReadBean != null
                && shadowOf(main).peekNextStartedActivity() != null));
        assertEquals("张小明", ((TextView) main.findViewById(R.id.tvName)).getText().toString());
        assertEquals(Arrays.asList("安全考勤", "家庭作业", "成绩查询", "消费查询", "学校缴费", "老师通讯", "班级课表", "添加快捷"), names());
        // The homework cell carries a badge of 1 from the unread data fetched above.
        assertEquals("1", ((TextView) cell("家庭作业").findViewById(R.id.tvNum)).getText().toString());
        // Posting the event must turn on the red dot of the grade-query cell.
        EventBus.getDefault().post(new RedEvent(1, 0));
        assertEquals(View.VISIBLE, cell("成绩查询").findViewById(R.id.vRed).getVisibility());
        // the child has unpaid mandatory fees
        Intent fees = shadowOf(main).getNextStartedActivity();
        // The fee screen is only taken off the queue here, after the banner and badge checks,
        // because next() and getNextStartedActivity pop intents in order.
        assertTrue(fees.getComponent().getClassName().endsWith(".MustCostListActivity"));
        // The extra carries the unpaid fees, and there are two of them for this child.
        assertEquals(2, ((List<?>) fees.getSerializableExtra("list")).size());

        // The banner's first child is its ViewPager, and its pages appear only after the banner
        // data arrives.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertTrue(Backend.idleUntil(() -> pager.getChildCount() > 0));
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertTrue(web.getStringExtra("url").endsWith("/static/banner1.html"));

        ImageView ivSafe = main.findViewById(R.id.ivSafe);
        assertEquals(R.mipmap.safe, shadowOf(ivSafe.getDrawable()).getCreatedFromResId());
        // The first tap on the health icon asks for confirmation, and answering yes closes the
        // dialog, sends the record and swaps the icon to safe_over.
        ivSafe.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Backend.withText(dialog.getWindow().getDecorView(), "是").performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Backend.idleUntil(() -> shadowOf(ivSafe.getDrawable()).getCreatedFromResId() == R.mipmap.safe_over));
        // Reads back from the server that exactly one record exists for student 1001.
        assertEquals(1, new JSONObject(Backend.call("GET", "/studentapi/student/safe/selectIfRecord/1001", null)).getInt("data"));
        // The pause keeps the second tap apart from the first in time, so the assertion below
        // tests the already-recorded state rather than how quickly the taps came.
        Thread.sleep(450);
        ivSafe.performClick();
        assertFalse(dialog.isShowing());

        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        // After a pull refresh the notice list still holds 3 entries, so the refresh replaces the
        // notices instead of adding to them.
        refresh.autoRefresh();
        assertTrue(Backend.idleUntil(() -> !refresh.isRefreshing()));
        assertEquals(3, lvNotice.getCount());
    }

    @Test
    public void guestSeesEveryShortcutAndIsSentToLogin() throws Exception {
        start();
        // Without a login the name label shows the login prompt and the notice row is hidden.
        assertEquals("登录", ((TextView) main.findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.llNotice).getVisibility());
        // A guest sees all 14 shortcuts, while a logged-in parent sees the 8 in the test above.
        assertEquals(Arrays.asList("在线课堂", "报名平台", "新生报名", "安全考勤", "消费查询", "一卡通充值", "老师通讯",
                "家庭作业", "班级课表", "调查问卷", "成绩查询", "学校缴费", "教育资源", "生活缴费"), names());
        // Online class opens without a login, whereas homework and the header both lead to the
        // not-logged-in screen.
        assertEquals("ChooseGradeActivity", tap("在线课堂"));
        assertEquals("UnLoginActivity", tap("家庭作业"));
        main.findViewById(R.id.llHead).performClick();
        assertEquals("UnLoginActivity", next(false));
        Thread.sleep(450);
        main.findViewById(R.id.ivSafe).performClick();
        assertEquals("请先登录", Backend.lastToast());
    }

    @Test
    public void shortcutsPassVipCardAndFeeGates() throws Exception {
        Backend.login("13800000001", "123456");
        start();
        // Shortcut gates read the VIP permissions, the card id and the full grid, so the test
        // waits for all three.
        assertTrue(Backend.idleUntil(() -> !VIPPermissionUtil.data.isEmpty() && !Constant.NOW_CAEDID.isEmpty() && gv.getCount() == 8));
        // Takes off the fee-list screen that the home tab opens after login, so later taps see
        // their own intents.
        next(true);
        // With VIPFLAG at 0, homework starts no screen and shows the VIP dialog instead.
        assertNull(tap("家庭作业"));
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip.isShowing());
        Backend.withText(vip.getWindow().getDecorView(), "取消").performClick();
        assertEquals("AddressBookActivity", tap("老师通讯"));
        assertEquals("QueryConsumeActivity", tap("消费查询"));
        // Without a card id the consumption query starts nothing.
        Constant.NOW_CAEDID = "";
        assertNull(tap("消费查询"));
        // The first child still owes fees, so school fees leads to the fee list.
        assertEquals("MustCostListActivity", tap("学校缴费"));
        // the header opens the children drawer; the second child has paid every mandatory fee
        Thread.sleep(450);
        main.findViewById(R.id.llHead).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // The loop runs 20 steps of 50 ms, about one second of frames, which is enough for the
        // drawer to finish opening before isDrawerOpen is checked.
        for (int i = 0; i < 20; i++) {
            // the frames that draw the drawer's slide
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ListView lvChild = main.findViewById(R.id.lvChild);
        // Choosing the second child reloads the header, and school fees then goes straight to
        // payment because that child owes nothing.
        lvChild.performItemClick(null, 1, 1);
        assertTrue(Backend.idleUntil(() -> "张小红".equals(((TextView) main.findViewById(R.id.tvName)).getText().toString())));
        assertEquals("PaymentActivity", tap("学校缴费"));
    }

    @Test
    public void leavingWhileTheHealthCheckIsSentIsQuiet() throws Exception {
        Backend.login("13800000001", "123456");
        start();
        // Waits for the first round of requests so that the health-check tap below isn't racing
        // the start-up loads.
        assertTrue(Backend.idleUntil(() -> Constant.unReadBean != null && shadowOf(main).peekNextStartedActivity() != null));
        main.findViewById(R.id.ivSafe).performClick();
        Backend.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
        // The activity is destroyed while the record request is still in flight. settle() lets the
        // answer arrive with no activity left to receive it, and the server must still have stored
        // exactly one record.
        controller.pause().stop().destroy();
        Backend.settle();
        assertEquals(1, new JSONObject(Backend.call("GET", "/studentapi/student/safe/selectIfRecord/1001", null)).getInt("data"));
    }

    private void start() {
        // setup() carries the activity through create, start and resume, so its fragments and
        // views exist on return.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        gv = main.findViewById(R.id.gv);
    }

    private String tap(String name) throws Exception {
        // Every tap waits 450 ms first, so taps made one after another in a test stay apart in
        // time.
        Thread.sleep(450);
        int i = names().indexOf(name);
        // If the name isn't in the grid, the index is -1.
        gv.performItemClick(null, i, i);
        // Only school fees picks its screen from a server answer, fee list or payment, so only
        // that tap waits for HTTP before reading the intent.
        return next(name.equals("学校缴费"));
    }

    /** The simple name of the next screen started (after the HTTP answer that starts it, if waitHttp). */
    private String next(boolean waitHttp) throws Exception {
        if (waitHttp) {
            Backend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        }
        // Idling the main looper first lets click handlers that post their startActivity run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The greedy pattern strips everything through the last dot. For example,
        // com.callevel.eduhadoop.parents.activity.study.AddressBookActivity becomes
        // AddressBookActivity, and null means no screen was started.
        return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private List<String> names() {
        // The names come back in adapter order, so an index into this list is also a grid
        // position.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < gv.getCount(); i++) {
            names.add(((ShortcutMenuBean) gv.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private View cell(String name) {
        int i = names().indexOf(name);
        // Builds a fresh view from the adapter instead of reading the on-screen cell, so it
        // reflects the adapter's data as it is now, such as a badge or dot just set by an event.
        return gv.getAdapter().getView(i, null, gv);
    }
}

/*
 * Checks the "mine" tab of MainActivity for a logged-in parent: the header, the VIP row, where
 * each menu row leads, pull refresh, the in-app update flow and logout. setUp logs in against the
 * local Backend with VIPFLAG at 0, and each test calls open() to build the activity and wait until
 * the parent and child names and the remaining start-up answers have arrived. dialogWith and
 * tapMenu both depend on the fragment view that open() stores in mine. tearDown resets VIPFLAG
 * because the first test raises it.
 */
package com.callevel.eduhadoop.parents.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.ItemBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.activity.MainActivity;
import com.callevel.eduhadoop.parents.activity.home.QuestionnaireActivity;
import com.callevel.eduhadoop.parents.activity.login.LoginActivity;
import com.callevel.eduhadoop.parents.activity.mine.FeedBackActivity;
import com.callevel.eduhadoop.parents.activity.mine.ModilyPwdActivity;
import com.callevel.eduhadoop.parents.activity.mine.PersonInfoActivity;
import com.callevel.eduhadoop.parents.activity.mine.SchoolInfoActivity;
import com.callevel.eduhadoop.parents.activity.mine.VIPRechargeActivity;
import com.callevel.eduhadoop.parents.entity.PatriarchInfoBean;
import com.callevel.eduhadoop.parents.entity.VIPBean;
import com.callevel.eduhadoop.activity.publics.CustomerServiceActivity;
import com.callevel.eduhadoop.server.Server;
import com.callevel.eduhadoop.utils.OpenFileUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private MainActivity main;
    private View mine;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.login("13800000001", "123456");
        Constant.VIPFLAG = 0;
    }

    @After
    public void tearDown() {
        Backend.stop();
        // Reset here as well, since mineTabShowsParentChildVipRowMenusAndRefreshes sets VIPFLAG to
        // 1 and it is static.
        Constant.VIPFLAG = 0;
    }

    private void open() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Finds the MineFragment view among the fragments MainActivity has added, with nothing to
        // click first.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = f.getView();
            }
        }
        TextView tvPName = mine.findViewById(R.id.tvPName);
        TextView tvCName = mine.findViewById(R.id.tvCName);
        assertTrue(Backend.idleUntil(() -> tvPName.getText().toString().equals("家长：张伟")
                && tvCName.getText().toString().equals("子女：张小明")));
        // The names arrive before the about-text and version answers, so settle() keeps those
        // answers from landing in the middle of a test.
        Backend.settle(); // the about text and version answers too
    }

    private Dialog dialogWith(String text) throws Exception {
        // Waits until the newest dialog is showing and contains the given text, for dialogs opened
        // after an HTTP answer. The result of the wait is not checked, so the caller gets the
        // newest dialog either way.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Backend.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog();
    }

    private void tapMenu(int position) {
        ListView lv = mine.findViewById(R.id.lv);
        lv.performItemClick(null, position, position);
    }

    @Test
    public void mineTabShowsParentChildVipRowMenusAndRefreshes() throws Exception {
        open();
        // With VIPFLAG at 0 the VIP row stays hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.llVIP).getVisibility());
        ListView lv = mine.findViewById(R.id.lv);
        assertEquals(8, lv.getCount());
        // Row 7 is the version row, showing the installed version and a red flag because the
        // server offers a newer one.
        ItemBean update = (ItemBean) lv.getAdapter().getItem(7);
        assertEquals("版本升级", update.getName());
        assertEquals("V 3.2.5", update.getDesc());
        assertTrue(update.isShowRedFlag());

        // Rows 0 to 6 in order; rows 4 and 5 both open SchoolInfoActivity and differ only in their
        // extras.
        Class<?>[] screens = {VIPRechargeActivity.class, FeedBackActivity.class, ModilyPwdActivity.class,
                QuestionnaireActivity.class, SchoolInfoActivity.class, SchoolInfoActivity.class, CustomerServiceActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tapMenu(i);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Row 4 opens with type 2 and the current child's id 1001, and row 5 opens the about
            // page with type 1.
            if (i == 4) {
                assertEquals(2, next.getIntExtra("type", 0));
                assertEquals("1001", next.getStringExtra("id"));
            } else if (i == 5) {
                assertEquals(1, next.getIntExtra("type", 0));
                // The about screen is built from the same intent to check that type 1 shows the
                // fetched text in tvContent and hides the web view.
                SchoolInfoActivity about = Robolectric.buildActivity(SchoolInfoActivity.class, next).setup().get();
                assertEquals("关于我们", ((TextView) about.findViewById(R.id.tvBarTitle)).getText().toString());
                assertEquals(View.GONE, about.findViewById(R.id.web).getVisibility());
                assertEquals("晨星学堂家长端：家校互通、学情查询、一卡通服务。\n客服电话：400-000-0000",
                        ((TextView) about.findViewById(R.id.tvContent)).getText().toString());
            }
        }

        Constant.VIPFLAG = 1;
        // Raising VIPFLAG and posting a VIPBean shows the VIP row without a refresh, and it also
        // triggers a profile request, which settle() then waits out.
        EventBus.getDefault().post(new VIPBean());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.llVIP).getVisibility());
        Backend.settle(); // the profile the VIP change asked for has arrived

        // another device changes the avatar; a pull brings it, and the profile screen gets it
        Backend.call("PUT", "/userapi/user/updateUserHeader", "header=http://127.0.0.1/new.png");
        SmartRefreshLayout refresh = mine.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        assertTrue(Backend.idleUntil(() -> !refresh.isRefreshing()));
        mine.findViewById(R.id.rlInfo).performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonInfoActivity.class.getName(), info.getComponent().getClassName());
        // The profile screen receives the parent bean and the current child's id and name as
        // extras.
        assertEquals("http://127.0.0.1/new.png", ((PatriarchInfoBean) info.getSerializableExtra("pInfo")).getHeader());
        assertEquals("1001", info.getStringExtra("cId"));
        assertEquals("张小明", info.getStringExtra("cName"));
    }

    @Test
    public void updateDownloadsToInstallerAndSameVersionOrOfflineSayNo() throws Exception {
        Application ctx = RuntimeEnvironment.getApplication();
        // The download writes to public storage, so the write permission is granted before the tab
        // opens.
        shadowOf(ctx).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device's installed app and the served file are signed alike
        Signature sig = new Signature("0102");
        String pkg = ctx.getPackageName();
        // Gives the installed package and the archive expected at the download path the same
        // signature, so the downloaded file counts as a valid update of this app.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures = new Signature[]{sig};
        // The download target is named after the offered version under the public eduhadoop/apk
        // folder.
        File apk = new File(OpenFileUtils.getPublicDir() + "/eduhadoop/apk/parents-3.2.6.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = pkg;
        archive.signatures = new Signature[]{sig};
        shadowOf(ctx.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        open();

        tapMenu(7);
        Dialog offer = dialogWith("发现新版本 V3.2.6");
        Backend.withText(offer.getWindow().getDecorView(), "去升级").performClick();
        Dialog up = ShadowDialog.getLatestDialog();
        assertTrue(up.isShowing());
        // The progress dialog shows the "updating" tip with its progress area visible, and closes
        // when the download ends.
        assertEquals("正在更新", ((TextView) up.findViewById(R.id.tvTip)).getText().toString());
        assertEquals(View.VISIBLE, up.findViewById(R.id.ll2).getVisibility());
        assertTrue(Backend.idleUntil(() -> !up.isShowing()));
        Intent install = shadowOf(main).getNextStartedActivity();
        // The install screen gets the APK's MIME type and a content URI from the app's
        // FileProvider.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.callevel.eduhadoop.parents.FileProvider", install.getData().getAuthority());
        // More than 4000 bytes means the file was actually downloaded.
        assertTrue(apk.length() > 4000);

        // With the server version set to 30 the check only shows a toast, while 31 offers V3.2.6
        // again.
        Server.setVersion(30);
        tapMenu(7);
        assertTrue(Backend.idleUntil(() -> "当前已是最新版本".equals(Backend.lastToast())));

        // offline: the download fails, the user is told, and the update dialog closes
        Server.setVersion(31);
        tapMenu(7);
        offer = dialogWith("发现新版本 V3.2.6");
        // The backend is stopped and the network removed only after the offer dialog is up, so the
        // failure happens in the download itself.
        Backend.stop();
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Backend.withText(offer.getWindow().getDecorView(), "去升级").performClick();
        Dialog up2 = ShadowDialog.getLatestDialog();
        // The update dialog must close and the network-failure toast must show.
        assertTrue(Backend.idleUntil(() -> !up2.isShowing()));
        assertEquals("网络连接失败,请检查您的网络", Backend.lastToast());
    }

    @Test
    public void logoutEndsSessionOpensLoginAndGuestPullEnds() throws Exception {
        open();
        // The token is saved so the test can later check that the server no longer accepts it.
        String token = SPUtils.getInstance().getString("token");
        mine.findViewById(R.id.tvExit).performClick();
        Dialog ask = dialogWith("确定退出登录吗？");
        Backend.withText(ask.getWindow().getDecorView(), "确定").performClick();
        // Logout clears the login flag, the stored token and the current child id, and then opens
        // the login screen.
        assertTrue(Backend.idleUntil(() -> !SPUtils.getInstance().getBoolean("isLogin")));
        assertEquals("", SPUtils.getInstance().getString("token"));
        assertEquals("", Constant.NOW_STUDENT_ID);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Puts the old token back into preferences for a direct call, and the server's answer
        // contains 40001, so the token was revoked on the server too.
        SPUtils.getInstance().put("token", token);
        assertTrue(Backend.call("GET", "/userapi/user/getPatriarchInfo", null).contains("40001"));

        // A new MainActivity built after logout runs as a guest.
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        SmartRefreshLayout refresh = null;
        for (Fragment f : guest.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                refresh = f.getView().findViewById(R.id.refreshLayout);
            }
        }
        refresh.autoRefresh();
        // For a guest, a pull refresh ends at once, so the header stops refreshing straight away.
        assertFalse(refresh.isRefreshing());
    }
}

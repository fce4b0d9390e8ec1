/*
 * Checks how MenuData turns a comma-separated id string into shortcut menus, and how its
 * startActivity gates a menu on login and VIP state. getCurrtMenu with type 1 returns the saved
 * shortcuts in the order of the string, and with type 0 returns the menus left over. The names
 * helper also asserts that every bean carries the requested type. The second test sets the static
 * login flag, VIP table and VIP flag step by step and resets them at the end, because they outlive
 * the test.
 */
package com.callevel.eduhadoop.parents.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.ShortcutMenuBean;
import com.callevel.eduhadoop.parents.entity.VIPPermissionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuDataTest {

    @Test
    public void savedIdsPickTheShortcutsInOrderAndTheRestStayAvailable() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Ids 9, 3 and 1 give three menus in that order. 99 matches no menu and is dropped.
        assertEquals(Arrays.asList("班级课表", "新生报名", "在线课堂"), names(MenuData.getCurrtMenu(ctx, 1, "9,3,99,1"), 1));
        List<String> more = names(MenuData.getCurrtMenu(ctx, 0, "9,3,99,1"), 0);
        // Three of the fourteen menus are taken, which leaves eleven.
        assertEquals(11, more.size());
        assertEquals("报名平台", more.get(0));
        // An empty string selects nothing and leaves all fourteen menus for the other list.
        assertEquals(0, MenuData.getCurrtMenu(ctx, 1, "").size());
        assertEquals(14, MenuData.getCurrtMenu(ctx, 0, "").size());
        // The default id string yields at most seven shortcuts, which matches the seven-item limit
        // of the edit screen.
        assertTrue(MenuData.getCurrtMenu(ctx, 1, MenuData.deauftdata).size() <= 7);
    }

    @Test
    public void editScreenTapsPassTheLoginAndVipGates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SPUtils.getInstance().put("isLogin", false);
        // While logged out, tapping a menu goes to UnLoginActivity instead of the menu.
        MenuData.startActivity(activity, "家庭作业");
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith(".UnLoginActivity"));

        SPUtils.getInstance().put("isLogin", true);
        VIPPermissionBean homework = new VIPPermissionBean();
        // 603 is the id that the gate looks up for 家庭作业, and vipFlag 1 marks it VIP-only.
        homework.setMenuId(603);
        homework.setVipFlag(1);
        VIPPermissionUtil.data.clear();
        VIPPermissionUtil.data.add(homework);
        Constant.VIPFLAG = 0;
        MenuData.startActivity(activity, "家庭作业");
        // Not VIP, so nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Constant.VIPFLAG = 1;
        MenuData.startActivity(activity, "家庭作业");
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith(".HomeworkActivity"));
        Constant.VIPFLAG = 0;
        VIPPermissionUtil.data.clear();
        SPUtils.getInstance().clear();
    }

    private static List<String> names(List<ShortcutMenuBean> menus, int type) {
        List<String> names = new ArrayList<>();
        for (ShortcutMenuBean bean : menus) {
            assertEquals(type, bean.getType());
            names.add(bean.getName());
        }
        return names;
    }
}

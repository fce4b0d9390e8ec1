/*
 * Checks selectVipFlagByMenuId against a two-entry permission table: one VIP-only menu and one
 * ordinary menu. Each test sets Constant.VIPFLAG, and a registered TipCounter counts the
 * VIPTipEvent posts. A refusal must post exactly one tip, and an allowed menu none. The table and
 * the flag are static, so they are reset after every test.
 */
package com.callevel.eduhadoop.parents.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.entity.VIPPermissionBean;
import com.callevel.eduhadoop.parents.entity.VIPTipEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VIPPermissionUtilTest {

    /**
     * EventBus finds the public onTip method by its Subscribe annotation and calls it on the
     * posting thread, so tips is current as soon as the checked call returns.
     */
    public static class TipCounter {
        public int tips;

        @Subscribe
        public void onTip(VIPTipEvent event) {
            tips++;
        }
    }

    /**
     * JUnit builds a new test instance for each test, so every test starts with zero tips.
     */
    private final TipCounter counter = new TipCounter();

    @Before
    public void menus() {
        VIPPermissionUtil.data.clear();
        // JTZY requires VIP and XFCX does not.
        VIPPermissionUtil.data.add(menu(VIPPermissionUtil.JTZY, 1));
        VIPPermissionUtil.data.add(menu(VIPPermissionUtil.XFCX, 0));
        EventBus.getDefault().register(counter);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(counter);
        VIPPermissionUtil.data.clear();
        Constant.VIPFLAG = 0;
    }

    @Test
    public void vipMenuRefusedWithTipWhenNotVip() {
        Constant.VIPFLAG = 0;
        assertFalse(VIPPermissionUtil.selectVipFlagByMenuId(VIPPermissionUtil.JTZY));
        assertEquals(1, counter.tips);
    }

    @Test
    public void vipMenuAllowedForVip() {
        Constant.VIPFLAG = 1;
        assertTrue(VIPPermissionUtil.selectVipFlagByMenuId(VIPPermissionUtil.JTZY));
        assertEquals(0, counter.tips);
    }

    @Test
    public void ordinaryMenuAllowed() {
        Constant.VIPFLAG = 0;
        assertTrue(VIPPermissionUtil.selectVipFlagByMenuId(VIPPermissionUtil.XFCX));
        assertEquals(0, counter.tips);
    }

    private static VIPPermissionBean menu(int menuId, int vipFlag) {
        VIPPermissionBean bean = new VIPPermissionBean();
        bean.setMenuId(menuId);
        bean.setVipFlag(vipFlag);
        return bean;
    }
}

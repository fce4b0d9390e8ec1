/*
 * Decides whether a menu entry may be opened, based on the static permission list data and
 * Constant.VIPFLAG. selectVipFlagByMenuId finds the first bean whose menu id matches. The check
 * blocks only when that bean has vipFlag 1 and the user's VIPFLAG is not 1. In that case it posts
 * a VIPTipEvent on the default EventBus and returns false. An empty list or an unmatched id lets
 * the entry through. The int constants are menu ids in the range 600 to 612.
 */
package com.callevel.eduhadoop.parents.Utils;

import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.entity.VIPPermissionBean;
import com.callevel.eduhadoop.parents.entity.VIPTipEvent;
import com.callevel.eduhadoop.utils.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * VIP验证
 */
public class VIPPermissionUtil {

    /**
     * These are menu ids that callers pass to selectVipFlagByMenuId, where they are compared with
     * each bean's getMenuId.
     */
    public static final int XFCX = 601;
    public static final int JTZY =603;
    public static final int LSTXL =602;
    public static final int CJCX =604;
    public static final int BJKB =605;
    public static final int KWCZ =606;
    public static final int SHJF =607;
    public static final int XFTS =608;
    public static final int SSKQYCTS =609;
    public static final int XCKQTS =610;
    public static final int XMKQTS =611;
    public static final int SSKQTS =612;
    public static final int AQKQ =600;
    public static VIPPermissionUtil mInstance = null;
    public static VIPPermissionUtil getInstance() {
        if (mInstance == null) {
            synchronized (VIPPermissionUtil.class) {
                if (mInstance == null) {
                    mInstance = new VIPPermissionUtil();
                }
            }
        }
        return mInstance;
    }
    /**
     * This static list is shared by every caller, and whatever it holds at call time decides each
     * check.
     */
    public static ArrayList<VIPPermissionBean> data =new ArrayList<>();

    public static boolean selectVipFlagByMenuId(int menuId){
        // With no permission data there is nothing to restrict, so every menu is allowed.
        if (Utils.isListEmpty(data)) {
            return true;
        }else{
            for (int i = 0; i < data.size(); i++) {
                VIPPermissionBean bean = data.get(i);
                // Only the first bean with this id counts. For example, if the bean for 603 has
                // vipFlag 1 while Constant.VIPFLAG is 0, the event is posted and the method
                // returns false, even if a later duplicate for 603 has vipFlag 0.
                if (menuId == bean.getMenuId()){
                    if (bean.getVipFlag() == 1){
                        //VIP 特权
                        if (Constant.VIPFLAG == 1){
                            //当前是VIP 可放行
                            return true;
                        }else{
                            //当前不是VIP 不可放行，发送VIP提示事件
                            EventBus.getDefault().post(new VIPTipEvent());
                           return false;
                        }

                    }else{
                        //普通权限
                        return true;
                    }

                }
            }
            // A menu id missing from a non-empty list is treated as an ordinary permission and
            // allowed.
            return true;
        }


    }
}

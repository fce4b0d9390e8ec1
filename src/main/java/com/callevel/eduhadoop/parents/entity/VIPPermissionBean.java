/*
 * Pairs a menu id with its VIP flag; both default to 0, and no value of vipFlag other than 1 has a
 * meaning given in this class.
 */
package com.callevel.eduhadoop.parents.entity;

/**
 * 菜单VIP权限 vipFlag 1:VIP特权
 */
public class VIPPermissionBean {
    private int menuId;
    private int vipFlag;

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }
}

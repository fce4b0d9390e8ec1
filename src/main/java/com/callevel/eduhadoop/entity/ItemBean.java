package com.callevel.eduhadoop.entity;

/**
 * 列表菜单项
 */
public class ItemBean {
    private int id;
    private String name;
    private int resId;
    private String desc;
    private boolean showRedFlag;
    private boolean canDo = true;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isShowRedFlag() {
        return showRedFlag;
    }

    public void setShowRedFlag(boolean showRedFlag) {
        this.showRedFlag = showRedFlag;
    }

    public boolean isCanDo() {
        return canDo;
    }

    public void setCanDo(boolean canDo) {
        this.canDo = canDo;
    }
}

package com.callevel.eduhadoop.entity;

/**
 * 快捷菜单 type 1:首页显示 0:未添加 flag 1:显示红点 num:未读数
 */
public class ShortcutMenuBean {
    private int id;
    private String name;
    private int resId;
    private int type;
    private int flag;
    private int num;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}

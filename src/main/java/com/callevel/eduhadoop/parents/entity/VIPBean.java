/*
 * Plain mutable holder of a plan's id, integer fee, name and flag; no unit or range is enforced on
 * fee, and flag defaults to 0.
 */
package com.callevel.eduhadoop.parents.entity;

/**
 * VIP套餐，也用作VIP充值成功的事件
 */
public class VIPBean {
    private int id;
    private int fee;
    private String name;
    private int flag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}

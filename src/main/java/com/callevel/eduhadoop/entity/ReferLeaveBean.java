package com.callevel.eduhadoop.entity;

/**
 * 请假记录刷新事件
 */
public class ReferLeaveBean {
    private int type;

    public ReferLeaveBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

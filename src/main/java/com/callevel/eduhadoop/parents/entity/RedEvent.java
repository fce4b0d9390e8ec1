/*
 * Immutable event carrying a menu index and a read status; the one-argument constructor leaves
 * status at the int default 0, which the class note marks as unread.
 */
package com.callevel.eduhadoop.parents.entity;

/**
 * 菜单红点事件 index:菜单下标 status 0:未读 1:已读
 */
public class RedEvent {
    private int index;
    private int status;

    public RedEvent(int index) {
        this.index = index;
    }

    public RedEvent(int index, int status) {
        this.index = index;
        this.status = status;
    }

    public int getIndex() {
        return index;
    }

    public int getStatus() {
        return status;
    }
}

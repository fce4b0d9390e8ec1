package com.callevel.eduhadoop.entity;

/**
 * 操作成功事件
 */
public class OkEvent {
    private int event_id;

    public OkEvent(int event_id) {
        this.event_id = event_id;
    }

    public int getEvent_id() {
        return event_id;
    }
}

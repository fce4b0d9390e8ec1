package com.callevel.eduhadoop.entity;

/**
 * 头像修改事件 status 0:家长 1:孩子
 */
public class UpHeaderBean {
    private String head;
    private int status;

    public UpHeaderBean(String head) {
        this.head = head;
    }

    public UpHeaderBean(String head, int status) {
        this.head = head;
        this.status = status;
    }

    public String getHead() {
        return head;
    }

    public int getStatus() {
        return status;
    }
}

/*
 * Holds one row of attendance detail as three strings: time, info and status.
 */
package com.callevel.eduhadoop.parents.entity;

/**
 * 考勤详情的一行
 */
public class AttrndanceDetailsBean {
    private String time;
    private String info;
    /**
     * status is text here, so compare it with equals rather than ==.
     */
    private String status;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

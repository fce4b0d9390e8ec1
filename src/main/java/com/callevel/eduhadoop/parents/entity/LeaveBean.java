/*
 * Holds one leave record for a list: id, argName, begin and end times, status and a read flag.
 */
package com.callevel.eduhadoop.parents.entity;

/**
 * 请假记录，status 0 审批中 1 已通过 2 已拒绝
 */
public class LeaveBean {
    private int id;
    private String argName;
    private String beginTime;
    private String endTime;
    /**
     * Reads 0 when never set, which means under approval, so a record built without setStatus
     * looks pending.
     */
    private int status;
    /**
     * A separate int from status; nothing here links the two.
     */
    private int readFlag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getArgName() {
        return argName;
    }

    public void setArgName(String argName) {
        this.argName = argName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }
}

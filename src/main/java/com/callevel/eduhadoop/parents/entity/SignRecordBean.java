/*
 * One row of an application history: record id, integer verification status, student name, last
 * update time as text and a refusal reason, each with a plain getter and setter.
 */
package com.callevel.eduhadoop.parents.entity;

public class SignRecordBean {
    private int id;
    /**
     * Integer code that defaults to 0; no code values are defined in this class.
     */
    private int verifyStatus;
    private String studentName;
    private String updateTime;
    private String refuseReason;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }
}

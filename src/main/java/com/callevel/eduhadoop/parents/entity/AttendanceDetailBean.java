/*
 * Holds one attendance record, with gate, dorm and bus fields side by side in the same object;
 * nothing here ties type to which of those fields are set.
 */
package com.callevel.eduhadoop.parents.entity;

/**
 * 考勤记录（校门/宿舍/校车）
 */
public class AttendanceDetailBean {
    private String addTime;
    private String gateName;
    private String dormName;
    /**
     * type and status are ints that read 0 when never set, so here an unset value can't be told
     * apart from a real 0.
     */
    private int type;
    private int status;
    /**
     * aboardTime, debusTime and carNum are plain strings; nothing in this class parses or checks
     * them.
     */
    private String aboardTime;
    private String debusTime;
    private String carNum;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getGateName() {
        return gateName;
    }

    public void setGateName(String gateName) {
        this.gateName = gateName;
    }

    public String getDormName() {
        return dormName;
    }

    public void setDormName(String dormName) {
        this.dormName = dormName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAboardTime() {
        return aboardTime;
    }

    public void setAboardTime(String aboardTime) {
        this.aboardTime = aboardTime;
    }

    public String getDebusTime() {
        return debusTime;
    }

    public void setDebusTime(String debusTime) {
        this.debusTime = debusTime;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }
}

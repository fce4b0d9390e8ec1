package com.callevel.eduhadoop.entity;

/**
 * 请假类型，isChecked 1 为选中
 */
public class LeaveTypeBean {
    private String argId;
    private String argName;
    private int isChecked;

    public String getArgId() {
        return argId;
    }

    public void setArgId(String argId) {
        this.argId = argId;
    }

    public String getArgName() {
        return argName;
    }

    public void setArgName(String argName) {
        this.argName = argName;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }
}

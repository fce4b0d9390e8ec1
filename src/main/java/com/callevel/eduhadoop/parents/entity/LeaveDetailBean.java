/*
 * Holds one leave request in full: the applicant and contact number, argName, time span, reason,
 * submit time, handler name, status and refusal text, plus a log of handling steps as nested
 * LogListBean entries. Every field starts at null or 0 and is filled only through its setter, so a
 * field that is never set stays unset.
 */
package com.callevel.eduhadoop.parents.entity;

import java.util.List;

/**
 * 请假详情（fastjson 解析）
 */
public class LeaveDetailBean {
    private String name;
    /**
     * A string, so leading zeros or a plus sign are kept.
     */
    private String linkTel;
    private String argName;
    private String beginTime;
    private String endTime;
    private String reason;
    private String addTime;
    private String dealName;
    private int status;
    /**
     * refuseContent exists both here and on each log entry; nothing in this class keeps the two in
     * step.
     */
    private String refuseContent;
    /**
     * Typed as List, so any List implementation can be set; it is null until setLogList runs, and
     * the given list is stored, not copied.
     */
    private List<LogListBean> logList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkTel() {
        return linkTel;
    }

    public void setLinkTel(String linkTel) {
        this.linkTel = linkTel;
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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getDealName() {
        return dealName;
    }

    public void setDealName(String dealName) {
        this.dealName = dealName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRefuseContent() {
        return refuseContent;
    }

    public void setRefuseContent(String refuseContent) {
        this.refuseContent = refuseContent;
    }

    public List<LogListBean> getLogList() {
        return logList;
    }

    public void setLogList(List<LogListBean> logList) {
        this.logList = logList;
    }

    /**
     * Static nested, so entries can be created without an enclosing LeaveDetailBean; each entry
     * holds a name, content, time and refusal text.
     */
    public static class LogListBean {
        private String name;
        private String content;
        private String addTime;
        private String refuseContent;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getRefuseContent() {
            return refuseContent;
        }

        public void setRefuseContent(String refuseContent) {
            this.refuseContent = refuseContent;
        }
    }
}

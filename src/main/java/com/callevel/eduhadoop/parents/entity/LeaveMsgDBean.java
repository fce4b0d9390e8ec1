/*
 * Plain mutable holder for one consultation message and its reply. It keeps the names, contents,
 * add times, two int status values and a string id, and exposes each through a getter and setter
 * that does no checking or conversion. Any caller can fill and read it in any order. Fields left
 * unset stay null, or 0 for the two status ints.
 */
package com.callevel.eduhadoop.parents.entity;

public class LeaveMsgDBean {

    private String consultInfoName;
    private String consultInfoContent;
    /**
     * The add time is kept as a String and never parsed here, so whatever format is set comes back
     * unchanged.
     */
    private String consultInfoaddTime;
    /**
     * Defaults to 0 until the setter runs; this class attaches no meaning to any number.
     */
    private int consultReplyStatus;
    private String consultReplyName;
    private String consultReplyaddTime;
    private String consultReplyContent;
    /**
     * The id is held as text rather than a number, so callers pass and compare it as a String.
     */
    private String id;
    /**
     * Like the reply status, this is a bare int with default 0, and any value is accepted.
     */
    private int consultInfoStatus;

    public String getConsultInfoName() {
        return consultInfoName;
    }

    public void setConsultInfoName(String consultInfoName) {
        this.consultInfoName = consultInfoName;
    }

    public String getConsultInfoContent() {
        return consultInfoContent;
    }

    public void setConsultInfoContent(String consultInfoContent) {
        this.consultInfoContent = consultInfoContent;
    }

    public int getConsultReplyStatus() {
        return consultReplyStatus;
    }

    public void setConsultReplyStatus(int consultReplyStatus) {
        this.consultReplyStatus = consultReplyStatus;
    }

    public String getConsultReplyName() {
        return consultReplyName;
    }

    public void setConsultReplyName(String consultReplyName) {
        this.consultReplyName = consultReplyName;
    }

    public int getConsultInfoStatus() {
        return consultInfoStatus;
    }

    public void setConsultInfoStatus(int consultInfoStatus) {
        this.consultInfoStatus = consultInfoStatus;
    }

    public String getConsultReplyaddTime() {
        return consultReplyaddTime;
    }

    public void setConsultReplyaddTime(String consultReplyaddTime) {
        this.consultReplyaddTime = consultReplyaddTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConsultReplyContent() {
        return consultReplyContent;
    }

    public void setConsultReplyContent(String consultReplyContent) {
        this.consultReplyContent = consultReplyContent;
    }

    public String getConsultInfoaddTime() {
        return consultInfoaddTime;
    }

    public void setConsultInfoaddTime(String consultInfoaddTime) {
        this.consultInfoaddTime = consultInfoaddTime;
    }
}

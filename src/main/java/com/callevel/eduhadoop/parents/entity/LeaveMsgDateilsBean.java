/*
 * Plain mutable holder for one consultation message and its reply. It has the same nine fields,
 * types and accessors as LeaveMsgDBean, declared in a different order. Each setter stores its
 * argument as given, and each getter returns it untouched. Strings start as null and the two
 * status ints start as 0, so a partly filled instance reads back nulls and zeros.
 */
package com.callevel.eduhadoop.parents.entity;

public class LeaveMsgDateilsBean {

    private String consultInfoName;
    private String consultInfoContent;
    /**
     * Stored as a raw int with no range check; an unset value reads as 0.
     */
    private int consultReplyStatus;
    private String consultReplyName;
    private int consultInfoStatus;
    /**
     * The reply time is a String copied in as is, so any date format must be handled by the
     * caller.
     */
    private String consultReplyaddTime;
    /**
     * The identifier is text, and no check stops it from being null or empty.
     */
    private String id;
    private String consultReplyContent;
    private String consultInfoaddTime;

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

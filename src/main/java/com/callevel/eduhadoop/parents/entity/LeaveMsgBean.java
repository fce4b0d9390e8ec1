/*
 * Holds one message entry: the sent message's name, content and time, the reply's name, content
 * and time, a reply status and a separate status.
 */
package com.callevel.eduhadoop.parents.entity;

/**
 * 留言列表项，consultReplyStatus 0 未读
 */
public class LeaveMsgBean {
    private String id;
    private String consultInfoName;
    private String consultInfoContent;
    /**
     * The consultInfo and consultReply fields form two parallel triples of name, content and time;
     * the reply strings stay null unless set.
     */
    private String consultInfoaddTime;
    private String consultReplyName;
    private String consultReplyContent;
    private String consultReplyaddTime;
    /**
     * Reads 0 when never set, which counts as unread, so an entry built without it looks unread.
     */
    private int consultReplyStatus;
    /**
     * Distinct from consultReplyStatus; this class gives it no meaning and never links the two.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getConsultInfoaddTime() {
        return consultInfoaddTime;
    }

    public void setConsultInfoaddTime(String consultInfoaddTime) {
        this.consultInfoaddTime = consultInfoaddTime;
    }

    public String getConsultReplyName() {
        return consultReplyName;
    }

    public void setConsultReplyName(String consultReplyName) {
        this.consultReplyName = consultReplyName;
    }

    public String getConsultReplyContent() {
        return consultReplyContent;
    }

    public void setConsultReplyContent(String consultReplyContent) {
        this.consultReplyContent = consultReplyContent;
    }

    public String getConsultReplyaddTime() {
        return consultReplyaddTime;
    }

    public void setConsultReplyaddTime(String consultReplyaddTime) {
        this.consultReplyaddTime = consultReplyaddTime;
    }

    public int getConsultReplyStatus() {
        return consultReplyStatus;
    }

    public void setConsultReplyStatus(int consultReplyStatus) {
        this.consultReplyStatus = consultReplyStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

/*
 * Holds one teacher's comment: uid, name, header, content and addTime, all strings, with no logic.
 */
package com.callevel.eduhadoop.parents.entity;

/**
 * 老师评语
 */
public class EvaluationBean {
    /**
     * uid and name are independent fields; nothing here keeps them consistent.
     */
    private String uid;
    private String name;
    private String header;
    private String content;
    private String addTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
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
}

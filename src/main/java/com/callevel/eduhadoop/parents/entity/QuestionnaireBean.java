/*
 * Mutable summary row for one questionnaire: numeric id, title, creation time kept as unparsed
 * text and an integer status code, each with a plain getter and setter.
 */
package com.callevel.eduhadoop.parents.entity;

public class QuestionnaireBean {
    private int id;
    private String title;
    private String createTime;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

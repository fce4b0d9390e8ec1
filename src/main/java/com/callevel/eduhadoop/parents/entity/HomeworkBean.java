/*
 * Holds one homework list entry: id, subject, title, teacher, time and a read status.
 */
package com.callevel.eduhadoop.parents.entity;

/**
 * 家庭作业列表项，status 0 未读
 */
public class HomeworkBean {
    private String id;
    private String subjectName;
    private String title;
    private String teacherName;
    /**
     * A string, passed through without parsing.
     */
    private String addTime;
    /**
     * Reads 0 when never set, which means unread, so an entry built without setStatus looks
     * unread.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

/*
 * Holds one exam entry: id, exam name and time, all strings. It is Serializable so the whole entry
 * can be passed by Java serialization.
 */
package com.callevel.eduhadoop.parents.entity;

import java.io.Serializable;

/**
 * 考试
 */
public class PGradeBean implements Serializable {
    /**
     * A string, unlike the int ids of some other beans.
     */
    private String id;
    private String examName;
    private String addTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}

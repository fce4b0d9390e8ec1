/*
 * Holds a class teacher's name, subject name, header and userNo; each field starts null and is
 * only read and written through its getter and setter.
 */
package com.callevel.eduhadoop.parents.entity;

/**
 * 班级老师
 */
public class ABbean {
    private String name;
    private String subjectName;
    private String header;
    /**
     * A String, so a value with leading zeros is kept exactly as given.
     */
    private String userNo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }
}

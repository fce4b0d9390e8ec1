/*
 * Mutable profile of one student: avatar reference, name, school, grade and class names, student
 * number and an integer leave flag, each with a plain getter and setter.
 */
package com.callevel.eduhadoop.parents.entity;

/**
 * 学生信息
 */
public class SdtBean {
    private String header;
    private String name;
    private String schoolName;
    private String gradeName;
    private String className;
    /**
     * Held as text, so no numeric check or conversion is applied.
     */
    private String studentNo;
    /**
     * Integer code that stays 0 until set or deserialized; this class gives its values no meaning.
     */
    private int leaveFlag;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public int getLeaveFlag() {
        return leaveFlag;
    }

    public void setLeaveFlag(int leaveFlag) {
        this.leaveFlag = leaveFlag;
    }
}

/*
 * Serializable record of a student linked to the account, with id, name, sex code, identity card
 * number, school and class names and an integer pick value. Being Serializable, it can be passed
 * whole in an Intent extra or a Bundle.
 */
package com.callevel.eduhadoop.parents.entity;

import java.io.Serializable;

public class StudentRelateBean implements Serializable {
    private int studentrelateid;
    private String studentName;
    private int sex;
    /**
     * Held as a String, so no numeric conversion or format check happens here.
     */
    private String studentCardId;
    private String schoolName;
    private String className;
    /**
     * Integer that defaults to 0; this class gives it no range or meaning.
     */
    private int pick;

    public int getStudentrelateid() {
        return studentrelateid;
    }

    public void setStudentrelateid(int studentrelateid) {
        this.studentrelateid = studentrelateid;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getStudentCardId() {
        return studentCardId;
    }

    public void setStudentCardId(String studentCardId) {
        this.studentCardId = studentCardId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getPick() {
        return pick;
    }

    public void setPick(int pick) {
        this.pick = pick;
    }
}

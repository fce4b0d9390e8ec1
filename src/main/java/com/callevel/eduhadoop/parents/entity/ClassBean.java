/*
 * Pairs an int class id with a class name.
 */
package com.callevel.eduhadoop.parents.entity;

public class ClassBean {
    /**
     * Reads 0 until set.
     */
    private int classId;
    private String className;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}

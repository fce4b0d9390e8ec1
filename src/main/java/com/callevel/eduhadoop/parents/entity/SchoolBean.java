/*
 * Mutable pair of an integer school id and its name, with plain getters and setters.
 */
package com.callevel.eduhadoop.parents.entity;

public class SchoolBean {
    private int uid;
    private String name;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

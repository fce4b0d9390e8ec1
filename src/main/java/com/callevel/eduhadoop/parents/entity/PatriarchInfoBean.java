/*
 * Plain serializable holder for a parent's display name, avatar reference and account number, with
 * a getter and setter per field and no checks on any value.
 */
package com.callevel.eduhadoop.parents.entity;

import java.io.Serializable;

/**
 * 家长信息
 */
public class PatriarchInfoBean implements Serializable {
    private String name;
    private String header;
    /**
     * Kept as a String, so no numeric conversion happens here.
     */
    private String userNo;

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

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }
}

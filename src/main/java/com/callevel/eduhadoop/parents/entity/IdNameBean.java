/*
 * Holds one teacher that can be chosen for a message: uid, name and a remark.
 */
package com.callevel.eduhadoop.parents.entity;

/**
 * 留言可选的老师
 */
public class IdNameBean {
    private String uid;
    private String name;
    /**
     * Free text kept beside the name; nothing here combines the two.
     */
    private String remark;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

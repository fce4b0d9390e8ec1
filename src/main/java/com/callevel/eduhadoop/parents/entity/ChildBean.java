/*
 * Holds one entry of a parent's children list: identity, school, class, card and several int
 * flags. It is Serializable, so a whole entry can be passed by Java serialization, for example as
 * an Intent extra. No serialVersionUID is declared, so the default one is computed from the
 * class's shape, and adding or removing fields stops older serialized copies from loading.
 */
package com.callevel.eduhadoop.parents.entity;

import java.io.Serializable;

/**
 * 孩子列表项 status 0:在校 1:已毕业 2:已休学 clickStatus 1:当前选中 payFlag 0:有未缴费用 type:学生类型
 */
public class ChildBean implements Serializable {
    private String id;
    private String name;
    private String header;
    private String schoolId;
    private String schoolName;
    private String classId;
    private String className;
    private String cardId;
    /**
     * The int flags all read 0 when their setter is never called; status 0 means in school and
     * payFlag 0 means unpaid fees, so an unset entry looks like it has those states.
     */
    private int status;
    /**
     * A plain field; nothing here stops several children being marked 1 at once, so selecting one
     * child means clearing the others.
     */
    private int clickStatus;
    private int payFlag;
    private int vipFlag;
    private String appellation;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getClickStatus() {
        return clickStatus;
    }

    public void setClickStatus(int clickStatus) {
        this.clickStatus = clickStatus;
    }

    public int getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public String getAppellation() {
        return appellation;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

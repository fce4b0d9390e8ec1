/*
 * Students linked to one identity card, each with their parent accounts; both levels carry a
 * selected flag, so a list screen can mark choices directly on these objects. Both classes are
 * Serializable, so a whole result can travel in an Intent extra or a Bundle, provided the list
 * assigned to patriarchList is itself serializable.
 */
package com.callevel.eduhadoop.parents.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 身份证关联的学生及其家长账户
 */
public class RelatedInfo implements Serializable {
    private String studentId;
    private String name;
    private String schoolName;
    private String gradeName;
    private String className;
    /**
     * Null until set; setPatriarchList stores the given list itself, so later changes to that list
     * show through this object.
     */
    private List<PatriarchBean> patriarchList;
    /**
     * Starts false; nothing here links it to the parents' own selected flags, so callers must keep
     * the two levels in step.
     */
    private boolean selected;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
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

    public List<PatriarchBean> getPatriarchList() {
        return patriarchList;
    }

    public void setPatriarchList(List<PatriarchBean> patriarchList) {
        this.patriarchList = patriarchList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static class PatriarchBean implements Serializable {
        private String name;
        private String userNo;
        /**
         * Repeats the owning student's id, letting a selected parent be identified apart from its
         * RelatedInfo.
         */
        private String studentId;
        private boolean selected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUserNo() {
            return userNo;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}

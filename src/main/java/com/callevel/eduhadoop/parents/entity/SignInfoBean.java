/*
 * Mutable form data for a student's application: the chosen school, grade and class, the student's
 * identity and address details, the parent's name and phone, and a refusal reason. Each field has
 * a plain getter and setter with no validation, so any format check on card number, birthday or
 * phone must happen before values are set.
 */
package com.callevel.eduhadoop.parents.entity;

public class SignInfoBean {
    /**
     * These ids sit beside the matching display names further down, and no setter keeps the two in
     * step; changing one leaves the other as it was.
     */
    private String schoolId;
    private String gradeId;
    private String classId;
    private String studentName;
    private String studentCardId;
    /**
     * Raw text; no date format is parsed or enforced.
     */
    private String studentBirthday;
    /**
     * Integer code, 0 until set; this class maps it to no meaning.
     */
    private int sex;
    private String residenceAddress;
    private String detailAddress;
    private String schoolName;
    private String gradeName;
    private String className;
    private String patriarchName;
    private String patriarchTel;
    /**
     * Null until set.
     */
    private String refuseReason;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentCardId() {
        return studentCardId;
    }

    public void setStudentCardId(String studentCardId) {
        this.studentCardId = studentCardId;
    }

    public String getStudentBirthday() {
        return studentBirthday;
    }

    public void setStudentBirthday(String studentBirthday) {
        this.studentBirthday = studentBirthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getResidenceAddress() {
        return residenceAddress;
    }

    public void setResidenceAddress(String residenceAddress) {
        this.residenceAddress = residenceAddress;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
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

    public String getPatriarchName() {
        return patriarchName;
    }

    public void setPatriarchName(String patriarchName) {
        this.patriarchName = patriarchName;
    }

    public String getPatriarchTel() {
        return patriarchTel;
    }

    public void setPatriarchTel(String patriarchTel) {
        this.patriarchTel = patriarchTel;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }
}

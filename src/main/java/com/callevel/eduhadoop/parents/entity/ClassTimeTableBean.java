/*
 * Holds one timetable period as four strings: section, time, subject and teacher. TimetableAdapter
 * writes them straight into a row.
 */
package com.callevel.eduhadoop.parents.entity;

/**
 * 班级课表的一节课
 */
public class ClassTimeTableBean {
    /**
     * Text, so TimetableAdapter concatenates it as given instead of formatting a number.
     */
    private String section;
    private String time;
    private String subjectName;
    private String teacherName;

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}

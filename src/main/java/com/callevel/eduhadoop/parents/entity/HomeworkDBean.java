/*
 * Holds a homework's full detail: the list fields plus content and a list of attached files. Each
 * file is a nested HFileBean with a name, a size and a url.
 */
package com.callevel.eduhadoop.parents.entity;

import java.util.ArrayList;

/**
 * 家庭作业详情
 */
public class HomeworkDBean {
    private String id;
    private String subjectName;
    private String title;
    private String content;
    private String teacherName;
    private String addTime;
    /**
     * Null until setFileList runs, so callers must null-check before iterating; the setter stores
     * the given list itself, so later edits to that list show here.
     */
    private ArrayList<HFileBean> fileList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public ArrayList<HFileBean> getFileList() {
        return fileList;
    }

    public void setFileList(ArrayList<HFileBean> fileList) {
        this.fileList = fileList;
    }

    /**
     * Static nested, so files can be created without an enclosing HomeworkDBean.
     */
    public static class HFileBean {
        private String name;
        /**
         * A long, so it can hold values beyond int range; this class fixes no unit for it.
         */
        private long size;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

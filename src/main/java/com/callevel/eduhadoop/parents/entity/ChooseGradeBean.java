/*
 * Holds one grade option: id, name, type name, stage type, video address and status, with no logic
 * beyond accessors.
 */
package com.callevel.eduhadoop.parents.entity;

public class ChooseGradeBean {
    /**
     * An int id, unlike the string ids of some other beans, so it reads 0 when unset.
     */
    private int id;
    private String name;
    private String typeName;
    private int stageType;
    /**
     * Stored as given; nothing here checks its form.
     */
    private String videoAddr;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getStageType() {
        return stageType;
    }

    public void setStageType(int stageType) {
        this.stageType = stageType;
    }

    public String getVideoAddr() {
        return videoAddr;
    }

    public void setVideoAddr(String videoAddr) {
        this.videoAddr = videoAddr;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

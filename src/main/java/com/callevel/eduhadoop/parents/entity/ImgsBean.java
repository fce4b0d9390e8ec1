/*
 * Describes one cell of an image grid: a path, and whether the image can be deleted.
 */
package com.callevel.eduhadoop.parents.entity;

/**
 * 添加图片的一格，path 为 "ADD" 时是添加按钮
 */
public class ImgsBean {
    private String path;
    /**
     * Defaults to false, so a cell can't be deleted until setCanDel(true) is called.
     */
    private boolean canDel;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isCanDel() {
        return canDel;
    }

    public void setCanDel(boolean canDel) {
        this.canDel = canDel;
    }
}

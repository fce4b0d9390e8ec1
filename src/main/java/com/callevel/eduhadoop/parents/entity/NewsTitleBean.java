/*
 * Holds a title tab's text, whether it is selected, and its index.
 */
package com.callevel.eduhadoop.parents.entity;

public class NewsTitleBean {
    private String title;
    private boolean isselected;
    private int index;

    /**
     * All three values come from this constructor; only isselected can change later, and index has
     * no getter.
     */
    public NewsTitleBean(String title, boolean isselected, int index) {
        this.title = title;
        this.isselected = isselected;
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public boolean isIsselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }

}

/*
 * Holds the picture, title and link of one banner as plain strings with getters and setters;
 * nothing is checked, and each field stays null until it is set.
 */
package com.callevel.eduhadoop.entity;

public class BannerBean {
    private String picture;
    private String title;
    private String linkUrl;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}

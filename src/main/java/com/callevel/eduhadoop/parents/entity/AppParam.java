/*
 * Holds four strings, appid, username, path and params, with no logic; all start null and nothing
 * here checks or combines them.
 */
package com.callevel.eduhadoop.parents.entity;

public class AppParam {
    private String appid;
    private String username;
    private String path;
    /**
     * A single string, so any structure inside it is left to whoever builds or reads it.
     */
    private String params;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}

/*
 * Read-only order record with getters but no setters or constructor arguments, so its private
 * fields can be filled only by reflection, such as a JSON deserializer, and otherwise stay at null
 * or 0.
 */
package com.callevel.eduhadoop.parents.entity;

public class PayOrderBean {
    private String id;
    private String itemNames;
    private int money;
    private String createTime;
    private int status;

    public String getId() {
        return id;
    }

    public String getItemNames() {
        return itemNames;
    }

    public int getMoney() {
        return money;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }
}

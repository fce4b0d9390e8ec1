/*
 * Holds one fee item: id, name, amount, receiver, deadline, term id and pay type. It is
 * Serializable so the whole item can be passed by Java serialization, and with no serialVersionUID
 * declared, changing its fields changes the computed one.
 */
package com.callevel.eduhadoop.parents.entity;

import java.io.Serializable;

public class CostBean implements Serializable {
    private int id;
    private String name;
    /**
     * An int holding whole amounts only.
     */
    private int money;
    private String receiver;
    private String endTime;
    private int termId;
    /**
     * termId and payType read 0 until set.
     */
    private int payType;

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

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getTermId() {
        return termId;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}

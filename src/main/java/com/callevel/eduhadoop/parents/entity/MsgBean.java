/*
 * Holds a message record with type, count, content, bizId, flag, title and addTime. The flag-only
 * constructor builds a bare event that carries just a flag: new MsgBean(3), for example, has flag
 * 3 and every other field null or 0.
 */
package com.callevel.eduhadoop.parents.entity;

/**
 * 消息记录，也用作消息刷新事件 flag 3:充值成功
 */
public class MsgBean {
    private String type;
    private int count;
    private String content;
    private String bizId;
    /**
     * Has no setter, so it is fixed at construction; the no-arg constructor leaves it 0.
     */
    private int flag;
    /**
     * title and addTime have getters only and are assigned nowhere in this class.
     */
    private String title;
    private String addTime;

    public MsgBean() {
    }

    public MsgBean(int flag) {
        this.flag = flag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public int getFlag() {
        return flag;
    }

    public String getTitle() {
        return title;
    }

    public String getAddTime() {
        return addTime;
    }
}

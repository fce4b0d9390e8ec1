package com.callevel.eduhadoop.entity;

/**
 * 底部tab角标事件 num:数量(-1显示红点) type:tab下标
 */
public class MsgCountBean {
    private int num;
    private int type;

    public MsgCountBean(int num, int type) {
        this.num = num;
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public int getType() {
        return type;
    }
}

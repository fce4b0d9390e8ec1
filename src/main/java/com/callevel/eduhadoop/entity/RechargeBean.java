package com.callevel.eduhadoop.entity;

/**
 * 充值成功，total：充值后的余额（元）
 */
public class RechargeBean {
    private float total;

    public RechargeBean(float total) {
        this.total = total;
    }

    public float getTotal() {
        return total;
    }
}

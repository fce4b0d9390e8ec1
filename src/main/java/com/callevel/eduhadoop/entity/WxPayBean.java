package com.callevel.eduhadoop.entity;

/**
 * 网页支付结果 status "1":支付成功
 */
public class WxPayBean {
    private String status;

    public WxPayBean(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}

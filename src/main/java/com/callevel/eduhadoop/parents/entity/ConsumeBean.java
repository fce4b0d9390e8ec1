/*
 * Holds one spending record: amount, details, time and merchant name.
 */
package com.callevel.eduhadoop.parents.entity;

public class ConsumeBean {
    /**
     * An int, so only whole amounts are stored; it reads 0 when unset.
     */
    private int payAmt;
    private String details;
    /**
     * A plain string; no parsing happens here.
     */
    private String payTime;
    private String merchantName;

    public int getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(int payAmt) {
        this.payAmt = payAmt;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }
}

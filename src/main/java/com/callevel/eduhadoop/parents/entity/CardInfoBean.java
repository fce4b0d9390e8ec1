/*
 * Holds a card record: its ids, status, holder name, balance, and the holder's grade and class
 * names, with no logic beyond getters and setters.
 */
package com.callevel.eduhadoop.parents.entity;

public class CardInfoBean {
    /**
     * cardId and cardNo are separate strings that this class never relates to each other.
     */
    private String cardId;
    private String cardNo;
    /**
     * Reads 0 when never set.
     */
    private int cardStatus;
    private String name;
    /**
     * An int, so it holds whole numbers only; any display formatting is left to callers.
     */
    private int balanceAmt;
    private String gradeName;
    private String className;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBalanceAmt() {
        return balanceAmt;
    }

    public void setBalanceAmt(int balanceAmt) {
        this.balanceAmt = balanceAmt;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}

/*
 * Plain holder for one VIP card's name, time text, discount description and limited-time value,
 * with one getter and one setter per field and no validation.
 */
package com.renberia.app.module.user.vip;

public class AdditionalTagofVIPEnity {
    private String cardName;
    private String cardTime;
    private String DiscountDesc;
    /**
     * Boxed Long, so it stays null until set, and callers that unbox it must check for null.
     */
    private Long limitedTime;

    public String getCardName() {
        return cardName;
    }

    public String getCardTime() {
        return cardTime;
    }

    public String getDiscountDesc() {
        return DiscountDesc;
    }

    public Long getLimitedTime() {
        return limitedTime;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardTime(String cardTime) {
        this.cardTime = cardTime;
    }

    /**
     * The parameter differs from the field only in case, so the unqualified name still assigns the
     * field.
     */
    public void setDiscountDesc(String discountDesc) {
        DiscountDesc = discountDesc;
    }

    public void setLimitedTime(Long limitedTime) {
        this.limitedTime = limitedTime;
    }
}

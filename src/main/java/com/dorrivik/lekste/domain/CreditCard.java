/*
 * Immutable card summary: the constructor fixes the ID, card type, last four value and default
 * flag, and the class offers only getters, so a changed card means building a new instance.
 */
package com.dorrivik.lekste.domain;

public class CreditCard {
    private String ID;
    private String cardType;
    private String last4;
    private boolean isDefault;

    public CreditCard(String ID, String cardType, String last4, boolean isDefault) {
        this.ID = ID;
        this.cardType = cardType;
        this.last4 = last4;
        this.isDefault = isDefault;
    }

    public String getID() {
        return ID;
    }

    public String getCardType() {
        return cardType;
    }

    public String getLast4() {
        return last4;
    }

    public boolean isDefault() {
        return isDefault;
    }
}

/*
 * Binds payment type codes to constants for Jackson and attaches a display string resource to
 * each. forValue searches all constants for an equal code, and getName resolves the resource with
 * the caller's Context.
 */
package com.dorrivik.lekste.domain;

import android.content.Context;
import android.support.annotation.StringRes;

import com.dorrivik.lekste.R;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum PaymentType {
    None(0, R.string.not_available),
    Cash(1, R.string.cash),
    CompanyCredit(2, R.string.company_credit),
    Bonus(3, R.string.bonus),
    CashOnDelivery(4, R.string.cash_on_delivery),
    CreditcardOnDelivery(5, R.string.credit_card_on_delivery),
    /**
     * Codes jump from 5 to 101 and skip 109 and 112, so forValue(109) returns None, whose name
     * comes from R.string.not_available.
     */
    MobilePayWeb(101, R.string.dibs),
    BraintreePayments(102, R.string.braintree),
    MobilePay(103, R.string.mobile_pay),
    Paysera(104, R.string.paysera),
    BankTransfer(105, R.string.bank_transfer),
    BigeWallet(106, R.string.big_ewallet),
    PayseraCreditCard(107, R.string.paysera_credit_card),
    /**
     * Stripe, DIBS and DIBSGoBurger share one string resource, so getName returns the same text
     * for all three.
     */
    Stripe(108, R.string.credit_card),
    DIBS(110, R.string.credit_card),
    DIBSGoBurger(111, R.string.credit_card),
    SagePay(113, R.string.sage_pay);

    private int typeCode;
    private @StringRes int nameRes;

    private PaymentType(int typeCode, @StringRes int nameRes) {
        this.typeCode = typeCode;
        this.nameRes = nameRes;
    }

    @JsonCreator
    public static PaymentType forValue(int value) {
        for (PaymentType code : PaymentType.values()) {
            if (code.getTypeCode() == value)
                return code;
        }

        return None;
    }


    @JsonValue
    public int getTypeCode() {
        return this.typeCode;
    }

    public String getName(Context context) {
        return context.getString(nameRes);
    }
}

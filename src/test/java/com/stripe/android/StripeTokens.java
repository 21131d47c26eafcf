package com.stripe.android;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.Date;

/**
 * Stripe's host cannot be reached from here: this makes a Stripe client answer card tokenizing
 * itself, through the same callback.
 */
public final class StripeTokens {

    private StripeTokens() {
    }

    public static void answer(Stripe stripe, String tokenId) {
        stripe.mTokenCreator = (params, key, account, type, executor, callback) ->
                callback.onSuccess(new Token(tokenId, false, new Date(), false, (Card) null));
    }

    public static void fail(Stripe stripe, Exception error) {
        stripe.mTokenCreator = (params, key, account, type, executor, callback) -> callback.onError(error);
    }
}

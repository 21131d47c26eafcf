package com.dorrivik.lekste.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.internal.IntegrationType;
import com.braintreepayments.api.internal.UUIDHelper;
import com.braintreepayments.api.models.Authorization;

/**
 * Variant of BraintreeFragment.newInstance that builds the fragment itself and attaches it under
 * the library's own tag, replacing any fragment already held under that tag.
 */
public class CustomBrainTreeFragment extends BraintreeFragment
{
    private static final String EXTRA_AUTHORIZATION_TOKEN = "com.braintreepayments.api.EXTRA_AUTHORIZATION_TOKEN";
    private static final String EXTRA_SESSION_ID = "com.braintreepayments.api.EXTRA_SESSION_ID";
    private static final String EXTRA_INTEGRATION_TYPE = "com.braintreepayments.api.EXTRA_INTEGRATION_TYPE";

    public static CustomBrainTreeFragment newInstance(Activity activity, String authorization) throws InvalidArgumentException
    {
        if (activity == null) {
            throw new InvalidArgumentException("Activity is null");
        }

        // An existing fragment with the same tag is removed, so a later lookup by tag finds only the
        // new one. The removal is queued; from N on the new fragment is added at once, before it.
        FragmentManager fm = activity.getFragmentManager();
        Fragment existingFragment = fm.findFragmentByTag("com.braintreepayments.api.BraintreeFragment");
        if (existingFragment != null) {
            fm.beginTransaction().remove(existingFragment).commit();
        }

        CustomBrainTreeFragment fragment = new CustomBrainTreeFragment();
        Bundle args = new Bundle();
        try {
            // A parse failure is rethrown with a fixed message, and the original exception's
            // message is dropped.
            args.putParcelable(EXTRA_AUTHORIZATION_TOKEN, Authorization.fromString(authorization));
        } catch (InvalidArgumentException iae) {
            throw new InvalidArgumentException("Tokenization Key or client token was invalid.");
        }

        // Every call gets a fresh session id, even when it replaces an earlier fragment.
        args.putString(EXTRA_SESSION_ID, UUIDHelper.getFormattedUUID());
        args.putString(EXTRA_INTEGRATION_TYPE, IntegrationType.get(activity));
        fragment.setArguments(args);

        try {
            // From N on, the first commit runs at once, so the fragment is attached when returned;
            // if it fails, it is retried once with a new transaction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    fm.beginTransaction().add(fragment, "com.braintreepayments.api.BraintreeFragment").commitNow();
                    return fragment;
                } catch (IllegalStateException | NullPointerException ignored) {
                    fm.beginTransaction().add(fragment, "com.braintreepayments.api.BraintreeFragment").commit();
                }
            } else {
                fm.beginTransaction().add(fragment, "com.braintreepayments.api.BraintreeFragment").commit();
            }

            try {
                // Runs the queued add now, so the fragment is attached when returned. An
                // IllegalStateException here is ignored and the fragment is still returned.
                fm.executePendingTransactions();
            } catch (IllegalStateException ignored) {}
        } catch (IllegalStateException e) {
            throw new InvalidArgumentException(e.getMessage());
        }

        return fragment;
    }
}

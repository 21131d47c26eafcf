/*
 * Receives social sign-in outcomes: a filled UserRequest or an error string resource.
 */
package com.dorrivik.lekste.login.social;

import com.dorrivik.lekste.domain.request.UserRequest;

public interface SocialCallback {
    void onSocialCallbackSuccess(UserRequest userRequest);

    void onSocialCallbackError(int errorMessageRes);
}

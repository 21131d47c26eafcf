/*
 * Handles updated terms and the privacy policy. accept tells the server, in a background task,
 * that the user has accepted the terms, and addTermsAndConditionsLink turns the two link phrases
 * in a message into tappable spans. Each span opens a web view of a CMS page whose address is
 * built from the server base and a path resource filled with the stored language's locale.
 */
package com.dorrivik.lekste.util;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;

import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.WebViewActivity;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.domain.request.UserRequest;
import com.dorrivik.lekste.domain.response.Response;

public class TermsHandler
{
    /**
     * Accept terms and conditions for user
     *
     * @param activity activity
     * @param callback callback
     */
    public static void accept(Activity activity, Callback callback)
    {
        // The caller's callback is handed to the task, and the request itself runs in
        // doInBackground.
        TaskManager.startTask(activity, new Task<Response<User>>(callback) {
            @Override
            protected Response<User> doInBackground() throws Exception
            {
                UserRequest request = new UserRequest();
                // Only the terms-accepted flag is set on a fresh request before it is sent.
                request.setTermsAccepted(true);

                return RestClient.updateUser(request);
            }
        });
    }

    /**
     * Add terms and condition link to view
     *
     * @param activity activity
     * @param view     text view
     */
    public static void addTermsAndConditionsLink(final Activity activity, TextView view)
    {
        String message = activity.getString(R.string.updated_terms);
        final String terms = activity.getString(R.string.updated_terms_link);
        final String privacyPolicy = activity.getString(R.string.updated_privacy_policy_link);
        SpannableString spannableString = new SpannableString(message);

        final ClickableSpan termsAndConditionClickable = createClickableSpan(activity, getCmsUrl(activity, R.string.cms_terms), activity.getString(R.string.terms_and_conditions));
        final ClickableSpan privacyPolicyClickable = createClickableSpan(activity, getCmsUrl(activity, R.string.cms_privacy_policy), activity.getString(R.string.privacy_policy));

        try {
            // Both phrases are found in the message regardless of case, and each span runs from
            // its match for the phrase's length: with the message "Read our Terms and Privacy" and
            // the phrase "terms", the span covers "Terms".
            int termsIndex = message.toLowerCase().indexOf(terms.toLowerCase());
            int privacyPolicyIndex = message.toLowerCase().indexOf(privacyPolicy.toLowerCase());

            // If either phrase is missing, the view keeps its old text and no link is added.
            if (termsIndex >= 0 && privacyPolicyIndex >= 0) {
                spannableString.setSpan(termsAndConditionClickable, termsIndex, termsIndex + terms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(privacyPolicyClickable, privacyPolicyIndex, privacyPolicyIndex + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                view.setText(spannableString);
                // LinkMovementMethod makes the TextView pass taps to the clickable spans; without
                // it the spans are drawn but do not react.
                view.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } catch (Exception e) {
            // Any failure while building the links is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Create clickable span
     *
     * @param activity      activity
     * @param url           web url to custom web page
     * @param actionBarName title for the custom web page action bar
     * @return clickable span
     */
    @NonNull
    private static ClickableSpan createClickableSpan(final Activity activity, final String url, final String actionBarName)
    {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget)
            {
                // The web view gets the toolbar flag, the page address and the title through these
                // extras.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("show_toolbar", true);
                intent.putExtra("url", url);
                intent.putExtra("title", actionBarName);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                // Keeps the default link style, then forces black text with an underline.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity, R.color.black));
                ds.setUnderlineText(true);
            }
        };
    }

    /**
     * Get Cms web page url
     *
     * @param activity activity
     * @param pathRes  string resource of the cms page path, formatted with the current locale
     * @return Cms web page url
     */
    @NonNull
    private static String getCmsUrl(Activity activity, int pathRes)
    {
        // The path resource takes the locale string as a format argument, so each language gets
        // its own page.
        return Config.getWsServerWithAuthentication() + activity.getString(pathRes, PrefManager.getInstance().getLanguage().getLocale().toString());
    }
}

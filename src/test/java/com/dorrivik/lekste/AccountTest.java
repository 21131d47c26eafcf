/*
 * Drives the sign-in, registration, SMS verification, terms, password reminder, privacy page and
 * Facebook flows against the backend replacement that AppTestBase starts before each test. Most
 * tests open the sign-in screen with signInScreen, fill fields with type and tap with click. They
 * then wait with waitFor, shown or dialog for the app's background work, and assert on the account
 * manager, the activity result or the last outbox line. sentCode reads the four-digit SMS code
 * from that outbox line, so a registration must come before it. The terms tests sign in with
 * signIn and copy a backend user without the terms flag into local storage before FirstActivity
 * starts.
 */
package com.dorrivik.lekste;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorrivik.lekste.activity.FirstActivity;
import com.dorrivik.lekste.activity.MainActivity;
import com.dorrivik.lekste.activity.PasswordReminderActivity;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.domain.request.UserRequest;
import com.dorrivik.lekste.util.RestClient;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /**
     * The sign-in screen as the drawer's header opens it for a guest.
     */
    private MainActivity signInScreen() {
        // launch uses setup(), so the screen is created, started and resumed before the first tap.
        return launch(MainActivity.class, new Intent().putExtra(MainActivity.BACK_ENABLED, true));
    }

    /**
     * Sets the whole text in one call rather than typing keys; the view must be an EditText or the
     * cast throws.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Submits a registration with a fixed name, phone and password, so only the email varies; the
     * duplicate-email test passes the seed user's email through here.
     */
    private static void register(MainActivity main, String email) {
        // This tap comes before emailLogin; signInWithEmail skips it and fills no name or phone.
        click(main.findViewById(R.id.loginRegister));
        click(main.findViewById(R.id.emailLogin));
        type(main, R.id.name, "Bo Berg");
        // The email goes into the username field, the same field signInWithEmail fills.
        type(main, R.id.username, email);
        // The SMS tests expect this number in the verification subtitle and in the outbox line, so
        // it must match them.
        type(main, R.id.phone, "+4587654321");
        type(main, R.id.password, "bo-secret");
        // click runs only what the tap posts; the backend answer comes later, so callers wait with
        // shown or dialog.
        click(main.findViewById(R.id.login));
    }

    private static void signInWithEmail(MainActivity main, String email, String password) {
        click(main.findViewById(R.id.emailLogin));
        type(main, R.id.username, email);
        type(main, R.id.password, password);
        click(main.findViewById(R.id.login));
    }

    /**
     * Takes the four digits after "code is" from the last outbox line and fails the test if there
     * are none; a line ending "code is 4821" gives "4821".
     */
    private static String sentCode() throws Exception {
        Matcher code = Pattern.compile("code is (\\d{4})").matcher(lastSent());
        assertTrue(code.find());
        return code.group(1);
    }

    /**
     * Waits for the terms dialog, ticks its checkbox and only then taps the primary button; the
     * cast lets both MainActivity and FirstActivity be passed in.
     */
    private static void acceptTerms(Activity activity) {
        Dialog terms = dialog((android.support.v4.app.FragmentActivity) activity, "terms_dialog").getDialog();
        ((CheckBox) terms.findViewById(R.id.checkbox)).setChecked(true);
        click(terms.findViewById(R.id.primary));
    }

    @Test
    public void registeringWithEmailAsksForTheSmsCode() throws Exception {
        MainActivity main = signInScreen();
        register(main, "bo@example.com");
        // shown waits until the subtitle with the phone number filled into its format is visible,
        // which marks the end of the registration request.
        shown(main, main.getString(R.string.sms_verification_subtitle, "+4587654321"));
        assertTrue(lastSent().contains("SMS to +4587654321"));
        // Registering alone must leave the account manager signed out until the code is confirmed.
        assertFalse(App.getAccountManager().isUserLoggedIn());
    }

    @Test
    public void theSmsCodeSignsTheNewUserInAfterTheTerms() throws Exception {
        MainActivity main = signInScreen();
        register(main, "bo@example.com");
        // Searching from the subtitle's root view finds the code field in whichever window shows
        // the verification step.
        EditText code = (EditText) shown(main, main.getString(R.string.sms_verification_subtitle, "+4587654321"))
                .getRootView().findViewById(R.id.code);
        code.setText(sentCode());
        click(code.getRootView().findViewById(R.id.confirm));

        // The terms dialog follows the confirmed code; the screen finishes only after it is
        // accepted.
        acceptTerms(main);
        waitFor("the sign-in to end", main::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        User user = App.getAccountManager().getUserData();
        assertEquals("bo@example.com", user.getEmail());
        // The stored user must carry both the registered email and the terms flag that the dialog
        // set.
        assertTrue(user.isTermsAccepted());
    }

    @Test
    public void signingInWithEmailReturnsTheSignedInUser() {
        MainActivity main = signInScreen();
        signInWithEmail(main, "anna@example.com", "anna-secret");
        waitFor("the sign-in to end", main::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        // The stored user's name must be the one the backend holds for the seed user.
        assertEquals("Anna Jensen", App.getAccountManager().getUserData().getName());
    }

    @Test
    public void aWrongPasswordShowsTheBackendsMessage() {
        MainActivity main = signInScreen();
        signInWithEmail(main, "anna@example.com", "not-her-password");
        Dialog error = dialog(main, "error_dialog").getDialog();
        // The message must equal the app's own authentication_failed string.
        assertEquals(main.getString(R.string.authentication_failed), text(error, R.id.message));
        assertFalse(App.getAccountManager().isUserLoggedIn());
    }

    @Test
    public void anEmailAlreadyRegisteredIsRefused() {
        MainActivity main = signInScreen();
        register(main, "anna@example.com");
        Dialog error = dialog(main, "error_dialog").getDialog();
        // The seed user's email is already registered, so the backend refusal surfaces as
        // email_exists.
        assertEquals(main.getString(R.string.email_exists), text(error, R.id.message));
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        MainActivity main = signInScreen();
        register(main, "bo@example.com");
        View subtitle = shown(main, main.getString(R.string.sms_verification_subtitle, "+4587654321"));
        // The wrong code always differs from the sent one: if 0000 was sent it uses 1111,
        // otherwise 0000.
        String wrong = sentCode().equals("0000") ? "1111" : "0000";
        ((EditText) subtitle.getRootView().findViewById(R.id.code)).setText(wrong);
        click(subtitle.getRootView().findViewById(R.id.confirm));
        Dialog error = dialog(main, "error_dialog").getDialog();
        assertEquals(main.getString(R.string.verification_code_invalid), text(error, R.id.message));
        assertFalse(App.getAccountManager().isUserLoggedIn());
    }

    @Test
    public void aPasswordReminderIsMailed() throws Exception {
        // Launched with an empty intent and without any sign-in.
        PasswordReminderActivity reminder = launch(PasswordReminderActivity.class, new Intent());
        type(reminder, R.id.email, "anna@example.com");
        click(reminder.findViewById(R.id.send));
        // Waiting for the screen to close also waits for its request, so the outbox is read only
        // after the mail line is written.
        waitFor("the reminder screen to close", reminder::isFinishing);
        assertTrue(lastSent().contains("Mail to anna@example.com"));
    }

    @Test
    public void acceptingTheTermsAtStartRecordsThem() {
        signIn();
        App.getAccountManager().getUserData();
        // Clears the terms flag on the backend, and the next line copies that backend user into
        // local storage, so FirstActivity starts with a user who has not accepted.
        RestClient.updateUser(termsAccepted(false));
        App.getAccountManager().saveUserData(RestClient.getUser(App.getAccountManager().getUserData().getToken()).getData());

        FirstActivity first = launch(FirstActivity.class, new Intent());
        acceptTerms(first);
        // Polls the local user first, then checks the backend on its own, since both must hold the
        // flag.
        waitFor("the terms to be stored", () -> App.getAccountManager().getUserData().isTermsAccepted());
        assertTrue(RestClient.getUser(App.getAccountManager().getUserData().getToken()).getData().isTermsAccepted());
    }

    @Test
    public void decliningTheTermsSignsOut() {
        signIn();
        RestClient.updateUser(termsAccepted(false));
        App.getAccountManager().saveUserData(RestClient.getUser(App.getAccountManager().getUserData().getToken()).getData());

        FirstActivity first = launch(FirstActivity.class, new Intent());
        // Tapping the secondary button declines the terms, and the wait below needs the sign-out
        // that follows.
        click(dialog(first, "terms_dialog").getDialog().findViewById(R.id.secondary));
        waitFor("the sign-out", () -> !App.getAccountManager().isUserLoggedIn());
    }

    /**
     * Taps the privacy link of the sign-in screen; returns the page that it opens.
     */
    private static Intent privacyPage(MainActivity main) {
        android.widget.TextView link = main.findViewById(R.id.privacy_policy);
        android.text.Spanned text = (android.text.Spanned) link.getText();
        // Fires the first clickable span of the link text as a tap would; the text must be a
        // Spanned with at least one ClickableSpan or this throws.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(link);
        // The span starts an activity, so its intent is taken from the shadow application's queue
        // of started activities.
        return nextStartedActivity();
    }

    @Test
    public void thePrivacyLinkOpensThePrivacyPage() throws Exception {
        MainActivity main = signInScreen();
        Intent page = privacyPage(main);
        assertEquals(com.dorrivik.lekste.activity.WebViewActivity.class.getName(), page.getComponent().getClassName());
        java.net.URL url = new java.net.URL(page.getStringExtra("url"));
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) url.openConnection();
        // HttpURLConnection does not send the user info of a URL, so it is Base64-encoded into a
        // Basic Authorization header here.
        connection.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder()
                .encodeToString(url.getUserInfo().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        try (java.io.InputStream body = connection.getInputStream()) {
            assertTrue(new String(body.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("Privacy policy"));
        }
        // Launching the web screen with the same intent must show the privacy_policy title.
        Activity shown = launch(com.dorrivik.lekste.activity.WebViewActivity.class, page);
        shown(shown, main.getString(R.string.privacy_policy));
    }

    @Test
    public void aPageThatFailedToLoadShowsOnceTheRetryLoadsIt() {
        Intent page = privacyPage(signInScreen());
        Activity web = launch(com.dorrivik.lekste.activity.WebViewActivity.class, page);
        android.webkit.WebView view = web.findViewById(R.id.webView);
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        String url = page.getStringExtra("url");

        // Reports a host lookup failure for the page URL, which leads the screen to offer a retry
        // in a yes/no dialog.
        client.onReceivedError(view, android.webkit.WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        // Yes must reload the same URL, which the next line checks as the web view's last loaded
        // URL.
        click(dialog((android.support.v4.app.FragmentActivity) web, "yes_no_dialog").getDialog().findViewById(R.id.yes));
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // the retried load goes through
        client.onPageStarted(view, url, null);
        // Only the finished load is expected to make the web view visible.
        client.onPageFinished(view, url);
        waitFor("the page", () -> view.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRejectedTokenEndsTheSession() {
        signIn();
        User user = App.getAccountManager().getUserData();
        // A token the backend does not know; FirstActivity's start must get it refused and sign
        // out.
        user.setToken("forgotten-token");
        App.getAccountManager().saveUserData(user);

        FirstActivity first = launch(FirstActivity.class, new Intent());
        // The options showing marks the end of that start, so the sign-out check runs after it.
        waitFor("the options", () -> first.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        assertFalse(App.getAccountManager().isUserLoggedIn());
    }

    @Test
    public void anUnknownFacebookAccountGoesOnToRegistration() {
        MainActivity main = signInScreen();
        UserRequest facebook = new UserRequest();
        facebook.setFacebookId("fb-1001");
        facebook.setName("Carl Dahl");
        facebook.setSocialMail("carl@example.com");
        // Calls the social success callback directly, as a Facebook login would, with an id the
        // backend has no account for.
        main.onSocialCallbackSuccess(facebook);

        // the mail comes from Facebook, so only the phone is asked for
        waitFor("the registration form", () -> main.findViewById(R.id.loginView).isShown()
                && main.findViewById(R.id.phone_container).isShown());
        assertFalse(main.findViewById(R.id.username_container).isShown());
        assertFalse(App.getAccountManager().isUserLoggedIn());
    }

    @Test
    public void aFacebookAccountWithAKnownEmailIsMergedAndSignedIn() {
        MainActivity main = signInScreen();
        UserRequest facebook = new UserRequest();
        facebook.setFacebookId("fb-2002");
        facebook.setName("Anna Jensen");
        facebook.setSocialMail("anna@example.com");
        facebook.setEmail("anna@example.com");
        // Finishes the social registration with the seed user's email; the backend must attach the
        // Facebook id to that account, and the stored user carries it.
        main.finishSocialRegistration(facebook);

        waitFor("the sign-in to end", main::isFinishing);
        assertEquals("fb-2002", App.getAccountManager().getUserData().getFacebookId());
    }

    /**
     * Builds an update request in which only the terms flag is set.
     */
    private static UserRequest termsAccepted(boolean accepted) {
        UserRequest request = new UserRequest();
        request.setTermsAccepted(accepted);
        return request;
    }
}

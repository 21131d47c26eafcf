/*
 * Tests the profile, logout and address book screens against the test backend. Most tests start
 * the main screen, open the profile or address book from its drawer, fill fields and click save.
 * They then check both the screen and the user read back from the backend with the session token.
 * The profile reports its outcome as an activity result, and returnTo feeds that result to the
 * main screen; this is how the header, logout and re-login cases reach it. Address fixtures are
 * created straight through RestClient, and the waits are keyed to the fragment shown in the book's
 * container.
 */
package com.dorrivik.lekste;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.lekste.activity.ActionsActivity;
import com.dorrivik.lekste.activity.AddressBookActivity;
import com.dorrivik.lekste.activity.ProfileActivity;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.domain.request.InvalidateUserRequest;
import com.dorrivik.lekste.domain.request.RestaurantRequest;
import com.dorrivik.lekste.domain.StatusCode;
import com.dorrivik.lekste.fragment.AddressBookFragment;
import com.dorrivik.lekste.fragment.AddressFragment;
import com.dorrivik.lekste.util.RestClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    /**
     * The profile that the main screen's drawer header opens.
     */
    private static ProfileActivity profileFromDrawer(ActionsActivity actions) {
        // The header opens the profile for a result. The intent is therefore read from the
        // for-result queue, checked, and launched as a real activity.
        click(actions.findViewById(R.id.drawer_header));
        Intent started = shadowOf(actions).getNextStartedActivityForResult().intent;
        assertEquals(ProfileActivity.class.getName(), started.getComponent().getClassName());
        return launch(ProfileActivity.class, started);
    }

    /**
     * Hands what the profile set as its result back to the main screen.
     */
    private static void returnTo(ActionsActivity actions, ProfileActivity profile) {
        // Robolectric recovers the request code by matching this intent against the one started
        // for result, so it must name ProfileActivity. The code and data passed on are whatever
        // the profile set.
        shadowOf(actions).receiveResult(new Intent(actions, ProfileActivity.class),
                shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        // Idling the main looper runs work that the result handler posted, so the header is
        // updated before callers check it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String header(ActionsActivity actions) {
        return ((TextView) actions.findViewById(R.id.drawer_profile_name)).getText().toString();
    }

    private static void save(ProfileActivity profile) {
        click(profile.findViewById(R.id.save_profile));
    }

    private static void saved(ProfileActivity profile) {
        // Only a successful save is expected to set RESULT_OK, so this wait marks the end of a
        // completed save.
        waitFor("the saved profile", () -> shadowOf(profile).getResultCode() == Activity.RESULT_OK);
    }

    /**
     * The signed-in user as the backend holds it.
     */
    private static User backendUser() {
        // The user is fetched fresh with the current token, so assertions see what the backend
        // stored, not what the form holds.
        return RestClient.getUser(App.getAccountManager().getUserData().getToken()).getData();
    }

    @Test
    public void aNewNameIsSavedAndGreetedInTheDrawer() {
        signIn();
        ActionsActivity actions = launch(ActionsActivity.class, new Intent());
        ProfileActivity profile = profileFromDrawer(actions);
        // The header greets the original name before any edit, so the later check shows the change
        // arrived through the returned result.
        assertEquals("Welcome, Anna Jensen", header(actions));

        ((EditText) profile.findViewById(R.id.user_name)).setText("Anna Holm");
        save(profile);
        saved(profile);
        returnTo(actions, profile);

        assertEquals("Welcome, Anna Holm", header(actions));
        // The backend must hold the new name as well.
        assertEquals("Anna Holm", backendUser().getName());
    }

    @Test
    public void aCompanyUserEditsTheCompanyDetailsOnTheOtherSide() {
        // This account is a company user, so the profile offers company details.
        signIn("carl@example.com", "carl-secret");
        ProfileActivity profile = launch(ProfileActivity.class, new Intent());
        // This switches the profile to its company side, where the company name field is filled
        // from the account.
        click(profile.findViewById(R.id.company_details));
        EditText companyName = profile.findViewById(R.id.company_name);
        assertEquals("Holm ApS", companyName.getText().toString());

        companyName.setText("Holm & Co ApS");
        save(profile);
        saved(profile);
        assertEquals("Holm & Co ApS", backendUser().getCompanyName());
    }

    /**
     * Picks an image as the picker and the crop app would answer, and saves it.
     */
    private static void setPicture(ProfileActivity profile) throws Exception {
        // Camera and storage permissions are granted up front so that no permission request
        // interrupts the picking flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A crop app is registered for the CROP action on the picked image, so the profile finds a
        // handler and moves on to the crop step.
        ResolveInfo cropApp = new ResolveInfo();
        cropApp.activityInfo = new ActivityInfo();
        cropApp.activityInfo.packageName = "com.example.crop";
        cropApp.activityInfo.name = "CropActivity";
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(profile.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.camera.action.CROP").setDataAndType(picked, "image/*"), cropApp);

        click(profile.findViewById(R.id.add_profile_pic));
        // The profile first opens a chooser. Answering it with the picked content Uri plays the
        // gallery's reply.
        Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(picked));

        // The profile then starts the crop, with EXTRA_OUTPUT pointing at the file it expects the
        // crop app to fill.
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        File output = new File(((Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        // A 64 × 64 red PNG is written to that file, as the crop app would save its cropped image
        // there.
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream stream = new FileOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // The crop reply carries no data. The image is taken from the output file.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        // The save click sends the profile, now including the new picture.
        save(profile);
    }

    @Test
    public void aNewPictureIsUploadedAndShownInTheDrawer() throws Exception {
        signIn();
        ActionsActivity actions = launch(ActionsActivity.class, new Intent());
        ProfileActivity profile = profileFromDrawer(actions);

        setPicture(profile);
        saved(profile);
        String image = backendUser().getImage();
        // The stored image name must end in .jpg. The message argument prints the actual value if
        // the check fails.
        assertTrue(image, image.endsWith(".jpg"));

        returnTo(actions, profile);
        ImageView headerPicture = actions.findViewById(R.id.drawer_profile_pic);
        // Once the result reaches the main screen, the header picture must become a rounded bitmap
        // after it loads.
        waitFor("the picture in the header", () -> headerPicture.getDrawable() instanceof RoundedBitmapDrawable);
    }

    @Test
    public void aFailedUploadShowsAnErrorAndKeepsTheOldPicture() throws Exception {
        signIn();
        ProfileActivity profile = launch(ProfileActivity.class, new Intent());
        // the session ends elsewhere, so the upload is refused
        RestClient.invalidateUser(new InvalidateUserRequest("another-device"));

        setPicture(profile);
        // The refused upload must surface as the error dialog.
        dialog(profile, "error_dialog");
        // The locally stored image must stay as it was at sign-in.
        assertEquals("", App.getAccountManager().getUserData().getImage());
        // RESULT_CANCELED is an activity's default result, so this shows the profile never
        // reported a successful save.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(profile).getResultCode());
    }

    @Test
    public void anEmailThatAnotherUserHasIsRefused() {
        signIn();
        ProfileActivity profile = launch(ProfileActivity.class, new Intent());
        ((EditText) profile.findViewById(R.id.user_email)).setText("carl@example.com");
        save(profile);

        // The dialog must show the message tied to the duplicate-email status code, and the
        // backend must keep the old email.
        assertEquals(profile.getString(StatusCode.UserEmailExists.getMessageRes()),
                text(dialog(profile, "error_dialog").getDialog(), R.id.message));
        assertEquals("anna@example.com", backendUser().getEmail());
    }

    @Test
    public void aNewPasswordAsksToSignInAgain() {
        signIn();
        ActionsActivity actions = launch(ActionsActivity.class, new Intent());
        ProfileActivity profile = profileFromDrawer(actions);
        ((EditText) profile.findViewById(R.id.new_password)).setText("anna-new-secret");
        ((EditText) profile.findViewById(R.id.new_password_confirm)).setText("anna-new-secret");
        save(profile);
        saved(profile);
        // A changed password makes the profile ask the main screen, through the require_login
        // extra, to sign in again.
        assertTrue(shadowOf(profile).getResultIntent().getBooleanExtra("require_login", false));

        returnTo(actions, profile);
        // Handling that result signs the user out locally, and the backend now accepts the new
        // password.
        assertFalse(App.getAccountManager().isUserLoggedIn());
        assertEquals(StatusCode.OK, RestClient.authenticateUser(
                new com.dorrivik.lekste.domain.request.UserRequest("anna@example.com", "anna-new-secret")).getStatusCode());
    }

    @Test
    public void loggingOutEndsTheSessionAndShowsTheGuestHeader() {
        User user = signIn();
        // The controller keeps the main activity reachable through main.get() for the final header
        // check.
        org.robolectric.android.controller.ActivityController<ActionsActivity> main =
                org.robolectric.Robolectric.buildActivity(ActionsActivity.class, new Intent()).setup();
        ActionsActivity actions = main.get();
        ProfileActivity profile = profileFromDrawer(actions);

        // Logout sits in the profile's menu and is confirmed through the yes/no dialog.
        shadowOf(profile).clickMenuItem(R.id.drawer_logout);
        click(dialog(profile, "yes_no_dialog").getDialog().findViewById(R.id.yes));
        // Confirming finishes the profile at once. The session may end later, so the test waits
        // until the token no longer verifies.
        assertTrue(profile.isFinishing());
        waitFor("the session to end", () -> RestClient.verifyUserToken(user.getToken()).getStatusCode() != StatusCode.OK);

        returnTo(actions, profile);
        assertFalse(App.getAccountManager().isUserLoggedIn());
        // The guest header shows the sign-in text instead of a greeting.
        assertEquals(actions.getString(R.string.sign_in), header(main.get()));
    }

    /**
     * The address book that the main screen's drawer opens, once it lists the addresses.
     */
    private static AddressBookActivity addressBook(int addresses) {
        ActionsActivity actions = launch(ActionsActivity.class, new Intent());
        click(actions.findViewById(R.id.drawer_item_address_book));
        // The address book is started as a plain activity, not for a result.
        Intent started = nextStartedActivity();
        assertEquals(AddressBookActivity.class.getName(), started.getComponent().getClassName());
        AddressBookActivity book = launch(AddressBookActivity.class, started);
        // The helper returns only after the expected count is listed, so callers get a populated
        // list.
        listed(book, addresses);
        return book;
    }

    private static RecyclerView listed(AddressBookActivity book, int addresses) {
        RecyclerView[] list = new RecyclerView[1];
        // getChildCount counts attached row views, so the count matches only while every address
        // fits on screen. The one-slot array carries the list out of the lambda.
        waitFor(addresses + " addresses", () -> book.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof AddressBookFragment && (list[0] = book.findViewById(R.id.list)).getChildCount() == addresses);
        return list[0];
    }

    /**
     * The street field of the address form, once it shows.
     */
    private static EditText form(AddressBookActivity book) {
        // The form counts as open once the container holds an AddressFragment and its street field
        // is an EditText.
        waitFor("the address form", () -> book.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AddressFragment
                && book.findViewById(R.id.address) instanceof EditText);
        return book.findViewById(R.id.address);
    }

    private static UserAddress saved(String street, String zip, String district, double latitude, double longitude) {
        // Fixtures are created through RestClient without the UI. The returned copy carries the id
        // the backend assigned.
        return RestClient.createUserAddress(new UserAddress("", street, "", latitude, longitude, true, zip, "København", district)).getData();
    }

    @Test
    public void anAddressFromTheBookIsEditedAndANewOneAdded() {
        signIn();
        saved("Istedgade 20", "1650", "Vesterbro", 55.6706, 12.5573);
        saved("Jægersborggade 10", "2200", "Nørrebro", 55.6915, 12.544);
        AddressBookActivity book = addressBook(2);

        // Row 1 is the second saved address. Tapping its layout opens it in the edit form.
        click(listed(book, 2).getChildAt(1).findViewById(R.id.list_item_layout));
        EditText street = form(book);
        assertEquals("Jægersborggade 10", street.getText().toString());
        // The toolbar title tells the edit form apart from the add form.
        assertEquals(book.getString(R.string.label_edit_address), ((TextView) book.findViewById(R.id.toolbarTitle)).getText().toString());
        street.setText("Vesterbrogade 50");
        ((EditText) book.findViewById(R.id.district)).setText("Vesterbro");
        click(book.findViewById(R.id.buttonSave));
        // Saving returns to the list, which must still have two rows.
        listed(book, 2);
        // The row must show the new street, the zip the saved address now carries, and the city.
        // The zip is not typed in this test.
        shown(book, "Vesterbrogade 50, 1620 København");
        // The edited address is also written to the default shared preferences as the delivery
        // address.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(book)
                .getString(AddressFragment.PREFERENCE_DELIVERY_ADDRESS, "").contains("Vesterbrogade 50"));

        // The menu action opens the same form, titled for adding.
        shadowOf(book).clickMenuItem(R.id.action_add_address);
        street = form(book);
        assertEquals(book.getString(R.string.label_add_address), ((TextView) book.findViewById(R.id.toolbarTitle)).getText().toString());
        street.setText("Amagerbrogade 150");
        ((EditText) book.findViewById(R.id.district)).setText("");
        click(book.findViewById(R.id.buttonSave));
        // A third row shows that a new address was created rather than the edited one being
        // replaced.
        listed(book, 3);
        shown(book, "Amagerbrogade 150, 2300 København");
    }

    @Test
    public void aSaveThatTheBackendRefusesShowsTheErrorAndKeepsTheForm() {
        signIn();
        UserAddress address = saved("Istedgade 20", "1650", "Vesterbro", 55.6706, 12.5573);
        AddressBookActivity book = addressBook(1);
        click(listed(book, 1).getChildAt(0).findViewById(R.id.list_item_layout));
        form(book);
        // removed meanwhile, from another device
        RestClient.deleteUserAddress(new com.dorrivik.lekste.domain.request.IdRequest(address.getId()));
        // Saving an address the backend no longer has must show the not-found message.
        click(book.findViewById(R.id.buttonSave));

        assertEquals(book.getString(R.string.user_address_not_found), text(dialog(book, "error_dialog").getDialog(), R.id.message));
        // The form stays in the container, so the user's input is kept.
        assertTrue(book.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AddressFragment);
    }
}

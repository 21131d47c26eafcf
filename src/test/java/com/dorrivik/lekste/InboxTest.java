/*
 * Tests the inbox and push handling. A signed-in user opens the inbox from ActionsActivity's
 * drawer, and rows() waits until the list's RecyclerView holds and shows an exact number of
 * messages. Push tests build an FCM data map with pushData and hand it to an FcmReceiver set up as
 * a service. They then read back the one notification posted to the shadowed NotificationManager
 * and the intent its PendingIntent carries. The last test binds SyncService as the sync framework
 * would and checks that a profile change made through RestClient reaches the drawer.
 */
package com.dorrivik.lekste;

import android.app.NotificationManager;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.lekste.activity.ActionsActivity;
import com.dorrivik.lekste.activity.InboxActivity;
import com.dorrivik.lekste.activity.SplashActivity;
import com.dorrivik.lekste.domain.request.UserRequest;
import com.dorrivik.lekste.notification.FcmReceiver;
import com.dorrivik.lekste.service.SyncService;
import com.dorrivik.lekste.util.RestClient;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InboxTest extends AppTestBase {

    /**
     * The inbox as the drawer's entry opens it.
     */
    private static InboxActivity inboxFromDrawer() {
        // Launches with an empty intent, clicks the inbox entry, and relaunches the exact started
        // intent so any extras the drawer set are kept.
        ActionsActivity actions = launch(ActionsActivity.class, new Intent());
        click(actions.findViewById(R.id.drawer_item_inbox));
        Intent started = nextStartedActivity();
        assertEquals(InboxActivity.class.getName(), started.getComponent().getClassName());
        return launch(InboxActivity.class, started);
    }

    private static RecyclerView rows(InboxActivity inbox, int count) {
        // The fragment in inbox_list_fragment has the RecyclerView as its root view, hence the
        // cast.
        RecyclerView list = (RecyclerView) inbox.getSupportFragmentManager().findFragmentById(R.id.inbox_list_fragment).getView();
        // The adapter count and the laid-out children must both equal count, so rows(inbox, 0)
        // also waits until every child is gone.
        waitFor(count + " messages", () -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    private static String message(RecyclerView list, int row) {
        // row is a child index of the RecyclerView, not an adapter position.
        return ((TextView) list.getChildAt(row).findViewById(R.id.notification_text)).getText().toString();
    }

    @Test
    public void theInboxListsTheMessagesNewestFirstAndATappedOneIsSeen() {
        signIn();
        InboxActivity inbox = inboxFromDrawer();
        RecyclerView list = rows(inbox, 3);
        // Row 0 holds the newest of the three messages and row 2 the oldest.
        assertEquals("Free delivery from Pizzeria Napoli all weekend.", message(list, 0));
        assertEquals("Thank you for your first order.", message(list, 2));
        // new_label marks unseen messages: the newest is unseen and the oldest already seen.
        assertTrue(list.getChildAt(0).findViewById(R.id.new_label).isShown());
        assertFalse(list.getChildAt(2).findViewById(R.id.new_label).isShown());

        click(list.getChildAt(0));
        // Tapping the first row marks only that message seen, while the second stays new.
        waitFor("the message seen", () -> !list.getChildAt(0).findViewById(R.id.new_label).isShown());
        assertTrue(list.getChildAt(1).findViewById(R.id.new_label).isShown());
    }

    @Test
    public void checkedMessagesAreDeletedAfterTheConfirmation() {
        signIn();
        InboxActivity inbox = inboxFromDrawer();
        rows(inbox, 3);
        click(inbox.findViewById(R.id.check_all));
        // check_all selects every row, and selected_count must then read 3.
        assertEquals("3", ((TextView) inbox.findViewById(R.id.selected_count)).getText().toString());

        click(inbox.findViewById(R.id.delete));
        // Deleting needs a yes in the dialog tagged yes_no_dialog before the rows go.
        click(dialog(inbox, "yes_no_dialog").getDialog().findViewById(R.id.yes));
        rows(inbox, 0);
        waitFor("the empty inbox", () -> inbox.findViewById(R.id.bottom_bar).getVisibility() == View.GONE);

        // what is deleted stays deleted when the inbox loads again
        rows(launch(InboxActivity.class, new Intent()), 0);
    }

    @Test
    public void anInboxWithNoMessagesShowsNoList() {
        signIn("carl@example.com", "carl-secret");
        InboxActivity inbox = inboxFromDrawer();
        // This account has no messages, so the bottom bar is hidden and no rows show.
        waitFor("the empty inbox", () -> inbox.findViewById(R.id.bottom_bar).getVisibility() == View.GONE);
        rows(inbox, 0);
    }

    private static android.app.Notification push(Map<String, String> data) {
        FcmReceiver receiver = Robolectric.setupService(FcmReceiver.class);
        // onMessageReceived is called directly on the service. The check below needs exactly one
        // posted notification, so each test may push only once.
        receiver.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /**
     * Every push carries a type, an order id, an empty order number and order_type 1. Callers add
     * title and message for custom messages.
     */
    private static Map<String, String> pushData(String type, String orderId) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("order_id", orderId);
        data.put("order_number", "");
        data.put("order_type", "1");
        return data;
    }

    @Test
    public void anOrderPushShowsANotificationThatOpensTheApp() {
        signIn();
        android.app.Notification notification = push(pushData("1", "1234"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notification_order_accepted_title),
                shadowOf(notification).getContentTitle().toString());
        // Type 1 uses the order-accepted title, and the text must contain order id 1234 written
        // with a thousands separator as 1.234.
        assertTrue(shadowOf(notification).getContentText().toString().contains("1.234"));
        // Tapping the order notification opens SplashActivity, not the inbox.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aCustomMessageWithoutAnOrderGoesToTheInboxAndOpensIt() {
        signIn("carl@example.com", "carl-secret");
        // Type 6 with order id 0 is a custom message with no order, and its title becomes the
        // notification title.
        Map<String, String> data = pushData("6", "0");
        data.put("title", "Holm ApS");
        data.put("message", "Your company credit is approved.");
        android.app.Notification notification = push(data);
        assertEquals("Holm ApS", shadowOf(notification).getContentTitle().toString());

        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(InboxActivity.class.getName(), tapped.getComponent().getClassName());
        // Launching the tapped intent must show exactly one row, the pushed message.
        RecyclerView list = rows(launch(InboxActivity.class, tapped), 1);
        assertEquals("Your company credit is approved.", message(list, 0));
    }

    @Test
    public void aCustomMessageForASignedOutUserIsOnlyShown() {
        Map<String, String> data = pushData("6", "0");
        data.put("title", "Lunch offers");
        data.put("message", "Two pizzas for one today.");
        push(data);

        // The push came before any sign-in, so the signed-in user's inbox still holds only their
        // three messages.
        signIn();
        RecyclerView list = rows(launch(InboxActivity.class, new Intent()), 3);
        assertEquals("Free delivery from Pizzeria Napoli all weekend.", message(list, 0));
    }

    @Test
    public void aSyncBringsANameChangedOnTheBackendIntoTheDrawer() throws Exception {
        signIn();
        ActionsActivity actions = launch(ActionsActivity.class, new Intent());
        UserRequest rename = new UserRequest();
        rename.setName("Anna Holm");
        // The name changes on the backend only, and the drawer still shows the old greeting until
        // a sync runs.
        RestClient.updateUser(rename);
        assertEquals("Welcome, Anna Jensen", ((TextView) actions.findViewById(R.id.drawer_profile_name)).getText().toString());

        // the sync framework, a system process, binds the service and starts a sync of the account
        SyncService service = Robolectric.setupService(SyncService.class);
        // The binder returned by onBind is wrapped as ISyncAdapter, the same interface the sync
        // framework calls.
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(service.onBind(new Intent()));
        // Setting the calling uid to SYSTEM_UID makes the following call appear to come from the
        // system process.
        org.robolectric.shadows.ShadowBinder.setCallingUid(android.os.Process.SYSTEM_UID);
        adapter.startSync(null, "com.takeout.whitelabel.market_bestilonline_86",
                App.getAccountManager().getAccount(), Bundle.EMPTY);

        // Waits until the drawer greeting shows the new name, which only the sync has fetched.
        waitFor("the new name in the drawer", () -> "Welcome, Anna Holm".equals(
                ((TextView) actions.findViewById(R.id.drawer_profile_name)).getText().toString()));
    }
}

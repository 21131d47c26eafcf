// Stand-in for Firebase Messaging (served only in a form that clashes with the support library):
// the service that push messages are handed to. Nothing pushes here; a message is delivered by
// calling onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

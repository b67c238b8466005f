/*
 * Firebase messaging entry point: it passes each message's data map to AdManager and stores every
 * new registration token in ServiceInitializer, where later event reports read it.
 */
package app.ad.scene;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * The push service declared in the manifest.
 */
public class PushService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        AdManager.getInstance().onMessageReceived(message.getData());
    }

    @Override
    public void onNewToken(String token) {
        ServiceInitializer.getInstance().setPushToken(token);
    }
}

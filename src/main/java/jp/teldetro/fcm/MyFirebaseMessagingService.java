/*
 * Logs each refreshed messaging token and subscribes this app instance to the "all" topic.
 * Firebase calls onNewToken whenever a token is issued or replaced, so the subscription is
 * repeated for every new token.
 */
package jp.teldetro.fcm;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.jvm.internal.Intrinsics;

public final class MyFirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private final String tag = "MyFirebaseMessagingServ";
    private final String topic = "all";

    // Receives a refreshed token and subscribes to the shared topic
    @Override
    public void onNewToken(String token) {
        Log.d(tag, "Refreshed token: " + token);
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public final void onComplete(Task<Void> task) {
                Intrinsics.checkNotNullParameter(task, "task");
                Log.d(tag, "subscribeToTopic:" + topic);
            }
        });
    }
}

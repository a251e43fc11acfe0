package jp.teldetro.fcm;

import android.util.Log;

import c.e.a.b.g.c_2;
import c.e.a.b.g.h;

import com.google.firebase.messaging.FirebaseMessaging;

import d.e0.d.l;

public final class MyFirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private final String tag = "MyFirebaseMessagingServ";
    private final String topic = "all";

    // Receives a refreshed token and subscribes to the shared topic
    @Override
    public void b(String token) {
        Log.d(tag, "Refreshed token: " + token);
        FirebaseMessaging.getInstance().a(topic).a(new c_2<Void>() {
            @Override
            public final void a(h<Void> task) {
                l.c(task, "task");
                Log.d(tag, "subscribeToTopic:" + topic);
            }
        });
    }
}

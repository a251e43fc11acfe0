/*
 * On process start, initializes Firebase, requests the instance id asynchronously, creates a
 * high-importance notification channel on newer Android versions, and sets a default Realm
 * configuration.
 */
package jp.teldetro;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import io.realm.Realm;
import io.realm.RealmConfiguration;

class MyApplication: Application() {

    private val TAG = "MyApplication"

    override fun onCreate() {
        super.onCreate()
        // Must run before FirebaseInstanceId.getInstance() below.
        FirebaseApp.initializeApp(this)

        // The listener runs when the task completes, so onCreate does not wait. A failed task is
        // logged and the callback returns early.
        FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener(com.google.android.gms.tasks.OnCompleteListener<InstanceIdResult> { task ->
                    if (!task.isSuccessful) {
                        Log.w(TAG, "getInstanceId failed", task.exception)
                        return@OnCompleteListener
                    }

                    // task.result may be null, so the safe call yields a null token rather than
                    // throwing.
                    val token = task.result?.token
                })
        // NotificationChannel exists only from API 26, so older devices skip channel creation.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            val channelId = getString(R.string.default_notification_channel_id)
            val channelName = getString(R.string.default_notification_channel_name)
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_HIGH))
        }
        // Realm.init must precede building the configuration and setting it as default.
        Realm.init(this)
        val builder = RealmConfiguration.Builder()
        // When the schema no longer matches, the realm file is deleted instead of migrated, losing
        // local data.
        builder.deleteRealmIfMigrationNeeded()
        val config = builder.build()
        Realm.setDefaultConfiguration(config)

    }

}

/*
 * Handles Firebase Cloud Messaging pushes and token refreshes for the app. onMessageReceived first
 * decides whether to show a system notification, then dispatches on the data payload's "event"
 * key. A role capability update or a reactivation reloads permissions from the server on an IO
 * coroutine, and a suspension or forced logout posts to the application's forceLogoutEvent.
 * onNewToken sends the new token and the device's ANDROID_ID to the backend through the
 * application's userRepository. sendNotification copies the whole data payload into an intent for
 * MainActivity, creates the channel and posts the notification.
 */
package com.app.liguedesserviteurs

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.provider.Settings
import android.util.Log
import androidx.core.app.NotificationCompat
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.rolemanager.PermissionManager
import com.app.liguedesserviteurs.rolemanager.UserRole
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FirebaseRoleUpdateService : FirebaseMessagingService() {

    /**
     * Log tag shared by every log call in this service.
     */
    private val TAG = "FirebaseRoleUpdateService"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Read the data payload.
        val data = remoteMessage.data
        // A missing or unrecognized event falls through to the else branch of the when below,
        // which only logs.
        val event = data["event"]

        Log.d(TAG, "Message received: From: ${remoteMessage.from}, Event: $event, Data: $data")


        // Display a visible notification only if the user is logged in, has left notifications on
        // in Settings, and a notification payload exists.
        val notificationsEnabled = getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE).getBoolean("notifications_enabled", true)
        // The notification step runs before and apart from the event handling. A FORCE_LOGOUT push
        // that carries a notification payload therefore shows the notification and also triggers
        // the logout. The preference defaults to true when it has never been written.
        if (UserSession.isLoggedIn() && notificationsEnabled) {
            remoteMessage.notification?.let {
                Log.d(TAG, "Message Notification Title: ${it.title}")
                Log.d(TAG, "Message Notification Body: ${it.body}")
                // Null title or body fields are replaced by fixed fallback texts, so a
                // notification is still shown.
                val title = it.title ?: "Notification"
                val body = it.body ?: "You have a new message."
                // Pass the data payload to sendNotification so the intent can use it
                sendNotification(title, body, data)
            }
        } else {
            Log.d(TAG, "Notification suppressed: User not logged in or notifications off. Event: $event")
        }


        // Safe cast: if the application is not LigueDesServiteursApplication, the logout branch
        // below posts nothing.
        val ligueApplication = application as? LigueDesServiteursApplication

        when (event) {
            "ROLE_CAPABILITY_UPDATED" -> {
                val roleKey = data["role"]
                // A blank role returns from onMessageReceived entirely, but any notification has
                // already been shown by then.
                if (roleKey.isNullOrBlank()) return

                Log.d(TAG, "Received role update for $roleKey")

                // The parsed role only gates the reload. initializeFromServer is not given the
                // role, so all permissions are refetched.
                val parsedRole = UserRole.from(roleKey)
                if (parsedRole != null) {
                    // The reload runs in a new IO scope, so the network call does not hold up
                    // onMessageReceived.
                    CoroutineScope(Dispatchers.IO).launch {
                        // Check PermissionManager instance before use
                        val pmInstance = PermissionManager.getInstance()
                        Log.d("PermissionManager_Instance", "Firebase Service is using PermissionManager instance: ${pmInstance.instanceId}")

                        PermissionManager.getInstance().initializeFromServer(applicationContext, (applicationContext as LigueDesServiteursApplication).apiService)
                        Log.i(TAG, "Permissions reloaded after FCM push.")
                    }
                }
            }

            // Both events trigger the existing forceLogoutEvent
            "ACCOUNT_SUSPENDED", "FORCE_LOGOUT" -> {
                // Checking the session first means a push that arrives after logout does not
                // trigger a second logout.
                if (UserSession.isLoggedIn()) {
                    Log.d(TAG, "Received FCM event: $event. Triggering force logout.")
                    // LiveData.postValue can be called off the main thread, and FCM calls
                    // onMessageReceived on a background thread.
                    ligueApplication?.forceLogoutEvent?.postValue(true)
                } else {
                    Log.d(TAG, "Received FCM event: $event, but user is already logged out. No action needed.")
                }
            }

            // Reload permissions once the account is reactivated
            "ACCOUNT_REACTIVATED" -> {
                Log.d(TAG, "Received FCM event: $event. Account reactivated.")
                // Unlike the logout branch, this reload does not check UserSession.isLoggedIn().
                CoroutineScope(Dispatchers.IO).launch {
                    (applicationContext as LigueDesServiteursApplication).apiService.let { apiServiceInstance ->
                        PermissionManager.getInstance().initializeFromServer(applicationContext, apiServiceInstance)
                        Log.i(TAG, "Permissions reloaded after account reactivation FCM push.")
                    }
                }
            }
            else -> {
                Log.d(TAG, "Received unknown FCM event: $event with data: $data")
            }
        }
    }

    /**
     * FCM calls this whenever the registration token is created or rotated.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(TAG, "Refreshed token received.")
        val currentFirebaseUserId = UserSession.userId // Assuming UserSession stores Int as String
        @SuppressLint("HardwareIds")
        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // With no user in the session, the token is only logged and nothing here retries sending
        // it.
        if (currentFirebaseUserId != null) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val app = application as? LigueDesServiteursApplication

                    if (app != null) {
                        val userRepository = app.userRepository
                        // The repository expects the user ID as an Int, so the string is converted
                        val result = userRepository.updateFcmToken(currentFirebaseUserId.toInt(), token, deviceId)

                        // A result that is neither Success nor Error is not logged.
                        if (result is Resource.Success) {
                            Log.d(TAG, "FCM token successfully sent to backend for user $currentFirebaseUserId.")
                        } else if (result is Resource.Error) {
                            Log.e(TAG, "Failed to send FCM token to backend for user $currentFirebaseUserId: ${result.message}")
                        }
                    } else {
                        Log.e(TAG, "Application instance is null. Cannot send FCM token to backend.")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Exception when sending FCM token to backend: ${e.message}", e)
                }
            }
        } else {
            Log.w(TAG, "User not logged in or UserSession.userId is null. FCM token not sent to backend immediately.")
        }
    }

    // sendNotification accepts the data payload for Intent extras
    private fun sendNotification(messageTitle: String, messageBody: String, data: Map<String, String>) {
        val intent = Intent(this, MainActivity::class.java).apply {
            // If MainActivity is already in the task, the activities above it are cleared and it
            // receives the intent.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Add all data payload entries as extras to the Intent
            for ((key, value) in data) {
                // Each payload entry becomes a String extra under the same key, so the activity
                // can read values such as "event".
                putExtra(key, value)
            }
        }

        // Ensure PendingIntent flags are correct for modern Android versions
        val pendingIntentFlags = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        // Request code 0 is reused for every notification. FLAG_UPDATE_CURRENT replaces the extras
        // of the matching PendingIntent with the newest payload. FLAG_ONE_SHOT lets it fire only
        // once, and FLAG_IMMUTABLE meets the mutability flag Android 12 requires.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, pendingIntentFlags)

        // This id has to match the channel created below, or the notification has no channel to
        // post to.
        val channelId = "default_channel"
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_file_image)
            .setContentTitle(messageTitle)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH) // High priority for visible notifications

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Crucial for Android 8.0 (API 26) and above
        val channel = NotificationChannel(
            channelId,
            "General Notifications", // User-visible channel name
            NotificationManager.IMPORTANCE_HIGH // High importance for pop-up notifications
        ).apply {
            description = "Channel for general app notifications"
            enableLights(true)
            lightColor = getColor(R.color.colorPrimary)
            enableVibration(true)
        }
        // Creating a channel whose id already exists leaves its importance unchanged, so calling
        // this on every notification does not override the user's channel settings.
        notificationManager.createNotificationChannel(channel)
        notificationManager.notify(0, notificationBuilder.build()) // '0' is a static ID, subsequent notifications will replace this one. Use a unique ID if you want distinct notifications.
    }
}

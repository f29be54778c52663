// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), written from the app's calls.
// The real package needs Google's FCM servers and a Firebase project, which can't be had here.
// getToken() answers a token made once per process from a random UUID.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final String TOKEN = "fcm-" + UUID.randomUUID();

    public static FirebaseMessaging getInstance() { return INSTANCE; }

    public Task<String> getToken() { return Tasks.forResult(TOKEN); }
}

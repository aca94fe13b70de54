// Stand-in for Firebase Cloud Messaging (a push service that can't be had here): a plain stand-in whose topic
// subscriptions complete at once.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * The topic is ignored here; the real call subscribes through the push service.
     */
    public Task<Void> subscribeToTopic(String topic) {
        return new Task<>();
    }
}

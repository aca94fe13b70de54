// Stand-in for Firebase Cloud Messaging's RemoteMessage: the push message that the app is told about.
package com.google.firebase.messaging;

public class RemoteMessage {
}

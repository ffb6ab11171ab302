/*
 * Receives the registration token that HQFirebaseMessagingManager fetches from Firebase Messaging.
 */
package com.alsalin.sdk.message;

public interface HQFirebaseGetTokenListener {
    void getToken(String token);
}

package com.game.platform;

import com.alsalin.sdk.message.HQFirebaseMessagingService;

import java.util.Map;

public class GameFirebaseMessageServer extends HQFirebaseMessagingService {

    /**
     * Foreground messages get no handling here because this override is empty.
     */
    @Override
    public void foregroundDetailMessage(String title, String body, String imageUrl, Map<String, String> data) {
    }
}

package com.game.platform;

import com.alsalin.sdk.message.HQFirebaseMessagingService;
import com.alsalin.sdk.message.utils.NotificationUtil;

import java.util.Map;

public class GameFirebaseMessageServer extends HQFirebaseMessagingService {

    /** A message that arrives while the game is in front is shown; tapping it opens the game. */
    @Override
    public void foregroundDetailMessage(String title, String body, String imageUrl, Map<String, String> data) {
        NotificationUtil.showNotification(this, title, body, imageUrl, getPackageManager().getLaunchIntentForPackage(getPackageName()), 0);
    }
}

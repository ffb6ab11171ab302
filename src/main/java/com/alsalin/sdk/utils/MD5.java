package com.alsalin.sdk.utils;

import com.alsalin.sdk.common.MD5Util;
import com.bribenex.sdk.SDK;

/**
 * The auth_sign sent next to auth_time.
 */
public class MD5 {

    /**
     * MD5, as 32 lower-case hex characters, of the time followed by the game key.
     */
    public static String getSign(Long time) {
        // Joined as text before hashing: time 123 and key "k" hash "123k".
        return MD5Util.md5(time + SDK.getInstance().getGameKey());
    }
}

package com.alsalin.sdk.common;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 signing of request strings.
 */
public class SH1Util {

    /**
     * Returns the HMAC-SHA1 of data keyed with key, as 40 lower-case hex characters. A null or
     * empty key cannot key the MAC, so "" is returned.
     */
    public static String hmac_sha1(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // A null key or null data throws here or on the next line, and the catch below turns
            // it into "".
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            byte[] digest = mac.doFinal(data.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0..255, so every byte is exactly two hex digits: -1 prints "ff",
                // 10 prints "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

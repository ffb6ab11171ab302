package com.alsalin.sdk.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES decryption of the CDN host list.
 */
public class AESUtils {

    /**
     * data is Base64 text of AES/ECB/PKCS5Padding cipher text under the key text's UTF-8 bytes
     * (16 of them for AES-128). Returns the plain text as UTF-8. Throws on a wrong key or data.
     */
    public static String decrypt(String key, String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // A key other than 16, 24 or 32 bytes long makes init throw.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        // The Base64 text may contain line breaks; DEFAULT decoding accepts them.
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
    }
}

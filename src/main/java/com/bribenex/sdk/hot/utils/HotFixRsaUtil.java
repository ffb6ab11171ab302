/*
 * Decrypts RSA-encrypted payloads with a private key held as a Base64 PKCS#8 string. Both paths
 * Base64-decode the input text, rebuild the private key on every call, decrypt the ciphertext
 * chunk by chunk and concatenate the plaintext. decrypt uses the provider's default RSA
 * transformation and its reported block size. decryptJar goes through decryptByPrivateKey, which
 * uses PKCS#1 padding and fixed 128-byte chunks.
 */
package com.bribenex.sdk.hot.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public final class HotFixRsaUtil {

    private static final String KEY_ALGORITHM_RSA = "RSA";

    private static final String KEY_ALGORITHM_PADDING = "RSA/ECB/PKCS1Padding";

    private final static String PRIVATE_KEY = "YOUR_PRIVATE_KEY";

    private static byte[] decryptBASE64(String key) throws Exception {
        return Base64.decode(key, Base64.NO_WRAP);
    }

    public static byte[] decrypt(byte[] encryModulus) throws Exception {

        //对密钥解密
        byte[] keyBytes = decryptBASE64(PRIVATE_KEY);
        //取得私钥
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM_RSA);
        RSAPrivateKey privateKey = (RSAPrivateKey) keyFactory.generatePrivate(pkcs8KeySpec);
        // The argument is Base64 text held as bytes; it is rebuilt as a String with the default
        // charset and decoded to raw ciphertext.
        encryModulus = decryptBASE64(new String(encryModulus));


        //解密
        Cipher cipher = Cipher.getInstance(KEY_ALGORITHM_RSA);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        int inputLen = encryModulus.length;
        //最大解密大小
        int blockSize = cipher.getBlockSize();
        // When the provider reports a positive block size, the ciphertext is decrypted in chunks
        // of that size; otherwise the whole array goes to a single doFinal.
        if (blockSize > 0) {
            //输出文件
            ByteArrayOutputStream out = new ByteArrayOutputStream(64);
            int offSet = 0; //偏移位
            int l = 0; //分段长度
            byte[] cache;
            // l is the start of the next chunk, offSet times blockSize. With 256 bytes of
            // ciphertext and a block size of 128, the loop runs at l = 0 and l = 128 and stops
            // when l reaches 256.
            while (inputLen - l > 0) {
                cache = cipher.doFinal(encryModulus, l, blockSize);
                out.write(cache, 0, cache.length);
                offSet++;
                l = offSet * blockSize;
            }
            return out.toByteArray();
        } else {
            return cipher.doFinal(encryModulus);
        }
    }


    /**
     * 解密文件，使用私钥进行解密
     *
     * @param data 待解密的数据
     * @return 解密后的数据
     * @throws Exception
     */
    private static byte[] decryptByPrivateKey(String data) throws Exception {
        //base64解码
        byte[] datas = decryptBASE64(data);
        //取得私钥
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(decryptBASE64(PRIVATE_KEY));
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM_RSA);
        RSAPrivateKey priK = (RSAPrivateKey) keyFactory.generatePrivate(pkcs8KeySpec);
        //解密
        Cipher cipher = Cipher.getInstance(KEY_ALGORITHM_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, priK);
        int inputLen = datas.length;
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int offSet = 0;
        int i = 0;
        byte[] cache;
        //分段解密，每段最多128字节
        while (inputLen - offSet > 0) {
            // Each doFinal takes at most 128 bytes, the ciphertext size of a 1024-bit RSA key. For
            // example, 300 bytes are decrypted as 128, 128, then the last 44.
            if (inputLen - offSet > 128) {
                cache = cipher.doFinal(datas, offSet, 128);
            } else {
                cache = cipher.doFinal(datas, offSet, inputLen - offSet);
            }
            bo.write(cache, 0, cache.length);
            i++;
            offSet = i * 128;
        }
        byte[] resultBytes = bo.toByteArray();
        bo.close();
        return resultBytes;
    }

    /**
     * 还原加密前的jar包
     *
     * @param data 代解密的文件
     * @return 解密后的数据
     * @throws Exception
     */
    public static byte[] decryptJar(byte[] data) throws Exception {
        // The encrypted jar bytes are expected to be Base64 text and are turned into a String with
        // the default charset before decoding.
        return decryptByPrivateKey(new String(data));
    }
}

/*
 * Turns a string into the lowercase hexadecimal text of its MD5 digest. One digest object and one
 * string builder are created when the class loads and reused by every call, which is why md5 is
 * synchronized: two callers at once would otherwise mix their bytes and output.
 */
package com.alsalin.sdk.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
  private static MessageDigest sMd5MessageDigest;
  private static StringBuilder sStringBuilder;
  static {
    try {
      sMd5MessageDigest = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
    }
    sStringBuilder = new StringBuilder();
  }

  private MD5Util() {
  }

  public static synchronized String md5(String string) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{string}, null, changeQuickRedirect, true, 252, new Class[]{String.class}, String.class);
    if (patchProxyResult.isSupported) {
      return (String) patchProxyResult.result;
    }
    sMd5MessageDigest.reset();
    // getBytes uses the platform default charset, so the same text hashes differently under
    // another encoding.
    sMd5MessageDigest.update(string.getBytes());
    byte[] digest = sMd5MessageDigest.digest();
    sStringBuilder.setLength(0);
    for (int i = 0; i < digest.length; i++) {
      // Masking maps a negative byte into 0 to 255; for example byte -1 becomes 255 and prints as
      // ff, while 10 prints as 0a after padding.
      int unsignedIntValue = digest[i] & 0xff;
      if (unsignedIntValue < 0x10) {
        // values below 16 need a leading 0 to make two hex digits
        sStringBuilder.append('0');
      }
      sStringBuilder.append(Integer.toHexString(unsignedIntValue));
    }
    return sStringBuilder.toString();
  }

  public static ChangeQuickRedirect changeQuickRedirect;
}

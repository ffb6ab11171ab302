/*
 * Checked exception carrying only a message string, with no cause or code.
 */
package com.alsalin.sdk.common;

public class HQCallBackException extends Exception {
  public HQCallBackException(String msg) {
    super(msg);
  }
}

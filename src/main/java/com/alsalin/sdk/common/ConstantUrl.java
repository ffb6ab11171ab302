/*
 * Holds two fixed image-host strings; HOST_URL is a format pattern with one %s slot.
 */
package com.alsalin.sdk.common;

public final class ConstantUrl {
  public static final String HOST = "https://images.sdk-vendor.example/";
  public static final String HOST_URL = "https://images.sdk-vendor.example/image/%s/logo_a.png";
  
}

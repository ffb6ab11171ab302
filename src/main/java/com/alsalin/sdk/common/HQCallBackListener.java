package com.alsalin.sdk.common;

/**
 * Call back listener
 */
public interface HQCallBackListener<Data> {
   /**
    * Callback method
    * @param code
    * @param data
    */
  public void callBack(int code, Data data);
}

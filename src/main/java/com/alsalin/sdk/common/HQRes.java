package com.alsalin.sdk.common;

/**
 * The results returned
 */
public class HQRes {
  /**
   * Success codes are positive (1 and 99), and every failure code is negative. -1 and -8 are not
   * used.
   */
  public static final int VISIT_LOGIN_SUCCESS = 99;

  public final static int STATUS_SUCCESS = 1;// success
  public final static int STATUS_FAIL_INIT = -2;// init fail
  public final static int STATUS_FAIL_LOGIN = -3;// login fail
  public final static int STATUS_NO_LOGIN = -4;// user not login
  public final static int STATUS_NO_INIT = -5;// sdk not init
  public final static int STATUS_USER_CANCEL = -6;// user cancel
  public final static int STATUS_FAIL_PAY = -7;// pay fail
  public final static int STATUS_CONTEXT_IS_NULL = -9;// context is null
}

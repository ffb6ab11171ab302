package com.alsalin.sdk.data;

/**
 * The error code and message of a failed "verified" request, handed to its callback.
 */
public class VerifiedBean {
    /**
     * errorid reads 0 and errormsg null until their setters run.
     */
    private int errorid;
    private String errormsg;

    public void setErrorid(int errorid) {
        this.errorid = errorid;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }
}

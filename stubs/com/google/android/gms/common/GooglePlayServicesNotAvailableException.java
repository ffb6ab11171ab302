// Stand-in for Google Play services common
// (com.google.android.gms.common.GooglePlayServicesNotAvailableException): Play services can't be
// used; errorCode is the availability check's answer.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available: " + errorCode);
        this.errorCode = errorCode;
    }
}

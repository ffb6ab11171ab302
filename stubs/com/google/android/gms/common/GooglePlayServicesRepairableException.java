// Stand-in for Google Play services common
// (com.google.android.gms.common.GooglePlayServicesRepairableException): Play services are there
// but need the user's action. The stand-in services never need it, so nothing throws this; the
// code only catches it.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}

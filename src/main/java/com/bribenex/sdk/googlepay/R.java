package com.bribenex.sdk.googlepay;

public final class R {

    private R() {
    }
}

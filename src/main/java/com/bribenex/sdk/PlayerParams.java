package com.bribenex.sdk;

/**
 * Role information handed to the user component; no member is read yet.
 */
public class PlayerParams {
}

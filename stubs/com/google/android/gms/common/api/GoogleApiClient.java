package com.google.android.gms.common.api;

/**
 * Stand-in for the Play Games API client: a plain handle that GameHelper hands out while the
 * player is signed in. No Google service is reached.
 */
public final class GoogleApiClient {
}

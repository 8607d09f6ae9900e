package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' com.google.android.gms.common.api.Api (not served here):
 * the type of the API constants a GoogleApiClient is built with.
 */
public final class Api {
}

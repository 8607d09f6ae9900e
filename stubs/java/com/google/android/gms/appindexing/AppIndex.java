package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Play services' com.google.android.gms.appindexing.AppIndex
 * (play-services-appindexing, not served here): only its API constant.
 */
public final class AppIndex {

	public static final Api API = new Api();
}

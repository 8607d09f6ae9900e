package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (not served
 * here): only building a client; the app never connects it, so nothing is kept.
 */
public class GoogleApiClient {

	public static final class Builder {

		public Builder(Context context) {
		}

		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}

package com.quadavel.services.customTabHelper;

import android.app.Activity;
import android.content.ComponentName;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsServiceConnection;
import android.util.Log;

/**
 * Keeps the activity bound to Chrome's CustomTabsService between onStart and onStop, the browser
 * the app opens its Custom Tabs in.
 */
public class CustomTabActivityHelper {

	private static final String TAG = "CustomTabActivityHelper";
	private static final String CHROME_PACKAGE = "com.android.chrome";

	private CustomTabsServiceConnection connection;

	public void bindCustomTabsService(Activity activity) {
		if (connection != null) {
			return;
		}
		connection = new CustomTabsServiceConnection() {
			@Override
			public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
				Log.d(TAG, "Custom Tabs service connected: " + name);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				Log.d(TAG, "Custom Tabs service disconnected: " + name);
			}
		};
		if (!CustomTabsClient.bindCustomTabsService(activity, CHROME_PACKAGE, connection)) {
			// Chrome is missing or has no Custom Tabs service.
			connection = null;
		}
	}

	public void unbindCustomTabsService(Activity activity) {
		if (connection == null) {
			return;
		}
		activity.unbindService(connection);
		connection = null;
	}
}

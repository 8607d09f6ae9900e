package com.quadavel.tealium;

import android.app.Application;
import android.util.Log;

import java.util.Map;

/**
 * Page-view analytics. The Tealium analytics service is not rebuilt in this project, so this
 * helper only logs each page view (tag "TealiumHelper").
 */
public final class TealiumHelper {

	private static final String TAG = "TealiumHelper";

	private TealiumHelper() {}

	public static void initialize(Application application) {
		Log.d(TAG, "initialize: page views are logged only, for " + application.getPackageName());
	}

	public static void trackView(String viewName, Map<String, ?> data) {
		Log.i(TAG, "trackView: " + viewName + (data == null ? "" : " " + data));
	}
}

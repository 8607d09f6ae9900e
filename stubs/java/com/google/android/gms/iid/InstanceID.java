package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Google Play services' com.google.android.gms.iid.InstanceID (play-services-iid,
 * not served here). Tokens are made on the device from one random id per install, kept in
 * private preferences, so an install always gets the same token for the same entity and scope.
 */
public class InstanceID {

	private static final String PREFERENCES = "com.google.android.gms.iid.InstanceID";

	private final Context context;

	private InstanceID(Context context) {
		this.context = context;
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context.getApplicationContext());
	}

	public String getToken(String authorizedEntity, String scope) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String id = preferences.getString("id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.edit().putString("id", id).commit();
		}
		return id + ":" + authorizedEntity + ":" + scope;
	}
}

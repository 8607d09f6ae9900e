/*
 * Application class that sets up the service client, the stored preferences and the fonts at
 * process start, then initializes one more helper, and keeps the application context in a static
 * field for code that has no context of its own.
 */
package com.quadavel.services;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.quadavel.services.client.ServiceClient;
import com.quadavel.tealium.TealiumHelper;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class QuadaVelApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		init();

		// Set after init, so getAppContext returns null until onCreate reaches this line.
		QuadaVelApplication.context = getApplicationContext();

		TealiumHelper.initialize(this);

	}

	public static SSLContext getSSLContext() {
		try {
			return SSLContext.getDefault();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}

	}

	private void init() {
		ServiceClient.init(this);
		Preferences.init(this);
		Fonts.init(this);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	public static Context getAppContext() {
		return QuadaVelApplication.context;
	}

}

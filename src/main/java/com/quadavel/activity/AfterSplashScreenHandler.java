/*
 * Handler that, once given an activity, turns a MSG_LOGIN message into starting LoginActivity and
 * finishing that activity. Other message codes, and any message that arrives while no activity is
 * set, do nothing.
 */
package com.quadavel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

public class AfterSplashScreenHandler extends PauseHandler {
	public static final String TAG = "AfterSplash Handler";

	public static final int MSG_LOGIN = 0;

	protected Activity activity;

	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected final void processMessage(Message msg) {

		Log.d(TAG, "processMessage now" + msg);
		Log.d(TAG, "nextActivity is " + activity);
		if (this.activity != null) {
			switch (msg.what) {

				case MSG_LOGIN:

					Log.d(TAG, "processing MSG_LOGIN");
					Log.d(TAG, "new Intent(activity, LoginActivity.class)");
					activity.startActivity(new Intent(activity, LoginActivity.class));
					// Finishing right after the start takes the current activity off the back
					// stack, so pressing back from login does not return to it.
					this.activity.finish();
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected final boolean storeMessage(Message message) {
		// Returns true for every message, whatever its what code.
		return true;
	}
}

/*
 * Splash fragment locked to portrait that inflates the splash layout and starts a new background
 * thread on each resume. The AfterSplashScreenHandler is given the host IntroActivity and resumed
 * in onResume, paused in onPause and cleared in onDestroy. loadWebView opens LoginActivity and
 * finishes the host.
 */
package com.example.shellapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadavel.activity.AfterSplashScreenHandler;
import com.quadavel.activity.IntroActivity;
import com.quadavel.activity.LoginActivity;
import com.upc.quadavel.ro.R;

/**
 * Shows the splash image, waits on a background thread, then hides the image and sends MSG_LOGIN
 * to the handler.
 */
public class SplashScreenFragment extends ShellAppFragment implements Runnable {
	
	private final static String TAG = "SplashScreenFragment";

	/**
	 * Each constructor overwrites this, so it holds the most recently created instance.
	 */
	private static SplashScreenFragment Instance;

	public SplashScreenFragment() {
		super();
		Instance = this;
	}

	View rootView;

	private Thread drawThread = null;
	/**
	 * Loop flag for run on the background thread, set in onResume and cleared by advance.
	 */
	boolean running = false;
	ImageView splashImageView;

	public AfterSplashScreenHandler handler = new AfterSplashScreenHandler();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}




	@Override
	public int GetOrientation() {
		Log.d(TAG, "SCREEN_ORIENTATION_PORTRAIT is: " + ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		Log.d(TAG, "PAUSED");
		super.onPause();
		handler.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "RESUMED");
		// The cast needs the host to be an IntroActivity; any other host throws
		// ClassCastException.
		handler.setActivity((IntroActivity)getActivity());
		handler.resume();
		running = true;
		// A fresh thread is started on every resume; an earlier one stops once advance clears
		// running.
		drawThread = new Thread(this);
		drawThread.start();
	}

	@Override
	public void onStop() {
		Log.d(TAG, "STOPPED");
		super.onStop();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base call runs RefreshModel and RefreshWebView, and its null view is replaced by the
		// inflated layout.
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.splash_fragment, container, false);
		splashImageView= (ImageView) rootView
				.findViewById(R.id.splashBkg);
		return rootView;
	}

	public void run() {
		// appIsloaded always returns true after its sleep, so the loop makes a single pass.
		while (running) {

			if (appIsloaded()) {
				Log.d(TAG, "Advancing: advance();");
				advance();
				// Drops any pending posts of this Runnable from the handler's queue.
				handler.removeCallbacks(this);
			}
		}
	}

	// Waits two seconds; always reports the app as loaded
	private boolean appIsloaded() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {

			// An interrupt only cuts the wait short; the method still reports true.
			Log.d(TAG, "error : " + e);
		}
		return true;
	}

	private void advance() {

		// Cleared before posting so the loop in run ends after this pass.
		running = false;
		
		Log.d(TAG, "New runOnUiThread");
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Log.d(TAG, "Setting splashImageView INVISIBLE");
				// GONE also removes the image from layout, not just from view.
				splashImageView.setVisibility(View.GONE);
				Log.d(TAG, "sendMessage handler MSG_LOGIN");
		        handler.sendMessage(handler.obtainMessage(AfterSplashScreenHandler.MSG_LOGIN));
			}
		});
		

	}

	public void onDestroy() {
		super.onDestroy();
		// Clearing the activity keeps the handler from holding a destroyed activity.
		handler.setActivity(null);
	}

	@Override
	protected void onBackPressed() {
		getActivity().finish();
	}

	@Override
	public void loadWebView(View v) {
		startActivity(new Intent(activity, LoginActivity.class));
		// Finishing the host keeps the splash screen out of the back stack once login opens.
		activity.finish();
	}
}

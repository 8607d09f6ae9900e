/*
 * Hosts a single fragment container that starts on the splash screen and is swapped by NavigateTo.
 * onCreate sets the layout and publishes the instance through the static activity field. onResume
 * adds the splash fragment only when the container is empty. NavigateTo hides the keyboard,
 * matches the screen orientation to the fragment's and replaces what the container holds.
 */
package com.quadavel.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.example.shellapp.ShellAppFragment;
import com.example.shellapp.SplashScreenFragment;
import com.upc.quadavel.ro.R;

public class IntroActivity extends Activity {

	private final static String TAG = "IntroActivity";
	public static Activity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Log.d(TAG, "onCreate");
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
		// Overwritten by every new instance, so it refers to the most recently created
		// IntroActivity.
		activity = this;
	}
	
	@Override
	protected void onResume() {
		
		Log.d(TAG, "onResume");
		
		super.onResume();
		
		// The splash fragment goes in only while the container is empty, so a resume keeps the
		// screen the user was on.
		if (getFragmentManager().findFragmentById(R.id.container) == null) {
			SplashScreenFragment splashFragment = new SplashScreenFragment();
			NavigateTo(splashFragment);
		}
	}
	
	@Override
	protected void onPause() {
		
		Log.d(TAG, "onPause");
		
		super.onPause();
	}
	
	public void NavigateTo(ShellAppFragment fragment){

 		// The keyboard is hidden only when some view has focus, because the window token comes
 		// from that focused view.
 		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm != null && this.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		
		// The orientation is requested only when it differs, so an unchanged orientation is not
		// set again.
		if(this.getRequestedOrientation() != fragment.GetOrientation()){
			this.setRequestedOrientation(fragment.GetOrientation());
			
		}
		
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.container, fragment);
		
		// commitAllowingStateLoss does not throw when the instance state has already been saved.
		// The cost is that this replacement can be lost if the activity is later restored from
		// that state.
		fragmentTransaction.commitAllowingStateLoss();
	}
}

/*
 * Abstract base fragment that ties an optional ShellAppWebView to the lifecycle. It saves the web
 * view's state into the instance bundle, restores it when the activity or view is recreated, and
 * then reloads through the subclass's loadWebView. onCreateView refreshes the model before the web
 * view and returns no view, so fragments that show something override it. Subclasses supply
 * onBackPressed and loadWebView and may override GetOrientation and HasMenuButton.
 */
package com.example.shellapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavel.activity.IntroActivity;

public abstract class ShellAppFragment extends Fragment {

	private static String TAG = "ShellAppFragment";
	/**
	 * Assigned outside this class; while it is null, saving, restoring in onActivityCreated and
	 * refreshing are skipped.
	 */
	public  ShellAppWebView Webview;
	protected Activity activity;
	
	/**
	 * Returns true if the fragment has a menu button
	 */
	public boolean HasMenuButton() { 
		return true;
	}
	
	@Override
	public void onAttach(Activity activity) {
		Log.d(TAG, "ShellAppFragment - onAttach()");
		super.onAttach(activity);

		// Kept so subclasses can reach the host activity, for example to post to the UI thread.
		this.activity = activity;
		if (this.getClass() != SplashScreenFragment.class)
		{
			Activity introActivity = IntroActivity.activity;
		}
		
	}
	
	@Override
    public void onDetach() {
		super.onDetach();
	}
	

	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "ShellAppFragment - onSaveInstanceState()");
		super.onSaveInstanceState(outState);
	 	// Web view history and state go into the same bundle the fragment gets back on recreation.
	 	if ( Webview !=null)
	 		Webview.saveState(outState);
		}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The model is refreshed first so the web view loads current data.
		RefreshModel();
		Log.d(TAG, "ShellAppFragment onCreateView " + savedInstanceState);
		RefreshWebView();

		return null;
    }
	
	public void onActivityCreated(android.os.Bundle savedInstanceState) {
		Log.d(TAG, "ShellAppFragment - onActivityCreated()" + savedInstanceState);
		super.onActivityCreated(savedInstanceState);
		
		if ( Webview!=null && savedInstanceState != null)
			Webview.restoreState(savedInstanceState);
	 	// Runs even without saved state, so the page reloads each time the activity is created.
	 	RefreshWebView();
	};
	



	protected abstract void onBackPressed();
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		try {
		 Log.d(TAG, "onViewCreated savedInstanceState:" +savedInstanceState);
		 if (savedInstanceState!=null) {
			 // Any exception from restoring is caught below and logged, so view creation goes on.
			 Webview.restoreState(savedInstanceState);
			 RefreshWebView();
		 }
			
		} catch (Exception e)
		{
			Log.e(TAG, "Restore failed with exception: " + e);
		}
	}
	
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
  
    /**
     * Call this to refresh any model data used to populate the screen.
     */
    public void RefreshModel() {
    	
    }
    
    
    /**
     * Call this to refresh the WebView
     */
    public void RefreshWebView(){
    	if ( Webview !=null)  {
    		Log.d(TAG, "WebFragment LoadWebview from RefreshWebview");
    		// When reached from onCreateView, getView() still returns null, so loadWebView
    		// receives null there.
    		loadWebView( getView() );
    	}
    }
    
    public abstract void loadWebView( View v );
    
    
    public int GetOrientation()
    {
    	// Lets the user's rotation setting decide; subclasses override this to lock the
    	// orientation.
    	return ActivityInfo.SCREEN_ORIENTATION_USER;    	
    }
}

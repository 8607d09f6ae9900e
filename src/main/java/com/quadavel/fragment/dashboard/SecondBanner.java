/*
 * Shows a banner of HTML content in a WebView, choosing the content by whether it sits on the
 * dashboard. onCreate reads the stored contact type and the isDashBoard argument. onCreateView
 * then inflates the layout and calls loadContent, which asks the service for the content. On
 * success, the WebView is sized to the screen width and a fixed 420 dp height, and the first
 * returned HTML string is loaded; on failure, the WebView is replaced by the error layout.
 */
package com.quadavel.fragment.dashboard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.services.Preferences;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.GetContentResponse;
import com.upc.quadavel.ro.R;

import java.util.List;

public class SecondBanner extends MainContentAbstractFragment {
	
	//Views
    private WebView webView;
    
    //Data
    List<String> data;
    
    //Activity
    FragmentActivity activity;
    
    //String
    String contactType;
    
    //Tag
	String TAG = "Second Banner: ";
	/**
	 * A value of 1 selects the dashboard content; any other value selects the products content.
	 */
	int isDashBoard = 0;
	LinearLayout ll;
	
    //ErrorLayout
    LinearLayout errorLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate");
        activity = getActivity();
        contactType = Preferences.getContactType();
        // getArguments() must not be null here. A Bundle without the key gives 0, which selects
        // products_1.
        isDashBoard= getArguments().getInt("isDashBoard");
        Log.d(TAG, "SecondBaner arguments -> isDashBoard: " + isDashBoard);
        
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG,"onCreateView");
		View v = inflater.inflate(R.layout.fragment_dashborad_second_banner_section, container, false);
		errorLayout = (LinearLayout)v.findViewById(R.id.error_layout);
		webView=(WebView) v.findViewById(R.id.second_web_view);
		loadContent();
		return v;
	}
	public void loadContent(){
		// The contact type must be set, because a null value throws here.
		boolean isB2B = contactType
					.equals("B2B");
		// For example, isDashBoard 1 requests dashboard_2, while 0 or a missing argument requests
		// products_1.
		String contentId = "products_1";
		if(isDashBoard==1){
			contentId = "dashboard_2";
		}
			// The B2B flag is sent as the string "true" or "false", built by concatenating the
			// boolean with an empty string.
			ServiceClient.getContent(contentId,
					isB2B + "",
					new AuthenticatedResponseHandler<GetContentResponse>(
							GetContentResponse.class, this) {

						@Override
						protected void onSuccess(GetContentResponse response) {
							Log.d(TAG, "Get Banner_Content Succes");
							Log.d(TAG, "Get Banner_Content Response Size: "
									+ response.getContent().size());

							data = response.getContent();
							
							DisplayMetrics metrics = new DisplayMetrics();
					        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
					        int screenWidth = metrics.widthPixels;
					         
							Log.d(TAG, "onCreateView Width" + screenWidth);
							 
							// convert to pixels
							final float scale = activity.getBaseContext().getResources().getDisplayMetrics().density;
							// This converts 420 dp to pixels, rounded to the nearest whole number.
							// At a density of 2.0, 420 × 2 + 0.5 = 840.5, which truncates to 840
							// px; at 1.5 it gives 630 px.
							int pixelHeight = (int) (420 * scale + 0.5f);
							RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(screenWidth,pixelHeight);
							
			                webView.setLayoutParams(param);
			                webView.setFocusable(false);
			                webView.getSettings().setLoadsImagesAutomatically(true);
			                webView.getSettings().setJavaScriptEnabled(true);
			                
			                Log.d(TAG, "Data is not Empty: " + data.size());
							// Only the first content entry is shown, and an empty list throws
							// IndexOutOfBoundsException here. A null base URL leaves relative
							// links in the HTML without a base.
							webView.loadDataWithBaseURL(null, data.get(0), "text/html", "UTF-8", null);
			                

						}

						@Override
						protected void onFailure(String errorMessage) {
							Log.d(TAG, "Get Banner_Content Fail");
							// On failure, the WebView is removed from the layout (GONE), so the
							// error layout takes its place.
							webView.setVisibility(View.GONE);
							errorLayout.setVisibility(View.VISIBLE);
						}

					});
	}
}

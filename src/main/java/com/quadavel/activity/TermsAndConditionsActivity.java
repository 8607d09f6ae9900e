/*
 * Shows a terms document inside a WebView through the Google Docs viewer, with a dismissable
 * banner over the top of the screen. onCreate reads the document path from the TERMS_URL_EXTRA
 * extra, prefixes the download host, URL-encodes the whole address and appends it to the viewer
 * URL. The banner is a PopupWindow shown once layout has run; its close button dismisses it and
 * its card opens a web page in an external browser. The back button only finishes the activity.
 */
package com.quadavel.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quadavel.services.client.Hosts;
import com.upc.quadavel.ro.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TermsAndConditionsActivity extends Activity {

	public static final String TAG = "TermsAndConditionsActivity";
	/**
	 * Intent extra key for the document path, which is appended to the download host.
	 */
	public static final String TERMS_URL_EXTRA = "TERMS_URL_EXTRA";

	public static final String googleUrl = "https://docs.google.com/viewer?url=";

	private WebView webView;
	private View backButton;
	private String termsUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms_and_conditions);

		termsUrl = getIntent().getStringExtra(TERMS_URL_EXTRA);

		backButton = findViewById(R.id.back_button);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webView = (WebView) findViewById(R.id.terms_and_conditions_container);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser app.
		webView.setWebViewClient(new WebViewClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		String url = "";
		try {
			String termsUrlFromAPI = Hosts.getUPCDownloadHost() + termsUrl;
			String localUrl = URLEncoder.encode(termsUrlFromAPI, "UTF-8");
			url = googleUrl + localUrl;
		} catch (UnsupportedEncodingException e) {
		}
		webView.loadUrl(url);

		LayoutInflater layoutInflater
				= (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		final View popupView = layoutInflater.inflate(R.layout.new_bill_banner, null);

		// The popup is not focusable, so key presses such as back still go to the activity rather
		// than the popup.
		final PopupWindow popupWindow = new PopupWindow(
				popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				false);

		// show the banner once the main layout is attached
		findViewById(R.id.terms_and_conditions_main_layout).post(new Runnable() {
			@Override
			public void run() {
				// Running this inside the posted task means the layout already has a window token;
				// calling showAtLocation directly from onCreate would fail without one.
				popupWindow.showAtLocation(((View) findViewById(R.id.terms_and_conditions_main_layout)), Gravity.TOP, 0, 0);
			}
		});

		ImageView closeButton = (ImageView) popupView.findViewById(R.id.banner_close_btn) ;
		CardView link = (CardView) popupView.findViewById(R.id.banner_details_cv) ;

		closeButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}});

		link.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Opens the page in the system browser through ACTION_VIEW and leaves this
				// activity on the back stack.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vodafone.ro/personal/campanii/aplicatia-myvodafone/index.htm"));
				startActivity(browserIntent);
			}});

	}

	@Override
	protected void onResume(){
		Log.d(TAG, "onResume()");
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState (Bundle outState) {
		Log.d(TAG, "onSaveInstanceState()");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d(TAG, "onRestoreInstanceState()");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onRestart() {
		Log.d(TAG, "onRestart()");
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop()");
		super.onStop();
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause()");
		super.onPause();
	}

}

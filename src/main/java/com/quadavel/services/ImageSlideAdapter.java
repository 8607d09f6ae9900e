/*
 * Pager adapter that shows one WebView page per HTML string in a list. For each position the pager
 * asks for, instantiateItem inflates a page, sizes its WebView to the screen width and a
 * density-scaled height, loads that position's string as HTML and adds the page. destroyItem
 * removes it, and isViewFromObject matches by identity because the inflated root doubles as the
 * page key.
 */
package com.quadavel.services;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.quadavel.fragment.dashboard.BannerIntro;
import com.upc.quadavel.ro.R;

import java.util.List;

public class ImageSlideAdapter extends PagerAdapter {

	String TAG = "Image Slide Adapter ";

	private int imageCount;
	List<String> contentList;
	/**
	 * Holds only the WebView of the page instantiated last; each call overwrites it.
	 */
	WebView webView;

	BannerIntro homeFragment;

	FragmentActivity activity;

	public ImageSlideAdapter(FragmentActivity activity, BannerIntro bannerIntro,
			List<String> contentList) {

		imageCount = 10;

		this.activity = activity;
		this.homeFragment = bannerIntro;
		this.contentList = contentList;

		Log.d(TAG, "Adapter Content List in Size: " + contentList.size());

		// Replaces the 10 set above, so the count equals the list's size at construction and later
		// changes to the list don't change it.
		imageCount = contentList.size();

	}

	public int getCount() {
		return imageCount;
	}

	public View instantiateItem(ViewGroup view, int position) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View myImageLayout = inflater.inflate(R.layout.fragment_dashboard_banner_intro_slider_image, view, false);
		webView = (WebView) myImageLayout.findViewById(R.id.webView);

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		Log.d(TAG, "onCreateView Width" + width);

		float density = activity.getBaseContext().getResources().getDisplayMetrics().density;
		// Converts 420 dp to pixels, rounded to nearest: at density 2.0, 420 * 2 + 0.5 = 840.5,
		// cast to 840.
		int bannerHeight = (int) (420 * density + 0.5f);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				width, bannerHeight);

		webView.setLayoutParams(layoutParams);

		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);

		// keep the web view from taking focus
		webView.setFocusable(false);

		webView.loadData(contentList.get(position), "text/html", null);

		view.addView(myImageLayout);
		return myImageLayout;
	}

	public void destroyItem(ViewGroup view, int position, Object object) {
		view.removeView((View) object);
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}

/*
 * WebView that owns a ProgressBar used as a loading overlay and hands scroll changes to one
 * optional callback. showLoading adds the bar to the web view's parent on first use and shows it.
 * hideLoading makes the web view visible and hides the bar.
 */
package com.example.shellapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quadavel.activity.IntroActivity;

public class ShellAppWebView extends WebView {
	private View LoadingView;

	public void init() {
		LayoutInflater.from(IntroActivity.activity);
		// Made in init, which every constructor calls, so the show and hide methods always find a
		// bar.
		LoadingView = new ProgressBar(getContext());
	}

	public ShellAppWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ShellAppWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShellAppWebView(Context context) {
		super(context);
		init();
	}

	// use this to show loading
	public void showLoading() {
		// MATCH_PARENT makes the bar fill its parent, covering the page.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LoadingView.setLayoutParams(params);
		// Adding a view that already has a parent throws IllegalStateException, so the bar is only
		// added once; the web view must be inside a ViewGroup by then.
		if (LoadingView.getParent() == null) {
			((ViewGroup) this.getParent()).addView(LoadingView);
		}
		LoadingView.setVisibility(View.VISIBLE);
	}

	// use this to hide loading
	public void hideLoading() {
		// Makes the page visible and redraws it before the overlay is hidden.
		setVisibility(View.VISIBLE);
		invalidate();
		LoadingView.setVisibility(View.INVISIBLE);
	}
	
	 @Override
	 public boolean onTouchEvent(MotionEvent event) {
	     if (event.getAction() == MotionEvent.ACTION_DOWN){
	             super.onScrollChanged(this.getScrollX(), this.getScrollY(), this.getScrollX(), this.getScrollY());
	     }

	     return super.onTouchEvent(event);
	 }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Only the callback is notified here; WebView's own onScrollChanged is not called from
        // this override.
        if (mOnScrollChangedCallback != null) mOnScrollChangedCallback.onScroll(l, t, oldl, oldt);
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return mOnScrollChangedCallback;
    }

    public static interface OnScrollChangedCallback {
        public void onScroll(int l, int t, int oldl, int oldt);
    }

	/**
	 * Holds at most one listener; setting a new one replaces it and null turns notifications off.
	 */
	private OnScrollChangedCallback mOnScrollChangedCallback;

	public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
	    mOnScrollChangedCallback = onScrollChangedCallback;
	}
}

/*
 * Lets one listener follow the scrolling. setScrollViewListener stores it, and each
 * onScrollChanged passes on the new and old offsets after the ScrollView has done its own
 * handling.
 */
package com.quadavel.services.object;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change to its ScrollViewListenerInterface.
 */
public class MyScrollView extends ScrollView {

	private ScrollViewListenerInterface scrollViewListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListenerInterface scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The superclass runs first, so its own scroll handling is done before the listener is
		// told.
		super.onScrollChanged(x, y, oldx, oldy);
		// With no listener set, scroll changes are just not reported.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}

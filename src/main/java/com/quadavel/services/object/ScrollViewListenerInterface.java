/*
 * Callback for scroll changes reported by MyScrollView.
 */
package com.quadavel.services.object;

public interface ScrollViewListenerInterface {
	void onScrollChanged(MyScrollView scrollView,
			int x, int y, int oldx, int oldy);
}

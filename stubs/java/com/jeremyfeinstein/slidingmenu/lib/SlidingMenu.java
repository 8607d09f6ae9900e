package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for jfeinstein10's SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu,
 * not served here), with only the members the app calls. The menu view lies behind the activity's
 * content on the left; showMenu slides the content aside by the behind width to reveal it,
 * showContent slides it back and tells the OnCloseListener. There is no drag gesture: while the
 * menu shows, a tap on the uncovered content closes it (unless sliding is disabled).
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_WINDOW = 0;

	public interface OnCloseListener {
		void onClose();
	}

	private final FrameLayout behind;
	private final FrameLayout above;
	private int behindWidth;
	private boolean menuShowing;
	private boolean slidingEnabled = true;
	private OnCloseListener onCloseListener;

	public SlidingMenu(Activity activity) {
		super(activity);
		behind = new FrameLayout(activity);
		behind.setVisibility(View.INVISIBLE);
		above = new FrameLayout(activity);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Only LEFT exists here, and it is how the menu is laid out. */
	public void setMode(int mode) {
	}

	/** The touch mode and fade apply to dragging, which this stand-in does not have. */
	public void setTouchModeAbove(int mode) {
	}

	public void setFadeDegree(float degree) {
	}

	/**
	 * Moves the window's whole content (action bar included) above the menu, as SLIDING_WINDOW
	 * does; the activity's setContentView and findViewById keep working.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		decor.removeView(content);
		above.addView(content);
		decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		behind.getLayoutParams().width = width;
		behind.requestLayout();
	}

	public void setOnCloseListener(OnCloseListener listener) {
		onCloseListener = listener;
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		behind.setVisibility(View.VISIBLE);
		above.setTranslationX(behindWidth);
		menuShowing = true;
	}

	public void showContent() {
		behind.setVisibility(View.INVISIBLE);
		above.setTranslationX(0);
		if (menuShowing) {
			menuShowing = false;
			if (onCloseListener != null) {
				onCloseListener.onClose();
			}
		}
	}

	private boolean onUncoveredContent(MotionEvent event) {
		return menuShowing && slidingEnabled && event.getX() >= behindWidth;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return onUncoveredContent(event) || super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!onUncoveredContent(event)) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			showContent();
		}
		return true;
	}
}

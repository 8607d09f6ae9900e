package com.quadavel.fragment.products.stores;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Touch listener for a view inside a map info window (the touches come from MapWrapperLayout). A
 * release inside the view confirms the click for the marker last set. A given background is shown
 * while pressed; the window is then redrawn, since the map shows only a picture of it.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {

	private final View view;

	private final Drawable bgDrawableNormal;

	private final Drawable bgDrawablePressed;

	private Marker marker;

	private boolean pressed = false;

	public OnInfoWindowElemTouchListener(View view, Drawable bgDrawableNormal, Drawable bgDrawablePressed) {
		this.view = view;
		this.bgDrawableNormal = bgDrawableNormal;
		this.bgDrawablePressed = bgDrawablePressed;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getX() < 0 || event.getX() > view.getWidth() || event.getY() < 0 || event.getY() > view.getHeight()) {
			setPressed(false);
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				setPressed(true);
				break;
			case MotionEvent.ACTION_UP:
				if (pressed) {
					setPressed(false);
					onClickConfirmed(view, marker);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				setPressed(false);
				break;
			default:
				break;
		}
		// Consumed, so the rest of the gesture comes here too.
		return true;
	}

	private void setPressed(boolean pressed) {
		if (this.pressed == pressed) {
			return;
		}
		this.pressed = pressed;
		Drawable background = pressed ? bgDrawablePressed : bgDrawableNormal;
		if (background != null) {
			view.setBackground(background);
			if (marker != null) {
				marker.showInfoWindow();
			}
		}
	}

	protected abstract void onClickConfirmed(View v, Marker marker);
}

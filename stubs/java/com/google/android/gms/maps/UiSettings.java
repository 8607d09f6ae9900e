// Stand-in for Google Maps (play-services-maps) UiSettings, written from the app's calls. The stand-in map
// draws no zoom buttons or toolbar and has no gestures; it keeps the gesture switch the app reads back.
package com.google.android.gms.maps;

public final class UiSettings {

	private boolean gesturesEnabled = true;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setMapToolbarEnabled(boolean enabled) {
	}

	public boolean isZoomGesturesEnabled() {
		return gesturesEnabled;
	}

	public void setAllGesturesEnabled(boolean enabled) {
		gesturesEnabled = enabled;
	}
}

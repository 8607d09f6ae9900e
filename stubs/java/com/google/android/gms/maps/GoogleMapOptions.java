// Stand-in for Google Maps (play-services-maps) GoogleMapOptions, written from the app's calls: the start
// camera of a SupportMapFragment.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class GoogleMapOptions {

	CameraPosition camera;

	public GoogleMapOptions camera(CameraPosition camera) {
		this.camera = camera;
		return this;
	}

	/** The stand-in map draws no compass. */
	public GoogleMapOptions compassEnabled(boolean enabled) {
		return this;
	}

	/** The stand-in map draws no zoom buttons. */
	public GoogleMapOptions zoomControlsEnabled(boolean enabled) {
		return this;
	}
}

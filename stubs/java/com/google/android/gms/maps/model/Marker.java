// Stand-in for Google Maps (play-services-maps) Marker, written from the calls of UPCStoresFragment and
// MapWrapperLayout: a marker on the stand-in map, which opens and closes its info window.
package com.google.android.gms.maps.model;

public final class Marker {

	/** Stand-in plumbing: the map that draws the marker and its info window (one window at a time). */
	public interface Host {
		void showInfoWindow(Marker marker);

		void hideInfoWindow(Marker marker);

		boolean isInfoWindowShown(Marker marker);
	}

	private final Host host;
	private final LatLng position;
	private final String title;

	public Marker(MarkerOptions options, Host host) {
		this.host = host;
		this.position = options.getPosition();
		this.title = options.getTitle();
	}

	public String getTitle() {
		return title;
	}

	public LatLng getPosition() {
		return position;
	}

	/** Asks the map's info window adapter for the window again, so a second call redraws it. */
	public void showInfoWindow() {
		host.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		host.hideInfoWindow(this);
	}

	public boolean isInfoWindowShown() {
		return host.isInfoWindowShown(this);
	}
}

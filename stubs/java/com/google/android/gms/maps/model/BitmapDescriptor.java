// Stand-in for Google Maps (play-services-maps) BitmapDescriptor, written from the app's calls: a marker icon,
// here the drawable resource it comes from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** Stand-in plumbing: read by the stand-in map to draw the icon. */
	public int getResourceId() {
		return resourceId;
	}
}

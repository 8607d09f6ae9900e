/*
 * Stateless static helpers that do not depend on each other: connectivity, screen units, context
 * unwrapping, list sizing, last known location, distance and status parsing. The private
 * constructor keeps the class from being instantiated.
 */
package com.quadavel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class Utils {

	private Utils() {
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and having no active network both count as offline.
		NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
		return info != null && info.isConnected();
	}

	public static float convertDpToPixel(Context context, float dp) {
		// Density is pixels per dp. For example, 16 dp at density 2.0 gives 32 px, with no
		// rounding.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * The activity behind a (possibly wrapped) context, or null.
	 */
	public static Activity getActivity(Context context) {
		// Walks down the chain of wrapped contexts. It ends with null as soon as a context is not
		// a wrapper, for example an application context's base.
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	/**
	 * Makes the list as tall as its groups and expanded children, so it shows whole inside a
	 * ScrollView.
	 */
	public static void setExpandableListHeight(ExpandableListView listView, ExpandableListAdapter adapter) {
		// The list's current width is passed only as a hint, so it is 0 before the first layout.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		int height = 0;
		int rows = 0;
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			// Each row is built fresh, with no view to reuse, only so it can be measured; it is
			// never attached.
			height += measuredHeight(adapter.getGroupView(i, listView.isGroupExpanded(i), null, listView), widthSpec);
			rows++;
			if (listView.isGroupExpanded(i)) {
				for (int j = 0; j < adapter.getChildrenCount(i); j++) {
					// The last-child flag is true only for the final child, so that row is
					// measured as it would be drawn.
					height += measuredHeight(adapter.getChildView(i, j, j == adapter.getChildrenCount(i) - 1, null, listView), widthSpec);
					rows++;
				}
			}
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit between rows, so n rows need n - 1 of them. For example, 3 rows of 50 px
		// with a 2 px divider give 154; the max keeps an empty list at 0.
		params.height = height + listView.getDividerHeight() * Math.max(rows - 1, 0);
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	private static int measuredHeight(View view, int widthSpec) {
		// An unspecified height of 0 lets each view report the full height its content needs.
		view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	/**
	 * The newest fix any location provider holds, or null (also without the location permission).
	 */
	public static Location getLastKnownLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		if (manager == null) {
			return null;
		}
		// Only enabled providers are asked.
		for (String provider : manager.getProviders(true)) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				// Keeps whichever fix has the largest time, which is the newest one.
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException e) {
				// A missing permission returns null, even if an earlier provider already gave a
				// fix.
				return null;
			}
		}
		return best;
	}

	/**
	 * Great-circle distance between two points: unit "K" kilometres, "N" nautical miles, else miles.
	 */
	public static double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
		double theta = lon1 - lon2;
		// The spherical law of cosines gives the cosine of the central angle between the two
		// points.
		double dist = Math.sin(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(theta));
		// Clamping keeps rounding from pushing acos out of range, where it would return NaN.
		// Degrees times 60 gives nautical miles, and times 1.1515 gives miles, so 1 degree becomes
		// 69.09 miles.
		dist = Math.toDegrees(Math.acos(Math.min(1, Math.max(-1, dist)))) * 60 * 1.1515;
		if ("K".equals(unit)) {
			// For example, 69.09 miles gives about 111.19 km.
			return dist * 1.609344;
		} else if ("N".equals(unit)) {
			// For example, 69.09 miles gives about 60 nautical miles.
			return dist * 0.8684;
		}
		// Any other unit, null included, leaves the result in miles.
		return dist;
	}

	/**
	 * A numeric status as an int; -1 for a missing or non-numeric one.
	 */
	public static int responseStatusToInt(String status) {
		try {
			// Trimming lets " 20 " parse as 20, while "OK" and "NOK" fail and fall through to -1.
			return Integer.parseInt(status.trim());
		} catch (RuntimeException e) {
			// Catching RuntimeException covers both a non-numeric status and a null one.
			return -1;
		}
	}
}

// Stand-in for Google Maps (play-services-maps) GoogleMap, written from the calls of UPCStoresFragment and
// MapWrapperLayout. The map is a plain view without tiles: each marker is a tappable icon placed by the
// camera's Projection; a tap runs the marker-click listener, or by default centres on the marker and opens
// its info window. Like the real map, the info window is drawn as a picture of the adapter's view, centred on
// the marker with its bottom INFO_WINDOW_OFFSET_DP above the marker's position, so touches on it do not reach
// the view's children (the app's MapWrapperLayout hands them on).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleMap {

	/** Room for the marker icon and the window's frame, as the app allows for it (UPCStoresFragment: 52 dp). */
	private static final int INFO_WINDOW_OFFSET_DP = 52;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final Context context;
	private final float density;
	private final UiSettings uiSettings = new UiSettings();
	private final Surface view;
	private final ImageView infoWindowPicture;
	private final Map<Marker, ImageView> markerViews = new LinkedHashMap<Marker, ImageView>();
	private CameraPosition camera;
	private Marker infoWindowMarker;
	private InfoWindowAdapter infoWindowAdapter;
	private OnMarkerClickListener onMarkerClickListener;

	private final Marker.Host markerHost = new Marker.Host() {

		@Override
		public void showInfoWindow(Marker marker) {
			drawInfoWindow(marker);
		}

		@Override
		public void hideInfoWindow(Marker marker) {
			if (infoWindowMarker == marker) {
				infoWindowMarker = null;
				infoWindowPicture.setVisibility(View.GONE);
			}
		}

		@Override
		public boolean isInfoWindowShown(Marker marker) {
			return infoWindowMarker == marker;
		}
	};

	GoogleMap(Context context, GoogleMapOptions options) {
		this.context = context;
		this.density = context.getResources().getDisplayMetrics().density;
		this.camera = options != null && options.camera != null ? options.camera
				: new CameraPosition(new LatLng(0, 0), 0, 0, 0);
		view = new Surface(context);
		infoWindowPicture = new ImageView(context);
		infoWindowPicture.setVisibility(View.GONE);
		view.addView(infoWindowPicture);
	}

	View getView() {
		return view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		final Marker marker = new Marker(options, markerHost);
		ImageView icon = new ImageView(context);
		if (options.getIcon() != null) {
			icon.setImageResource(options.getIcon().getResourceId());
		}
		icon.setContentDescription(options.getTitle());
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMarkerTapped(marker);
			}
		});
		markerViews.put(marker, icon);
		// below the info window picture, which stays the last child
		view.addView(icon, view.getChildCount() - 1);
		return marker;
	}

	/** Removes every marker, and the info window with them. */
	public void clear() {
		for (ImageView icon : markerViews.values()) {
			view.removeView(icon);
		}
		markerViews.clear();
		infoWindowMarker = null;
		infoWindowPicture.setVisibility(View.GONE);
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	/** Moves at once: the stand-in does not animate. */
	public void animateCamera(CameraUpdate update) {
		camera = update.applyTo(camera);
		view.requestLayout();
	}

	public Projection getProjection() {
		return new Projection(camera, view.getWidth(), view.getHeight(), density);
	}

	private void onMarkerTapped(Marker marker) {
		if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
			return;
		}
		animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
		marker.showInfoWindow();
	}

	private void drawInfoWindow(Marker marker) {
		View window = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
		boolean framed = window == null;
		if (window == null && infoWindowAdapter != null) {
			window = infoWindowAdapter.getInfoContents(marker);
		}
		if (window == null) {
			TextView title = new TextView(context);
			title.setText(marker.getTitle());
			window = title;
		}
		window.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
		Bitmap picture = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		if (framed) {
			canvas.drawColor(Color.WHITE);
		}
		window.draw(canvas);
		infoWindowPicture.setImageBitmap(picture);
		infoWindowPicture.setVisibility(View.VISIBLE);
		infoWindowMarker = marker;
		view.requestLayout();
	}

	/** The map's view: a plain background with the marker icons and the info window picture on it. */
	private class Surface extends ViewGroup {

		Surface(Context context) {
			super(context);
			setBackgroundColor(0xFFE8E4D8);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			measureChildren(unspecified, unspecified);
			setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
					getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			Projection projection = getProjection();
			for (Map.Entry<Marker, ImageView> entry : markerViews.entrySet()) {
				// the icon's bottom centre is on the marker's position
				place(entry.getValue(), projection.toScreenLocation(entry.getKey().getPosition()), 0);
			}
			if (infoWindowMarker != null) {
				place(infoWindowPicture, projection.toScreenLocation(infoWindowMarker.getPosition()),
						Math.round(INFO_WINDOW_OFFSET_DP * density));
			}
		}

		private void place(View child, Point anchor, int above) {
			int left = anchor.x - child.getMeasuredWidth() / 2;
			int bottom = anchor.y - above;
			child.layout(left, bottom - child.getMeasuredHeight(), left + child.getMeasuredWidth(), bottom);
		}
	}
}

/*
 * Robolectric tests of the stores map page. openStores grants location permissions, sets a last
 * known GPS position, signs in and opens the stores entry. It then waits for seven markers, four
 * cities in the spinner and the camera on the first Bucuresti store, and every test starts from
 * there. Markers are found by walking the map container's views and keeping those that have a
 * content description. The camera position is read by projecting the map's centre pixel back to
 * coordinates. The tests cover the city spinner, a marker's info window with its details and
 * directions intent, and a city's store list with back navigation.
 */
package com.quadavel.fragment.products.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.quadavel.AppDriver;
import com.quadavel.activity.DashBoard;
import com.upc.quadavel.ro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UPCStoresFragmentTest {

	/** The device's last known place: Piata Romana, Bucharest. */
	private static final double LAT = 44.4467, LON = 26.0970;

	@Test
	public void storesPageShowsEveryStoreTheCitiesAndTheChosenCity() throws Exception {
		DashBoard dashBoard = openStores();
		// There are seven markers while only Bucuresti is selected, so the map holds every store,
		// not just the chosen city's.
		assertEquals(7, markers(dashBoard).size());
		Spinner cities = AppDriver.shown(dashBoard).getView().findViewById(R.id.cities_spinner);
		assertEquals("Bucuresti", cities.getSelectedItem());
		assertEquals("Cluj-Napoca", cities.getAdapter().getItem(1));
		assertTrue(isCameraOn(dashBoard, 44.4268, 26.1025));
	}

	@Test
	public void choosingAnotherCityMovesTheCameraToItsStores() throws Exception {
		DashBoard dashBoard = openStores();
		Spinner cities = AppDriver.shown(dashBoard).getView().findViewById(R.id.cities_spinner);
		// Index 3 is the last of the four cities; the camera must move to its store while the
		// marker count stays at seven.
		cities.setSelection(3);
		AppDriver.waitUntil("the camera on Timisoara's store", () -> isCameraOn(dashBoard, 45.7537, 21.2257));
		assertEquals(7, markers(dashBoard).size());
	}

	@Test
	public void markerOpensInfoWindowThenDetailsAndDirections() throws Exception {
		DashBoard dashBoard = openStores();
		UPCStoresFragment stores = (UPCStoresFragment) AppDriver.shown(dashBoard);
		marker(dashBoard, "Magazin Victoriei").performClick();
		// infoWindow is private, so field reads it by reflection; its texts run name, address,
		// city, hours, distance and button label.
		ViewGroup infoWindow = field(stores, "infoWindow");
		// Piata Romana to Calea Victoriei 100: about 160 m
		assertEquals("[Magazin Victoriei, Calea Victoriei 100, Bucuresti, L-V 10-20, 0.16km, Vezi detalii]",
				AppDriver.texts(infoWindow).toString());

		// The tap is sent as a touch on mapWrapperLayout at the button's drawn position rather
		// than as performClick on the view.
		tapInInfoWindow(stores, infoWindow.findViewById(R.id.see_details_button));
		View page = stores.getView();
		assertEquals(View.VISIBLE, page.findViewById(R.id.stories_details_layout).getVisibility());
		assertEquals("[Calea Victoriei 100, Bucuresti, L-V 10-20, " + string(R.string.stores_pay_cash) + ", "
						+ string(R.string.stores_individual_guidance_sale) + ", " + string(R.string.stores_payment_card) + ", "
						+ string(R.string.stores_pay_utility_bills) + "]",
				AppDriver.texts(page.findViewById(R.id.stories_details_layout)).toString());
		// Opening the details moves the camera onto the chosen store.
		assertTrue(isCameraOn(dashBoard, 44.4453, 26.097));

		page.findViewById(R.id.google_maps_path_button).performClick();
		Intent maps = AppDriver.nextStarted("http://maps.google.com/maps");
		// saddr is the device position set in openStores and daddr is the store, so the intent
		// asks for a route from here to the store.
		assertEquals("http://maps.google.com/maps?saddr=" + LAT + "," + LON + "&daddr=44.4453,26.097", maps.getDataString());
	}

	@Test
	public void listOfTheCityStoresBringsTheMapBackOnAStore() throws Exception {
		DashBoard dashBoard = openStores();
		Spinner cities = AppDriver.shown(dashBoard).getView().findViewById(R.id.cities_spinner);
		cities.setSelection(1);
		AppDriver.waitUntil("the camera on Cluj", () -> isCameraOn(dashBoard, 46.7694, 23.5899));
		AppDriver.shown(dashBoard).getView().findViewById(R.id.see_all_stores_button).performClick();
		// Waiting on getChildCount ensures two rows are laid out, since getChildAt(1) below
		// returns null otherwise.
		AppDriver.waitUntil("the list of Cluj's stores", () -> AppDriver.shown(dashBoard) instanceof ListOfStoresFragment
				&& ((ListView) AppDriver.shown(dashBoard).getView().findViewById(R.id.stores_list)).getChildCount() == 2);
		ListView list = AppDriver.shown(dashBoard).getView().findViewById(R.id.stores_list);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getChildAt(1);
		// The row's distance is measured from the device position set in openStores to this Cluj
		// store.
		assertEquals("[322.10km, Str. Alexandru Vaida Voevod 53, Cluj-Napoca]", AppDriver.texts(row).toString());

		row.findViewById(R.id.store_element_layout).performClick();
		// The tap returns to the map fragment with this store's details open and the camera on
		// this store rather than on the city's first store.
		AppDriver.waitUntil("the map on the store", () -> AppDriver.shown(dashBoard) instanceof UPCStoresFragment
				&& markers(dashBoard).size() == 7 && isCameraOn(dashBoard, 46.7714, 23.6255));
		assertEquals(View.VISIBLE, AppDriver.shown(dashBoard).getView().findViewById(R.id.stories_details_layout).getVisibility());

		// back to the list, and back from the list to the first map: one map, each store once
		AppDriver.shown(dashBoard).getView().findViewById(R.id.back_button).performClick();
		AppDriver.waitUntil("the list again", () -> AppDriver.shown(dashBoard) instanceof ListOfStoresFragment);
		AppDriver.shown(dashBoard).getView().findViewById(R.id.back_button).performClick();
		AppDriver.waitUntil("the first map again, on Cluj", () -> AppDriver.shown(dashBoard) instanceof UPCStoresFragment
				&& "Cluj-Napoca".equals(((Spinner) AppDriver.shown(dashBoard).getView().findViewById(R.id.cities_spinner)).getSelectedItem())
				&& isCameraOn(dashBoard, 46.7694, 23.5899));
		AppDriver.settle(500);
		// Exactly one child fragment after two back steps, together with seven markers, rules out
		// a second map stacked in the container.
		assertEquals(1, AppDriver.shown(dashBoard).getChildFragmentManager().getFragments().size());
		assertEquals(7, markers(dashBoard).size());
	}

	/** Signs in on a device that knows where it is and opens the stores page from the menu. */
	private static DashBoard openStores() throws Exception {
		AppDriver.backend();
		Application app = RuntimeEnvironment.getApplication();
		// Permissions and position are set before signIn, so both are already in place when the
		// page opens.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(LAT);
		here.setLongitude(LON);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		AppDriver.openFromMenu(dashBoard, "upcStores");
		AppDriver.waitUntil("the stores and the cities", () -> AppDriver.shown(dashBoard) instanceof UPCStoresFragment
				&& markers(dashBoard).size() == 7
				&& ((Spinner) AppDriver.shown(dashBoard).getView().findViewById(R.id.cities_spinner)).getCount() == 4);
		// the start city's stores answered: a later answer for it would move the camera back
		AppDriver.waitUntil("the camera on Bucharest's first store", () -> isCameraOn(dashBoard, 44.4268, 26.1025));
		return dashBoard;
	}

	/**
	 * Returns null while no page is shown or it has no view yet, so the wait conditions can poll
	 * it without a NullPointerException.
	 */
	private static SupportMapFragment mapFragment(DashBoard dashBoard) {
		Fragment f = AppDriver.shown(dashBoard);
		return f == null || f.getView() == null ? null
				: (SupportMapFragment) f.getChildFragmentManager().findFragmentById(R.id.map_container);
	}

	/** The marker icons drawn in the page's map container (every map in it). */
	private static List<View> markers(DashBoard dashBoard) {
		List<View> out = new ArrayList<>();
		// An empty list while there is no map keeps the wait conditions false instead of throwing.
		if (mapFragment(dashBoard) != null) {
			collectMarkers(AppDriver.shown(dashBoard).getView().findViewById(R.id.map_container), out);
		}
		return out;
	}

	private static void collectMarkers(View v, List<View> out) {
		// Any view with a content description counts, at any depth; marker then picks a store by
		// that description.
		if (v.getContentDescription() != null) {
			out.add(v);
		}
		// The instanceof test sits in the loop condition, so the loop ends at once for views that
		// are not ViewGroups.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collectMarkers(((ViewGroup) v).getChildAt(i), out);
		}
	}

	private static View marker(DashBoard dashBoard, String store) {
		for (View m : markers(dashBoard)) {
			// contentEquals compares characters whatever CharSequence type the description is.
			if (store.contentEquals(m.getContentDescription())) {
				return m;
			}
		}
		throw new AssertionError("no marker " + store);
	}

	/** Whether the map's centre is on this place. */
	private static boolean isCameraOn(DashBoard dashBoard, double lat, double lon) {
		SupportMapFragment f = mapFragment(dashBoard);
		if (f == null) {
			return false;
		}
		View view = f.getView();
		// Projecting the middle pixel of the map view gives the camera target; for a 400x600 view
		// that is Point(200, 300).
		LatLng centre = f.getMap().getProjection().fromScreenLocation(new Point(view.getWidth() / 2, view.getHeight() / 2));
		// A match allows 0.001 degrees on each axis, so a centre at 44.4275 still matches 44.4268,
		// a difference of 0.0007.
		return Math.abs(centre.latitude - lat) < 1e-3 && Math.abs(centre.longitude - lon) < 1e-3;
	}

	/** A finger's tap on the map page where the map draws this view of the open info window (its picture). */
	private static void tapInInfoWindow(UPCStoresFragment stores, View target) throws Exception {
		ViewGroup surface = (ViewGroup) ((SupportMapFragment) stores.getChildFragmentManager().findFragmentById(R.id.map_container)).getView();
		// The info window's picture is taken as the surface's last child.
		View picture = surface.getChildAt(surface.getChildCount() - 1);
		// A width of zero means the picture is not laid out yet, and the offsets added below would
		// be wrong.
		AppDriver.waitUntil("the info window drawn", () -> picture.getWidth() > 0);
		// The start is the target's centre, and the first loop adds each ancestor's left and top
		// up to the info window root. For example, a 100x40 button at left 10 and top 60 inside
		// the root gives x 50+10=60 and y 20+60=80.
		float x = target.getWidth() / 2f, y = target.getHeight() / 2f;
		for (View v = target; v.getParent() instanceof View; v = (View) v.getParent()) {
			x += v.getLeft();
			y += v.getTop();
		}
		// The second loop adds the offsets of the picture and its ancestors up to, but not
		// including, mapWrapperLayout, so x and y end in that layout's coordinates, where the
		// touch is dispatched.
		for (View v = picture; v != stores.mapWrapperLayout; v = (View) v.getParent()) {
			x += v.getLeft();
			y += v.getTop();
		}
		long now = SystemClock.uptimeMillis();
		// A down and then an up at the same point and time form a tap; each event is recycled
		// after dispatch.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
			stores.mapWrapperLayout.dispatchTouchEvent(e);
			e.recycle();
		}
		AppDriver.settle(300);
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}

/*
 * Shows stores on a Google map in two modes: an overview with a marker per store and a city
 * spinner, and a detail mode for one store with its address, schedule, services grid and route
 * button. onCreateView builds the views, the banner popup and the map fragment. onResume fetches
 * the map and loads all stores into markers and storesMap. It then opens detail mode when
 * selectedStore is set, or the overview otherwise, and with location permission wires GPS
 * listening and the custom info window. A marker's info-window details button opens detail mode by
 * looking up the marker title in storesMap.
 */
package com.quadavel.fragment.products.stores;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quadavel.activity.DashBoard;
import com.quadavel.domain.Store;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.services.Preferences;
import com.quadavel.services.client.ResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.GetLocationsResponse;
import com.quadavel.services.object.GetStoreLocationsResponse;
import com.quadavel.tealium.TealiumHelper;
import com.quadavel.utils.Utils;
import com.upc.quadavel.ro.R;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own InfoWindowAdapter, so info windows are filled from storesMap. It is registered
 * in onResume only after the location permission check passes.
 */
public class UPCStoresFragment extends MainContentAbstractFragment implements GoogleMap.InfoWindowAdapter{

	public static final String TAG = "UPCStoresFragment";

	private static final LatLng ROMANIAN_VIEW = new LatLng(45.9d, 25.0d);

	/**
	 * Initial camera target, and the route start used when no last known location exists.
	 */
	private static final LatLng BUCURESTI_VIEW = new LatLng(44.4d, 26.1d);

	/**
	 * Formats the info-window distance to two decimals, so 3.456 becomes 3.46.
	 */
	private static final DecimalFormat df = new DecimalFormat("0.00");

	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters
	private static final long MIN_TIME_BW_UPDATES = 1000 ; // 1 sec

	public static final String BUCURESTI = "Bucuresti";

	private OnInfoWindowElemTouchListener infoButtonListener;

	private TextView infoWindowStoreName, infoWindowStoreAddress, infoWindowStoreWorkSchedule, distanceToStore;
	private RelativeLayout seeDetailsButton;

	MapWrapperLayout mapWrapperLayout;

	private ViewGroup infoWindow;

	private TextView storeAddress,storeWorkSchedule;

	/**
	 * Static, so a value set through setSelectedLocation on any instance is seen by all of them.
	 * spinnerAdapterCreate applies it once and then resets it to null.
	 */
	private static String selectedLocation;

	private GoogleMap map;

	private Spinner citiesSpinner;

	// LinearLayout
	private LinearLayout storesSpinnerLayout,storeDetailsLayout;

	// RelativeLayout
	private RelativeLayout seeAllStoresButton,mapViewsContainer,topButtonsLayout;

	private FrameLayout mapLayout;

	// LinearLayout
	private LinearLayout mapFragment;

	// ImageView
	private ImageView backButton,googleMapsPathButton;

	private FragmentActivity activity ;

	/**
	 * When this is non-null on resume, the fragment opens in detail mode for this store instead of
	 * the overview.
	 */
	Store selectedStore;

	private List<Store> stores;

	/**
	 * Maps each marker title (the store name) to its store and is rebuilt by every initStores.
	 * Stores that share a name keep only the last one, so their markers show the same details.
	 */
	Map<String, Store> storesMap = new HashMap<String, Store>();

	private String userCity;

	private LocationManager locationManager;

	Location myLocation;
	LocationManager mLocationManager;
	String provider;

	private ExpandableHeightGridView grid;
	DialogFragment locationDialogFragment ;

    /**
     * Points to the fragment whose view was created most recently.
     */
    public static UPCStoresFragment instance;

	/**
	 * Decides what the back button does in detail mode: when true it pops the back stack, when
	 * false it returns to the overview in place.
	 */
	boolean fromListOfStoresFragment = false;
	public Store getSelectedStore() {
		return selectedStore;
	}

	public void setSelectedStore(Store selectedStore) {
		this.selectedStore = selectedStore;
	}

	public String getSelectedLocation() {
		return selectedLocation;
	}

	public void setSelectedLocation(String selectedLocation) {
		this.selectedLocation = selectedLocation;
	}

	public boolean isFromListOfStoresFragment() {
		return fromListOfStoresFragment;
	}

	public void setFromListOfStoresFragment(boolean fromListOfStoresFragment) {
		this.fromListOfStoresFragment = fromListOfStoresFragment;
	}

	public static UPCStoresFragment create(DashBoard dashBoard){
		UPCStoresFragment fragment = new UPCStoresFragment();
		fragment.setHostActivity(dashBoard);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.fragment_stores_map,
				container, false);

		final View banner = inflater.inflate(R.layout.new_bill_banner,null);

		// The DashBoard popup is shared across screens, so the old one is dismissed before a new
		// banner popup replaces it.
		DashBoard.popupWindow.dismiss();

		DashBoard.popupWindow = new PopupWindow(banner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// showAtLocation needs the anchor attached to a window, so showing the popup is posted to
		// run after the view is laid out.
		view.findViewById(R.id.map_fragment).post(new Runnable() {

			@Override
			public void run() {
				DashBoard.popupWindow.showAtLocation((View) view.findViewById(R.id.map_fragment), Gravity.TOP, 0, 0);
			}
		});


		ImageView bannerButton = (ImageView)banner.findViewById(R.id.banner_close_btn);
		CardView bannerCV = (CardView)banner.findViewById(R.id.banner_details_cv);

		bannerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DashBoard.popupWindow.dismiss();
			}
		});

		// Tapping the banner card opens a web page through an ACTION_VIEW intent.
		bannerCV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://www.provider.example/personal/campanii/aplicatia/index.htm"));
				startActivity(intent);
			}
		});

		TealiumHelper.trackView(getActivity().getResources().getString(R.string.page_name_stores), null);

		// Created once per view and reused by both provider callbacks, which check that its dialog
		// is not already showing before showing it.
		locationDialogFragment = new LocationDialogFragment();

		activity = getActivity();
        instance = this;
		locationManager = (LocationManager) getActivity().getSystemService(
				Context.LOCATION_SERVICE);

		mapLayout = (FrameLayout) view.findViewById(R.id.map_container);
		seeAllStoresButton = (RelativeLayout) view.findViewById(R.id.see_all_stores_button);
		mapViewsContainer = (RelativeLayout) view.findViewById(R.id.map_views_container);
		topButtonsLayout = (RelativeLayout) view.findViewById(R.id.top_buttons_layout);
		mapFragment = (LinearLayout) view.findViewById(R.id.map_fragment);
		storesSpinnerLayout = (LinearLayout) view.findViewById(R.id.stores_spinner_layout);
		storeDetailsLayout = (LinearLayout) view.findViewById(R.id.stories_details_layout);
		backButton = (ImageView) view.findViewById(R.id.back_button);
		googleMapsPathButton = (ImageView) view.findViewById(R.id.google_maps_path_button);
		backButton.setOnClickListener(backButtonListener);
		googleMapsPathButton.setOnClickListener(pathButtonListener);
		storeAddress = (TextView) view.findViewById(R.id.adress);
		storeWorkSchedule = (TextView) view.findViewById(R.id.working_schedule);
		citiesSpinner = (Spinner) view.findViewById(R.id.cities_spinner);
		grid = (ExpandableHeightGridView) view.findViewById(R.id.grid);
		grid.setExpanded(true);

		mapWrapperLayout = (MapWrapperLayout) view.findViewById(R.id.map_fragment);
		infoWindow = (ViewGroup) inflater.inflate(R.layout.stores_info_window,
				null);

		// Only adds the map fragment here; its GoogleMap is fetched later, in onResume.
		setCameraPosition();

		// The spinner is filled only for the overview, because detail mode hides it.
		if(selectedStore == null){
			spinnerAdapterCreate();
		}

		Criteria criteria = new Criteria();
		// Passing false lets the best provider be chosen among disabled providers too.
		provider = locationManager.getBestProvider(criteria, false);

		return view;
	}

	@Override
	public void onResume() {
		Log.d(TAG, "OnResume()");
		super.onResume();

		// Relies on the SupportMapFragment that setCameraPosition added to map_container.
		map = ((SupportMapFragment) getChildFragmentManager()
					.findFragmentById(R.id.map_container)).getMap();

		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setMapToolbarEnabled(false);

		// Runs on every resume; initStores clears the map first, so markers do not pile up.
		initStores();

        if(selectedStore!=null){
			Log.d(TAG, "not null");
			displayStoresDetails(selectedStore);
		}else{
			initViews();
		}

		// Without fine or coarse permission on API 23+, the method stops here. No GPS updates are
		// requested, and neither the info-window adapter nor the details-button listener is
		// installed, so markers keep the map's default info window.
		if (Build.VERSION.SDK_INT >= 23 &&
				ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		// Requests GPS updates at most every second or 10 metres. The listener ignores positions
		// and only reacts to the provider being turned on or off.
		locationManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER,
				MIN_TIME_BW_UPDATES,
				MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);

		// 52 dp is converted to pixels and passed with the map, for example 104 px at density 2.0.
		mapWrapperLayout.init(map, getPixelsFromDp(getActivity(), 52));

		infoWindowStoreName = (TextView) infoWindow.findViewById(R.id.store_name);
		infoWindowStoreAddress = (TextView) infoWindow.findViewById(R.id.store_address);
		infoWindowStoreWorkSchedule = (TextView) infoWindow.findViewById(R.id.store_work_schedule);
		distanceToStore = (TextView) infoWindow.findViewById(R.id.distance_to_store);
		seeDetailsButton = (RelativeLayout) infoWindow.findViewById(R.id.see_details_button);

		setInfoWindowWidth();

		// A confirmed click resolves the marker's title to its store through storesMap, opens
		// detail mode and closes the window. A null marker is ignored.
		infoButtonListener = new OnInfoWindowElemTouchListener (seeDetailsButton, null,null) {

						@Override
			protected void onClickConfirmed(View v, Marker marker) {

				Log.d("OnInfoWindowElemTouchListener","onClickConfirmed ");
				if(marker != null) {
					Log.d("OnInfoWindowElemTouchListener","title marker  " + marker.getTitle() );
					Log.d("OnInfoWindowElemTouchListener","storiesMap size si : " + storesMap.size());

					displayStoresDetails(storesMap.get(marker.getTitle()));
					marker.hideInfoWindow();
				}
			}
		};
		map.setInfoWindowAdapter(this);

		seeDetailsButton.setOnTouchListener(infoButtonListener);


	}

	@Override
	public void onPause() {
		super.onPause();

		// Repeats the check from onResume, so updates are removed in the same permission state in
		// which they were requested.
		if (Build.VERSION.SDK_INT >= 23 &&
				ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		locationManager.removeUpdates(locationListener);
	}

	/**
	 * Creates the map fragment in code, starting on Bucharest at zoom 10; a re-created view keeps
	 * the one already added.
	 */
	private void setCameraPosition() {
		GoogleMapOptions options = new GoogleMapOptions();
		LatLng latLng = new LatLng(BUCURESTI_VIEW.latitude, BUCURESTI_VIEW.longitude);

		options.camera(new CameraPosition(latLng, 10.0f, 0, 0))
				.compassEnabled(false)
				.zoomControlsEnabled(true);
		FragmentManager fm = getChildFragmentManager();
		if (fm.findFragmentById(R.id.map_container) != null) {
			return;
		}
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.map_container, SupportMapFragment.newInstance(options));
		ft.commit();
	}

	/**
	 * Loads every store, adds one marker per store and rebuilds storesMap; the progress group is
	 * closed on success and on failure.
	 */
	private void initStores(){
		groupServiceCalled(true);
		ServiceClient.getAllStores(new ResponseHandler<GetStoreLocationsResponse>(
				GetStoreLocationsResponse.class) {

			@Override
			protected void onSuccess(GetStoreLocationsResponse response) {
				groupServiceFinished(true);
				stores = response.getStores();

				// Both are cleared before refilling, so repeated resumes neither stack markers nor
				// keep stale entries. A null store list leaves the map empty.
				storesMap.clear();
				map.clear();

				if(stores != null) {

					Log.d(TAG, "stores size is :" + stores.size());
					for (final Store store : stores) {

						// The marker title is the store name, which is the key later used to find
						// the store from a marker.
						map.addMarker(new MarkerOptions()
								.position(
										new LatLng(store.getLatitude(), store
												.getLongitude()))
								.title(store.getName())
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.upc_stores_marker_30)));

					/*	Put stores in a Map with key Marker title,
					    value's stores as value*/
						storesMap.put(store.getName(), store);
					}
				}
			}
			@Override
			protected void onFailure(String message) {
				groupServiceFinished(true);
			}
		});
	}

	public void spinnerAdapterCreate(){

		Log.d(TAG, "spinnerAdapterCreate(spinner)");

		ServiceClient.getLocations(new ResponseHandler<GetLocationsResponse>(
				GetLocationsResponse.class) {

			@Override
			protected void onSuccess(GetLocationsResponse response) {

				// Each locality becomes text through toString. The adapter is built on this same
				// list, so a city appended below becomes the last spinner entry.
				List<String> citiesList = new ArrayList<String>();
				for (int i = 0; i < response.getLocalities().size(); i++) {
					citiesList.add(response.getLocalities().get(i).toString());
				}
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						getActivity(), R.layout.stores_spinner_title,citiesList);

				citiesSpinner.setAdapter(dataAdapter);
				dataAdapter.setDropDownViewResource(R.layout.view_spinner_item);
				citiesSpinner.setBackgroundResource(R.drawable.spinner_background);

				Location currentLocation = null;
				boolean citySpinnerDisplayed = false;

				currentLocation = Utils.getLastKnownLocation(getContext());

				// Choice order is: a passed-in location first; otherwise, without a last known
				// position, the saved account city or else Bucuresti; otherwise the geocoded city
				// of the current position. Each search selects the first entry that equals or
				// contains the target, so Cluj would match Cluj-Napoca.
				if(selectedLocation != null){

					for(int i = 0; i< citiesList.size(); i ++){
						if (citiesList.get(i).equals(selectedLocation) || citiesList.get(i).contains(selectedLocation) ){
							citiesSpinner.setSelection(i);

							citySpinnerDisplayed = true;
							break;
						}
					}
				}else
				if (citySpinnerDisplayed == false && currentLocation == null) {

					if(Preferences.getCity() != null){

						Log.d(TAG, "Display city of user from Datele Contului");
						for(int i = 0; i< citiesList.size(); i ++){
							if (citiesList.get(i).equals(Preferences.getCity()) || citiesList.get(i).contains(Preferences.getCity())  ){
								citiesSpinner.setSelection(i);
								citySpinnerDisplayed = true;

								break;
							}
						}
					}else{


						Log.d(TAG, "Display Bucuresti");

						for(int i = 0; i< citiesList.size(); i ++){
							if (citiesList.get(i).equals(BUCURESTI) || citiesList.get(i).contains(BUCURESTI)){
								citiesSpinner.setSelection(i);
								citySpinnerDisplayed = true;
								break;
							}
						}
					}
				}




				else if (citySpinnerDisplayed == false && currentLocation != null) {

					Log.d(TAG, "Display city of current location");

					String currentLocalityNoDiacritics = replaceDiacritics(getCityOfCurrentLocation(currentLocation));

					if( currentLocalityNoDiacritics != null){

						for(int i = 0; i< citiesList.size(); i ++){
							if (citiesList.get(i).equals(currentLocalityNoDiacritics) || citiesList.get(i).contains(currentLocalityNoDiacritics) ){
								citiesSpinner.setSelection(i);
								citySpinnerDisplayed = true;
								break;
							}
						}

						// daca nu se gaseste localitatea user-ului curent in lista (pentru ca ultima adaugata)
						if(citySpinnerDisplayed == false){
							// The current city is not in the list. The camera goes to the user at
							// zoom 12, and the city is appended and selected as the last entry.
							CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
									.target(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()))
									.zoom(12.0f)
									.build());
							map.animateCamera(update);

							citiesList.add(currentLocalityNoDiacritics);
							citiesSpinner.setSelection(citiesList.size()-1);

						}

					}


				}


				// Installed after the initial setSelection. Each selection this listener receives
				// pans the map to the chosen city through getStoresForLocation.
				citiesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						if ( view != null )
							view.setBackgroundColor(getResources().getColor(R.color.transparent));


						// Makes the drop-down open 10 px below the spinner's bottom edge.
						int spinnerHeight = citiesSpinner.getHeight();
						citiesSpinner.setDropDownVerticalOffset(spinnerHeight + 10);
						getStoresForLocation(citiesSpinner.getSelectedItem().toString());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
				// Clears the passed-in location, so it is applied only once.
				selectedLocation = null;
			}



			@Override
			protected void onFailure(String message) {


				Log.e(TAG, "ERROR");
			}
		});
	}

	/**
	 * Moves the camera only, centring on the first returned store at zoom 12. Markers and
	 * storesMap still come from initStores, while the stores field is replaced by the city's list.
	 * A null or empty list, or a failure, leaves the camera where it is.
	 */
	private void getStoresForLocation(String city){

		ServiceClient.getStoresForLocation(
				city,
				new ResponseHandler<GetStoreLocationsResponse>(GetStoreLocationsResponse.class) {

					@Override
					protected void onSuccess(GetStoreLocationsResponse response) {

						stores = response.getStores();
						if (stores != null) {
							Log.d(TAG, "stores size is :" + stores.size());
							if (stores.size() != 0) {

								CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
										.target(new LatLng(stores.get(0).getLatitude(), stores.get(0).getLongitude()))
										.zoom(12.0f)
										.build());
								map.animateCamera(update);
							}
						}
					}


					@Override
					protected void onFailure(String message) {


					}
				});
	}

	/**
	 * Both provider callbacks show the location dialog when GPS is off and the dialog is not
	 * already on screen. onLocationChanged does nothing with the new position.
	 */
	private LocationListener locationListener = new LocationListener() {

		public void onLocationChanged(Location locationChanged) {

		}

		public void onProviderDisabled(String provider) {

			if(!checkEnabled()){
				if(locationDialogFragment == null || locationDialogFragment.getDialog() == null ||!locationDialogFragment.getDialog().isShowing()  ){
					locationDialogFragment.show(getFragmentManager(), "Offers");
				}
			}

		}

		public void onProviderEnabled(String provider) {

			if(!checkEnabled() ){
				if(locationDialogFragment == null || locationDialogFragment.getDialog() == null ||!locationDialogFragment.getDialog().isShowing() ){
					locationDialogFragment.show(getFragmentManager(), "Offers");
				}
			}
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {

			locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		}
	};

	/**
	 * The result depends only on GPS; the network provider is logged but not returned.
	 */
	private boolean checkEnabled() {
		boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		Log.d(TAG, "Enabled GPS: " + locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
		Log.d(TAG, "Enabled: Network" + locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
		return isGPSEnabled;
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel, so 7 dp at density 1.5 gives 10.5
	 * + 0.5 = 11.
	 */
	public static int getPixelsFromDp(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Sets the details button to the screen width in pixels minus 60 dp. For example, 1080 px at
	 * density 3.0 gives 1080 - 180.5 = 899.5, stored as 899.
	 */
	private void setInfoWindowWidth(){

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int screenWidthDp = displaymetrics.widthPixels;
		ViewGroup.LayoutParams layoutParams = seeDetailsButton.getLayoutParams();
		float scale = getResources().getDisplayMetrics().density;

		layoutParams.width = (int) (screenWidthDp - (60 * scale + 0.5f));
		Log.d(TAG, "scale is " + scale);
		seeDetailsButton.setLayoutParams(layoutParams);
		Log.d(TAG, "width is " + screenWidthDp);
	}

	/**
	 * Returns to the overview: clears the selected store, re-enables gestures that detail mode
	 * turned off, restores the marker handler that shows info windows, and shows the spinner and
	 * see-all button.
	 */
	private void initViews() {

		selectedStore = null;
		// Removing and re-adding moves the overlay to the end of mapLayout's children, so it draws
		// above the map fragment.
		mapLayout.removeView(mapViewsContainer);
		mapLayout.addView(mapViewsContainer);

		// Zoom gestures being off shows that detail mode disabled all gestures.
		if(!map.getUiSettings().isZoomGesturesEnabled()){
			map.getUiSettings().setAllGesturesEnabled(true);
		}

		map.setOnMarkerClickListener(markerClickListener);

		topButtonsLayout.setVisibility(View.GONE);
		storeDetailsLayout.setVisibility(View.GONE);
		storesSpinnerLayout.setVisibility(View.VISIBLE);
		seeAllStoresButton.setVisibility(View.VISIBLE);
		seeAllStoresButton.setOnClickListener(seeAllStoresButtonListener);
	}
	/**
	 * Switches to detail mode for the given store; a null store changes nothing. Gestures are
	 * disabled and marker taps are consumed without action, so the camera stays on this store at
	 * zoom 12.
	 */
	public void displayStoresDetails(Store store) {
		Log.d(TAG, "displayStoresDetails()");
		if(store != null) {
			setSelectedStore(store);

			map.getUiSettings().setAllGesturesEnabled(false);
			map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker marker) {
					return true;
				}
			});
			// Parallel lists: each service the store offers adds a label and its icon at the same
			// index, in the fixed order demo, cash, business, individual, card, bills. A store
			// offering only cash and card fills one row of the two-column grid.
			List<String> listStoresDetails = new ArrayList<String>();
			List<Integer> listStoresIcons = new ArrayList<Integer>();

			CameraUpdate update = CameraUpdateFactory
					.newCameraPosition(new CameraPosition.Builder()
							.target(new LatLng(store.getLatitude(), store
									.getLongitude())).zoom(12.0f).build());

			map.animateCamera(update);
			storesSpinnerLayout.setVisibility(View.GONE);
			seeAllStoresButton.setVisibility(View.GONE);

			mapLayout.removeView(mapViewsContainer);
			mapLayout.addView(mapViewsContainer);

			topButtonsLayout.setVisibility(View.VISIBLE);
			storeDetailsLayout.setVisibility(View.VISIBLE);

			storeAddress.setText(store.getAddress());
			storeWorkSchedule.setText(store.getSchedule());

			if (store.isHasDemo()) {
				listStoresDetails.add(getResources().getString(
						R.string.stores_demo_corner));
				listStoresIcons.add(R.drawable.demo_corner_icon);

			}

			if (store.isHasCash()) {
				listStoresDetails.add(getResources().getString(
						R.string.stores_pay_cash));
				listStoresIcons.add(R.drawable.pay_with_cash_icon);
			}

			if (store.isHasConsultPJ()) {
				listStoresDetails.add(getResources().getString(
						R.string.stores_business_guidance_sale));
				listStoresIcons.add(R.drawable.business_guidance_sale_icon);
			}

			if (store.isHasConsultPF()) {
				listStoresDetails.add(getResources().getString(
						R.string.stores_individual_guidance_sale));
				listStoresIcons.add(R.drawable.individual_guidance_sale_icon);
			}

			if (store.isHasCard()) {
				listStoresDetails.add(getResources().getString(
						R.string.stores_payment_card));
				listStoresIcons.add(R.drawable.pay_with_card_icon);
			}

			if (store.isHasPayBill()) {
				listStoresDetails.add(getResources().getString(
						R.string.stores_pay_utility_bills));
				listStoresIcons.add(R.drawable.pay_utility_bills_icon);
			}

			CustomGrid adapter = new CustomGrid(getContext(),
					listStoresDetails, listStoresIcons);
			grid.setAdapter(adapter);
			grid.setNumColumns(2);
		}
	}

	/**
	 * Returning null keeps the map's default window frame, and the map then asks getInfoContents
	 * for the inside.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	/**
	 * One shared view is refilled for every marker; when the title is not in storesMap the texts
	 * from the previous marker stay.
	 */
	@Override
	public View getInfoContents(Marker marker) {

		Log.d(TAG, "getInfoContents ");

		Store store = storesMap.get(marker.getTitle());

		if(store != null) {
			infoWindowStoreName.setText(store.getName());
			infoWindowStoreAddress.setText(store.getAddress());
			infoWindowStoreWorkSchedule.setText(store.getSchedule());
			// With no last known location the distance stays 0 and shows as 0.00km.
			double distance = 0.0;


			Location location = Utils.getLastKnownLocation(getContext());
			if(location!=null) {
				distance = Utils.distance(location.getLatitude(), location.getLongitude(), store.getLatitude(), store.getLongitude(), "K");
			}
			distanceToStore.setText(df.format(distance) + "km");
		}
		// The details-button listener and the wrapper layout both need the marker currently shown,
		// so they are updated each time a window is drawn.
		infoButtonListener.setMarker(marker);
		mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
		return infoWindow;
	}
	/**
	 * Opens a directions URL from the last known position, or from Bucuresti when there is none,
	 * to selectedStore. It is called only from the path button, which is visible only in detail
	 * mode, where selectedStore is set.
	 */
	private void navigateToGoogleMaps(){
		Log.d(TAG, "navigateToGoogleMaps()");
		Location currentLocation = Utils.getLastKnownLocation(getContext());
			if(currentLocation != null) {
				startActivity(
						new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://maps.google.com/maps?saddr=" + currentLocation.getLatitude() + ","
										+ currentLocation.getLongitude() + "&daddr=" + selectedStore.getLatitude() + "," + selectedStore.getLongitude())));
			}else{
				startActivity(
						new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://maps.google.com/maps?saddr=" + BUCURESTI_VIEW.latitude + ","
										+ BUCURESTI_VIEW.longitude + "&daddr=" + selectedStore.getLatitude() + "," + selectedStore.getLongitude())));

			}
	}

	//############### ONCLICK
	private View.OnClickListener seeAllStoresButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Clears the selected store so a later resume opens the overview. It then opens the
			// store list for the spinner's current city in the dashboard container, with a
			// back-stack entry.
			setSelectedStore(null);
			ListOfStoresFragment listOfStoresFragment = new ListOfStoresFragment();
			Bundle args = new Bundle();
			args.putString("", citiesSpinner.getSelectedItem().toString());
			listOfStoresFragment.setArguments(args);
			getFragmentManager().beginTransaction()
					.replace(R.id.dashboard_fragment_container_layout,listOfStoresFragment)
					.addToBackStack(null)
					.commit();
		}
	};

	private View.OnClickListener backButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Coming from the store list, back returns there; otherwise the fragment switches back
			// to its own overview.
			if(fromListOfStoresFragment){
				getActivity().onBackPressed();
			}else {
				initViews();
			}
		}
	};

	private View.OnClickListener pathButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			navigateToGoogleMaps();
		}
	};


	/**
	 * Opens the system screen for turning location sources on.
	 */
	public void onClickLocationSettings() {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(intent);
	}

	/**
	 * Moves the camera so the marker sits offset pixels below the centre, leaving room above it
	 * for the info window, then shows the window itself. Returning true stops the map's default
	 * centring on the marker.
	 */
	private GoogleMap.OnMarkerClickListener markerClickListener = new GoogleMap.OnMarkerClickListener() {

		@Override
		public boolean onMarkerClick(Marker marker) {

			Log.d(TAG, "On Marker Click");

			// vertical pixel offset that keeps the info window on screen, by display density
			int offset;
			DisplayMetrics  displaymetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics );

			// Low and unlisted densities use 200, medium and high use 300, and xhigh and xxhigh
			// use 400; any density above xxhigh falls to the default of 200.
			switch(  displaymetrics.densityDpi ) {
				case DisplayMetrics.DENSITY_LOW:
					Log.d(TAG, "1");
					offset = 200;
					break;
				case DisplayMetrics.DENSITY_MEDIUM:
					Log.d(TAG, "2");
					offset = 300;
					break;
				case DisplayMetrics.DENSITY_HIGH:
					Log.d(TAG, "3");
					offset = 300;
					break;
				case DisplayMetrics.DENSITY_XHIGH:
					Log.d(TAG, "4");
					offset = 400;
					break;
				case DisplayMetrics.DENSITY_XXHIGH:
					Log.d(TAG, "5");
					offset = 400;
					break;
				default:
					offset = 200;
					break;
			}
			Projection projection = map.getProjection();

			Point markerScreenPosition = projection.toScreenLocation(marker.getPosition());

			// The point offset pixels above the marker becomes the new camera centre; a marker at
			// y=900 with offset 300 centres the camera on y=600.
			Point pointHalfScreenAbove = new Point(markerScreenPosition.x + 0, markerScreenPosition.y - offset);
			LatLng aboveMarkerLatLng = projection.fromScreenLocation(pointHalfScreenAbove);

			CameraUpdate center = CameraUpdateFactory.newLatLng(aboveMarkerLatLng);
			map.animateCamera(center);

			marker.showInfoWindow();
			return true;
		}
	};

	/**
	 * Reverse-geocodes twice. The first lookup, with the default locale, only finds the country
	 * code; the second uses a locale built for that country, so the locality name comes in that
	 * country's language. It returns null when no country code is found, or when the second lookup
	 * finds nothing or fails.
	 */
	private String getCityOfCurrentLocation(Location currentLocation) {

		Geocoder gcd = new Geocoder(getContext(), Locale.getDefault());
		String city = null;

		Locale[] locales = Locale.getAvailableLocales();

		Log.d(TAG, "city is :" + Preferences.getCity());

		String country = null,language = "" ;
		List<Address> addresses = null;
		if (currentLocation != null) {
			try {
				addresses = gcd.getFromLocation(currentLocation.getLatitude(),
						currentLocation.getLongitude(), 1);

				if (addresses.size() > 0) {

					country = addresses.get(0).getCountryCode();

				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (country == null) {
				return city;
			}

			/*find the language of the first available locale for the country*/
			for(Locale loc : locales)
			{
				// The scan stops at the first available locale whose country matches, ignoring
				// case.
				if(country.equalsIgnoreCase(loc.getCountry()))
				{
					language = loc.getLanguage();
					break;
				}
			}
			// language is the first available locale whose country matches the country code, or
			// empty when none matches.
			Locale loc = new Locale(language, country);

			Geocoder gcd2 = new Geocoder(getContext(), loc);


			try {
				addresses = gcd2.getFromLocation(currentLocation.getLatitude(),
						currentLocation.getLongitude(), 1);

				if (addresses.size() > 0) {
					Log.d(TAG, "City of curent location is :" + addresses.get(0).getLocality());
					city = addresses.get(0).getLocality();

				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return city;
	}
	/**
	 * NFD splits accented letters into a base letter plus combining marks. Only characters up to
	 * U+007F are kept, so marks and other non-ASCII letters are dropped, e.g. Brașov becomes
	 * Brasov. A null input returns null.
	 */
	public static String replaceDiacritics(String str) {
		if (str == null) {
			return null;
		}
		char[] chars = new char[str.length()];
		String s = Normalizer.normalize(str, Normalizer.Form.NFD);
		int j = 0;
		for (int i = 0, n = s.length(); i < n; ++i) {
			char c = s.charAt(i);
			if (c <= '\u007F') chars[j++] = c;
		}
		return new String(chars);
	}
}

package com.quadavel.fragment.products.stores;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.quadavel.activity.DashBoard;
import com.quadavel.domain.Store;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.services.client.ResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.GetStoreLocationsResponse;
import com.upc.quadavel.ro.R;

import java.util.List;

/**
 * Class that implement the function of listing the stores in a region retrieved from the server 
 */
public class ListOfStoresFragment extends MainContentAbstractFragment {

	/**
	 * Argument key for the name of the region whose stores are listed.
	 */
	static final String DATA_RECEIVE = "";

	public static final String TAG = "ListOfStoresFragment";
	
	/** ListView that contain a list of the stores */
	private ListView storesList;
	/** List of retrieved stores on server */
	private List<Store> stores;
	/** Button for back btn */
	private ImageView backButton;
	/** Name of the region that is currently selected*/
	private String selectedLocation;

	public static ListOfStoresFragment create(DashBoard dashBoard) {
		ListOfStoresFragment fragment = new ListOfStoresFragment();

		fragment.setHostActivity(dashBoard);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list_of_stores,
				container, false);
		storesList = (ListView) view.findViewById(R.id.stores_list);
		backButton = (ImageView) view.findViewById(R.id.back_button);
		backButton.setOnClickListener(backButtonListener);
		Bundle args = getArguments();
		Log.d(TAG, "args is :" + args);
		// Without arguments no request is sent, so the list stays empty.
		if (args != null) {
			selectedLocation = args.getString(DATA_RECEIVE);
			getStoresForLocation(selectedLocation);
		}
		return view;
	}
	
	/** 
	 * Get the stores for the specified region retrieved from the server 
	 * @param selectedLocation name of the region
	 */
	private void getStoresForLocation(String selectedLocation) {
		// The request is asynchronous, so the adapter is set only after the view has been
		// returned. storesList is already assigned by then.
		ServiceClient.getStoresForLocation(selectedLocation,
				new ResponseHandler<GetStoreLocationsResponse>(GetStoreLocationsResponse.class) {

					@Override
					protected void onSuccess(GetStoreLocationsResponse response) {
						stores = response.getStores();
						// A null store list leaves the ListView without an adapter. The adapter
						// reads the list size in its constructor, so it must never receive null.
						if (stores != null) {
							Log.d(TAG, "stores size is :" + stores.size());
							StoresListAdapter adapter = new StoresListAdapter(
									ListOfStoresFragment.this.getContext(),
									stores, ListOfStoresFragment.this);
							storesList.setAdapter(adapter);
						}
					}

					// A failed request leaves the list as it was and shows nothing to the user.
					@Override
					protected void onFailure(String message) {
						// TODO display message
						
					}
				});
	}
	
	/**
	 * Handle action of back button
	 */
	private View.OnClickListener backButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			UPCStoresFragment fragment = new UPCStoresFragment();
			fragment.setFromListOfStoresFragment(false);
			fragment.setSelectedStore(null);
			fragment.setSelectedLocation(selectedLocation);
			// Leaves through the activity's back handling, so the previous back-stack entry is
			// shown again.
			getActivity().onBackPressed();
		}
	};

	/**
	 * Display location of the selected store 
	 * @param store selected store
	 */
	public void displayStoreLocation(Store store) {
		UPCStoresFragment fragment = new UPCStoresFragment();
		fragment.setSelectedStore(store);
		fragment.setFromListOfStoresFragment(true);
		// Added to the back stack so that going back from the store screen returns to this list.
		getFragmentManager()
				.beginTransaction()
				.replace(R.id.dashboard_fragment_container_layout, fragment)
				.addToBackStack(null).commit();
	}

}

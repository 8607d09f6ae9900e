/*
 * Binds a list of Store objects to the rows of a ListView, each row showing the store address and
 * its distance in kilometres from the device's last known location. Rows are recycled through a
 * StoreTag holder kept as the view tag, so the findViewById lookups run only when a row is first
 * inflated. Tapping a row hands its store back to the owning ListOfStoresFragment through
 * displayStoreLocation, which replaces the dashboard container with a UPCStoresFragment for that
 * store.
 */
package com.quadavel.fragment.products.stores;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavel.domain.Store;
import com.quadavel.utils.Utils;
import com.upc.quadavel.ro.R;

import java.text.DecimalFormat;
import java.util.List;

public class StoresListAdapter extends BaseAdapter {

	public static final String TAG = "PaymentsListAdapter";

	private LayoutInflater inflater;

	private List<Store> stores;

	private Context context;

	private ListOfStoresFragment listOfStoresFragment;

	/**
	 * Always prints two decimals with at least one integer digit; for example 3.456 becomes "3.46"
	 * and 0 becomes "0.00".
	 */
	private static final DecimalFormat df = new DecimalFormat("0.00");

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param stores
	 * @param listOfStoresFragment
	 */
	public StoresListAdapter(Context context, List<Store> stores,
			ListOfStoresFragment listOfStoresFragment) {
		// The stores list must not be null, because the constructor calls size() on it;
		// ListOfStoresFragment only builds this adapter after a null check.
		this.inflater = LayoutInflater.from(context);
		this.stores = stores;
		this.context = context;
		this.listOfStoresFragment = listOfStoresFragment;
		Log.d(TAG, "size of stores list  :" + stores.size());
	}

	@Override
	public int getCount() {
		return this.stores.size();
	}

	@Override
	public Object getItem(int position) {
		return this.stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids follow position rather than store identity.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		StoreTag storeTag;

		// Handling store tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.list_item_stores,
					parent, false);
			storeTag = new StoreTag();
			storeTag.storeAddress = (TextView) convertView
					.findViewById(R.id.store_address);
			storeTag.distance = (TextView) convertView.findViewById(R.id.distance);
			storeTag.storeElementLayout = (RelativeLayout) convertView
					.findViewById(R.id.store_element_layout);
			convertView.setTag(storeTag);
		} else {
			storeTag = (StoreTag) convertView.getTag();
		}

		final Store store = this.stores.get(position);
		storeTag.storeAddress.setText(store.getAddress());
		// Stays 0 when no last known location is available, so the row then shows "0.00km".
		double distance = 0;
		Location lastKnownLocation = Utils.getLastKnownLocation(context);
		if (lastKnownLocation != null) {
			// Passes the unit code "K"; the result is displayed with a "km" suffix.
			distance = Utils.distance(lastKnownLocation.getLatitude(),
					lastKnownLocation.getLongitude(), store.getLatitude(),
					store.getLongitude(), "K");
		}

		storeTag.distance.setText(df.format(distance) + "km");	
		// The listener is set again on every bind, so a recycled row opens the store at its
		// current position and not the one it was first built for.
		storeTag.storeElementLayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.d(TAG, "seeStoreOnMapButtonListner");

						listOfStoresFragment.displayStoreLocation(store);
					}
				});

		return convertView;
	}

	/**
	 * Static class for keeping view references.
	 * 
	 * 
	 */
	private static class StoreTag {
		/**
		 * Cached views of one row, filled once at inflation.
		 */
		TextView storeAddress;
		TextView distance;
		RelativeLayout storeElementLayout;
	}

}

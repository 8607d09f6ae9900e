/*
 * Shows a list of billing address strings as a single detail row. The list is read by fixed
 * position: entries 0 to 9 fill the street, street number, building, floor, flat, city, sector,
 * zip, county and country views, and entry 10 chooses the layout. getView chooses the B2C layout
 * when entry 10 contains "Residential" and the B2B layout otherwise, then appends each value after
 * the label text the layout already holds.
 */
package com.quadavel.fragment.settings;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.upc.quadavel.ro.R;

import java.util.List;

public class CustomerBillingDetailsListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<String> customerBillingDetails;
	public static final String TAG ="CustomerBillDetListAdap";
	
		

	/**
	 * Holds the row's text views. getView stores it as the tag of a newly inflated view.
	 */
	private static class CustomerBillingDetailsTag {

		TextView streetView;		
		TextView buildingView;
		TextView cityView;
		TextView countryView;
		TextView countyView;
		TextView flatNumberView;
		TextView floorView;
		TextView sectorView;
		TextView streetNoView;
		View status;
		TextView zipView;

	}

	/**
	 * Keeps a reference to the caller's list. The list needs at least 11 entries, because getView
	 * reads indexes 0 to 10.
	 */
	public CustomerBillingDetailsListAdapter(Context context, List<String> customerBillingDetails) {
		this.inflater = LayoutInflater.from(context);
		this.customerBillingDetails = customerBillingDetails;
		Log.d(TAG, "content of customerBillingDetails list  :"+customerBillingDetails);
		this.context = context;
	}

	@Override
	public int getCount() {
		// Always one row, whatever the list size: the whole list is one record, not one row per
		// entry.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return customerBillingDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Tied to getCount, and getItemViewType returns the position, so with one row the only
		// view type is 0.
		return getCount();
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CustomerBillingDetailsTag tag = new CustomerBillingDetailsTag();

		Log.d(TAG, "getView position is :"+position);
		// Values are filled in only when a view is inflated. A recycled view is returned
		// unchanged, because appending again would add the values a second time.
		if (convertView == null) {
			
			//Here we check if customer is B2C
			if(customerBillingDetails.get(10).contains("Residential")){

				//Client is Residential-B2C---------------------------------------------------------------------
				
				convertView = inflater.inflate(R.layout.list_item_customer_b2c_billing_data, parent, false);
				// Entry 10 containing "Residential" led here. Both layouts use the same ten ids,
				// so the same lookups and appends serve either branch.
				tag.streetView= (TextView) convertView.findViewById(R.id.item_street_name);
				tag.streetNoView = (TextView) convertView.findViewById(R.id.item_street_number);
				tag.buildingView = (TextView) convertView.findViewById(R.id.item_building);
				tag.floorView= (TextView) convertView.findViewById(R.id.item_floor_number);
				tag.flatNumberView = (TextView) convertView.findViewById(R.id.item_flat_number);
				tag.cityView= (TextView) convertView.findViewById(R.id.item_city);
				tag.sectorView = (TextView) convertView.findViewById(R.id.item_sector);
				tag.zipView= (TextView) convertView.findViewById(R.id.item_zip);
				tag.countyView = (TextView) convertView.findViewById(R.id.item_county);
				tag.countryView= (TextView) convertView.findViewById(R.id.item_country);
				
				// append keeps the label text the layout already holds and adds ":  " and the
				// value after it.
				tag.streetView.append(":  "+customerBillingDetails.get(0));
				tag.streetNoView.append(":  "+customerBillingDetails.get(1));
				tag.buildingView.append(":  "+customerBillingDetails.get(2));
				tag.floorView.append(":  "+customerBillingDetails.get(3));
				tag.flatNumberView.append(":  "+customerBillingDetails.get(4));
				tag.cityView.append(":  "+customerBillingDetails.get(5));
				tag.sectorView.append(":  "+customerBillingDetails.get(6));
				tag.zipView.append(":  "+customerBillingDetails.get(7));
				tag.countyView.append(":  "+customerBillingDetails.get(8));
				tag.countryView.append(":  "+customerBillingDetails.get(9));

			}else{
				
				//Client is B2B---------------------------------------------------------------------
				
				convertView = inflater.inflate(R.layout.list_item_customer_b2b_billing_data, parent, false);
				// Same ids and the same order as the B2C branch; only the inflated layout differs.
				tag.streetView= (TextView) convertView.findViewById(R.id.item_street_name);
				tag.streetNoView = (TextView) convertView.findViewById(R.id.item_street_number);
				tag.buildingView = (TextView) convertView.findViewById(R.id.item_building);
				tag.floorView= (TextView) convertView.findViewById(R.id.item_floor_number);
				tag.flatNumberView = (TextView) convertView.findViewById(R.id.item_flat_number);
				tag.cityView= (TextView) convertView.findViewById(R.id.item_city);
				tag.sectorView = (TextView) convertView.findViewById(R.id.item_sector);
				tag.zipView= (TextView) convertView.findViewById(R.id.item_zip);
				tag.countyView = (TextView) convertView.findViewById(R.id.item_county);
				tag.countryView= (TextView) convertView.findViewById(R.id.item_country);
				
				tag.streetView.append(":  "+customerBillingDetails.get(0));
				tag.streetNoView.append(":  "+customerBillingDetails.get(1));
				tag.buildingView.append(":  "+customerBillingDetails.get(2));
				tag.floorView.append(":  "+customerBillingDetails.get(3));
				tag.flatNumberView.append(":  "+customerBillingDetails.get(4));
				tag.cityView.append(":  "+customerBillingDetails.get(5));
				tag.sectorView.append(":  "+customerBillingDetails.get(6));
				tag.zipView.append(":  "+customerBillingDetails.get(7));
				tag.countyView.append(":  "+customerBillingDetails.get(8));
				tag.countryView.append(":  "+customerBillingDetails.get(9));
				
			}

			// The tag stored here is what the recycled-view branch reads back.
			convertView.setTag(tag);

		}else {
			tag = (CustomerBillingDetailsTag) convertView.getTag();
		}

		return convertView;
	}

}

/*
 * Binds a list of plain offers to rows that show the price, the short and long text, and an
 * optional image. Each row has a choose button and a details link, and the isFromDetails flag
 * given at construction decides whether they call OfferDetailsFragment or OffersForYouFragment
 * through those classes' static instance fields.
 */
package com.quadavel.fragment.products;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavel.activity.DashBoard;
import com.quadavel.domain.Offers;
import com.squareup.picasso.Picasso;
import com.upc.quadavel.ro.R;

import java.util.List;

public class OfferListAdapter extends BaseAdapter{

	public static final String TAG = "Offer List Adapter";
	private LayoutInflater inflater;
	private List<Offers> offers;		
	private Context context;	
	/**
	 * True when the adapter is built by OfferDetailsFragment; decides which screen handles row
	 * clicks.
	 */
	private boolean isFromDetails;
	
	public OfferListAdapter(Context packageListContext, List<Offers> offersList, boolean inDetails){
		inflater = LayoutInflater.from(packageListContext);
		offers = offersList;
		isFromDetails = inDetails;
		// Calls size() on the list, so a null list throws here at construction.
		Log.d(TAG, "size of package list:" + offers.size());
		context = packageListContext;
		
	}
	
	@Override
	public int getCount() {
		return offers.size();
	}

	@Override
	public Object getItem(final int position) {
		return offers.get(position);
	}	

	@Override
	public long getItemId(int position) {
		// The row position is the id, so ids are not tied to any offer.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {	

		Log.d(TAG, "position is :" + position);
		Offers offer = (Offers)getItem(position);
		
		// Check to see if convertView isn't null, otherwise inflate the design.
		if (convertView == null) {
			// Inflates against the parent for layout params but does not attach, because the
			// ListView adds the row itself.
			convertView = inflater.inflate(R.layout.fragment_offer_item, parent, false);
		} 				
		
		ImageView offerTypeImage = (ImageView) convertView.findViewById(R.id.vas_offer_type_image);
		TextView price = (TextView) convertView.findViewById(R.id.vas_offer_item_price);
		TextView shortDescription = (TextView) convertView.findViewById(R.id.vas_offer_short_item_description);
		TextView longDescription = (TextView) convertView.findViewById(R.id.vas_offer_long_item_description);
		RelativeLayout chooseOfferContainer = (RelativeLayout) convertView.findViewById(R.id.vas_button_choose_offer_container);
		TextView seePackageDetails = (TextView) convertView.findViewById(R.id.vas_see_package_details_package);
		
		
		 // Listeners are set again on every call because convertView may be recycled from another
		 // row, and position must match this row.
		 chooseOfferContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						Log.d(TAG, "Button Take Offers Container");						
						if(isFromDetails){							
							// Always passes false because the rows are plain offers, and position
							// indexes the plain list; in details mode this overwrites the detail
							// fragment's shared selection with this row.
							OfferDetailsFragment.instance.activateOffer(false, position);							
						}else{
							OffersForYouFragment.instance.activateOffer(false, position);
						}						
				}
		 });
		 
		 seePackageDetails.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						Log.d(TAG, "Button See Offers details");
						if(isFromDetails){
							// Opens details for this row with the same plain list and a null VAS
							// list; the false flag ensures the VAS list is never read.
							DashBoard.instance.navigateToOfferDetailsFragmentView(false, position, offers, null);						
						}else{
							OffersForYouFragment.instance.seeOfferDetails(false, position);
						}
				}
		 });
		 		 
	        // Only rows with an image URL load a picture and switch the price and short text to
	        // white. Other rows drop a recycled row's picture and take the long text's colour.
	        if(offer.getImageUrl() != null){	        	
	        String imageLink = offer.getImageUrl();	        
	        Log.d(TAG, "Image Link: " + imageLink);
	        Picasso.with(context).load(imageLink).into(offerTypeImage);
	        price.setTextColor(Color.WHITE);
	        shortDescription.setTextColor(Color.WHITE);
	        } else {
	        Picasso.with(context).cancelRequest(offerTypeImage);
	        offerTypeImage.setImageDrawable(null);
	        price.setTextColor(longDescription.getTextColors());
	        shortDescription.setTextColor(longDescription.getTextColors());
	        }
	        
	        // Text is set on every bind, so a recycled row never shows an earlier offer's values.
	        price.setText(offer.getExtraPriceString());
	        shortDescription.setText(offer.getShortDescription());
	        longDescription.setText(offer.getLongDescription());
		         
		return convertView;
	}

}

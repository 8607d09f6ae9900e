/*
 * Adapter that turns a list of VAS offers into rows: each row shows a category icon, short and
 * long descriptions, a price and an optional background image loaded with Picasso. Its choose
 * button and details link call back into OffersForYouFragment, through the fragment's static
 * instance and its static seeOfferDetails, passing true for the VAS list and the row's position.
 */
package com.quadavel.fragment.products;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavel.domain.VASOffers;
import com.squareup.picasso.Picasso;
import com.upc.quadavel.ro.R;

import java.util.List;

public class VASOffersListAdapter extends BaseAdapter {

	public final static String TAG = "VASOffer List Adapter";

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Held by reference, so it is the same list object the fragment passed in at construction.
	 */
	private List<VASOffers> vasOffers;
	/** The layout's text colours, read from the first row made, for rows without an image. */
	private ColorStateList textColors;

	/**
	 * vasOffers must not be null, because its size is read here.
	 */
	public VASOffersListAdapter(Context context, List<VASOffers> vasOffers) {
		inflater = LayoutInflater.from(context);
		this.vasOffers = vasOffers;

		Log.d(TAG, "size of vasOffers list:" + vasOffers.size());
		this.context = context;
	}

	@Override
	public int getCount() {
		return vasOffers.size();
	}

	@Override
	public Object getItem(int position) {
		return vasOffers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Log.d(TAG, "position is :" + position);

		ImageView backgroundImage;
		ImageView vasOfferTypeImage;
		TextView vasOfferShortDescription;
		TextView packageDetails;
		TextView vasOfferPrice;
		TextView vasOfferLongDescription;
		RelativeLayout buttonsContainer;


		final VASOffers item = (VASOffers) getItem(position);

		//Reuse the recycled row view when available
		View v = convertView;

		// Inflated only when the ListView has no recycled row to give; text, colours, image and
		// click targets are rebound either way.
		if (v == null) {
			v = inflater.inflate(R.layout.fragment_vas_offer_item, parent, false);
		}

		backgroundImage = (ImageView) v.findViewById(R.id.background_image);
		vasOfferTypeImage = (ImageView) v.findViewById(R.id.vas_offer_type_image);
		vasOfferShortDescription = (TextView) v.findViewById(R.id.vas_offer_short_item_description);
		vasOfferPrice = (TextView) v.findViewById(R.id.vas_offer_item_price);
		vasOfferLongDescription = (TextView) v.findViewById(R.id.vas_offer_long_item_description);
		buttonsContainer = (RelativeLayout) v.findViewById(R.id.vas_button_choose_offer_container);
		packageDetails = (TextView) v.findViewById(R.id.vas_see_package_details_package);
		if (textColors == null) {
			textColors = vasOfferLongDescription.getTextColors();
		}

		// New listeners on every bind, so a recycled row acts on its current position rather than
		// the one it was first made for.
		buttonsContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "Button Choose Offers Container");
				// Relies on OffersForYouFragment.instance being the fragment that built this
				// adapter.
				OffersForYouFragment.instance.activateOffer(true, position);
			}
		});

		packageDetails.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "Button Choose Offers Container");
				OffersForYouFragment.seeOfferDetails(true, position);
			}
		});

		// Picasso loads the image asynchronously. When a background image is present, the three
		// text fields switch to white; otherwise a recycled row drops its image and white text.
		if (null != item.getImageUrl()) {
			String imageUrl = item.getImageUrl();
			Log.d(TAG, "Image Link: " + imageUrl);
			Picasso.with(context).load(imageUrl).into(backgroundImage);

			vasOfferShortDescription.setTextColor(Color.WHITE);
			vasOfferPrice.setTextColor(Color.WHITE);
			vasOfferLongDescription.setTextColor(Color.WHITE);

		} else {
			Picasso.with(context).cancelRequest(backgroundImage);
			backgroundImage.setImageDrawable(null);
			vasOfferShortDescription.setTextColor(textColors);
			vasOfferPrice.setTextColor(textColors);
			vasOfferLongDescription.setTextColor(textColors);
		}
		// Exact string matches pick the icon; a category matching none of the three leaves the
		// icon as it was.
		if (item.getCategory().equals("Televiziune")) {
			vasOfferTypeImage.setImageResource(R.drawable.product_tv);
		}
		if (item.getCategory().equals("Telefonie")) {
			vasOfferTypeImage.setImageResource(R.drawable.product_phone);
		}
		if (item.getCategory().equals("Internet")) {
			vasOfferTypeImage.setImageResource(R.drawable.product_internet);
		}

		vasOfferShortDescription.setText(item.getShortDescription());
		vasOfferPrice.setText(item.getPriceString());
		vasOfferLongDescription.setText(item.getLongDescription());

		return v;
	}

}

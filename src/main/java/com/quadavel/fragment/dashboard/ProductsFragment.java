/*
 * Shows the signed-in customer's products for one location at a time. The fragment fetches a list
 * of locations from the service, fills a spinner with their names, and for the chosen location
 * marks the TV, Internet and phone tiles as active or inactive, using the location's package
 * products and its extra products. A successful products reply starts two requests in sequence:
 * customer offers, then value-added offers. Each of these sets a static list that drives the "want
 * more" and "extra options" sections. The load methods write shared fields: the enabled flags, the
 * extra option counts and the three first*Product objects. configureProductsView then reads those
 * fields, so packages must be loaded before extras and both before rendering.
 */
package com.quadavel.fragment.dashboard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavel.activity.DashBoard;
import com.quadavel.domain.Category;
import com.quadavel.domain.Location;
import com.quadavel.domain.Offers;
import com.quadavel.domain.Product;
import com.quadavel.domain.VASOffers;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.GetCustomerOffersResponse;
import com.quadavel.services.object.GetCustomerVASOffersResponse;
import com.quadavel.services.object.GetProductsResponse;
import com.quadavel.view.custom.spinner.CustomSpinner;
import com.upc.quadavel.ro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps view references plus the per-location state that loadLocation rebuilds and
 * configureProductsView renders.
 */
public class ProductsFragment extends MainContentAbstractFragment{
	
	/**
	 * Log tag used by every Log.d call in this class.
	 */
	String TAG = "Products Fragment";
	/**
	 * Static, so it is shared by all instances and keeps the last successful reply after the
	 * fragment is recreated. loadOffers replaces it, configureProductsView shows its first
	 * element, and the choose-offers button passes it on.
	 */
	static List<Offers> offers;
	/**
	 * Static like offers. loadExtraOptions replaces it on success, and a non-empty list makes the
	 * extra options section visible.
	 */
	static List<VASOffers> vasOffersList;
	
	RelativeLayout productsContainer;
	RelativeLayout extraOptionsContainer;
	
	RelativeLayout headerContainer;
	RelativeLayout contentContainer;
	
	CustomSpinner spinner;
	
	TextView packagePlusText;
	TextView headerText;
	
	RelativeLayout productImageTvContainer;
	ImageView productTvImage;
	TextView channelsCountText;
	
	TextView extraoptionTVText;
	
	RelativeLayout productImageInternetContainer;
	ImageView productInternetImage;
	TextView productInternetDetailsText;
	TextView extraOptionInternetText;
	
	RelativeLayout productImagePhoneContainer;
	ImageView productPhoneImage;
	TextView productPhoneDetailsText;
	TextView extraOptionPhoneText;
	
	RelativeLayout extraListContainer;
	ListView extraListView;
	LinearLayout errorLayout;
	
	LinearLayout spinnerContainer;
	
	RelativeLayout wantMoreContainer;
	RelativeLayout moreExtraOptionsContainer;
	
	RelativeLayout buttonChooseOffersContainer;
	TextView lookForOtherOffers;
	RelativeLayout buttonSeeMoreExtraOptionsContainer;
	TextView wantMoreContentText;
	
	/**
	 * Set from the products reply; a spinner position and an index passed to loadLocation both
	 * refer to this list. Null until that reply arrives.
	 */
	List<Location> locations;
	
	FragmentActivity activity;
	
	/**
	 * Location names in the same order as locations, so data[k] is the name of locations.get(k);
	 * its length decides whether the spinner is shown.
	 */
	String[] data ;
	
	/**
	 * Per-location flags set by loadPackagesForLocation or loadOffersForLocation and read by
	 * configureProductsView; loadLocation clears them before each load.
	 */
	boolean tvEnabled=false;
	boolean internetEnabled=false;
	boolean phoneEnabled=false;
	
	int channelsCount = 10;
	int extraoptionCount = 2;
	int mbsCount = 200;
	
	/**
	 * Created once per fragment and then changed through setters, so each load overwrites type,
	 * price and name in place instead of creating new objects.
	 */
	Product firstTvProduct = new Product();
	Product firstPhoneProduct = new Product();
	Product firstInternetProduct = new Product();
	
	/**
	 * Number of extra products per category that are not shown as the tile's main product;
	 * rendered as a "+N" label.
	 */
	int tvExtraOptionCount = 0;
	int phoneExtraOptionCount = 0;
	int internetExtraOptionCount = 0;
	
	public ProductsFragment() {
		super();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		// Kept for building the spinner adapter, the extras adapter and the toast context in later
		// callbacks.
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG,"onCreateView");
		// attachToRoot is false because the fragment returns the view and the framework attaches
		// it to the container.
		View rootView = inflater.inflate(R.layout.fragment_dashboard_products_section, container, false);
		
		productsContainer = (RelativeLayout) rootView.findViewById(R.id.products_container);
		
		extraOptionsContainer = (RelativeLayout) rootView.findViewById(R.id.extra_options_container);
		
		headerContainer = (RelativeLayout)rootView.findViewById(R.id.header_container);
		contentContainer = (RelativeLayout)rootView.findViewById(R.id.content_container);
		spinner = (CustomSpinner) rootView.findViewById(R.id.spinner);
		
		spinner.setFocusable(false);
		
		packagePlusText = (TextView) rootView.findViewById(R.id.package_plus_text);
		headerText  = (TextView) rootView.findViewById(R.id.header_text);
		
		productImageTvContainer = (RelativeLayout) rootView.findViewById(R.id.product_image_tv_container);
		productTvImage = (ImageView) rootView.findViewById(R.id.product_tv_image);
		channelsCountText = (TextView)rootView.findViewById(R.id.channels_text);
		extraoptionTVText = (TextView)rootView.findViewById(R.id.extraoption_tv_text);
		
		productImageInternetContainer = (RelativeLayout) rootView.findViewById(R.id.product_image_internet_container);
		productInternetImage = (ImageView) rootView.findViewById(R.id.product_internet_image);
		productInternetDetailsText = (TextView) rootView.findViewById(R.id.product_internet_details_text);
		extraOptionInternetText = (TextView)rootView.findViewById(R.id.extraoption_internet_text);
		
		productImagePhoneContainer = (RelativeLayout) rootView.findViewById(R.id.product_image_phone_container);
		productPhoneImage = (ImageView) rootView.findViewById(R.id.product_phone_image);
		productPhoneDetailsText = (TextView) rootView.findViewById(R.id.product_phone_details_text);
		extraOptionPhoneText = (TextView) rootView.findViewById(R.id.extraoption_phone_text);
		
		extraListContainer = (RelativeLayout) rootView.findViewById(R.id.extra_list_container);
		extraListView = (ListView) rootView.findViewById(R.id.extra_list);
		errorLayout = (LinearLayout) rootView.findViewById(R.id.products_error_layout);
		
		spinnerContainer = (LinearLayout)  rootView.findViewById(R.id.spinner_container);
		spinnerContainer.setFocusable(false);
		
		extraListView.setDivider(null);
		extraListView.setFocusable(false);
		
		wantMoreContainer = (RelativeLayout)  rootView.findViewById(R.id.want_more_container);
		
		moreExtraOptionsContainer = (RelativeLayout)  rootView.findViewById(R.id.want_more_extra_options_container);
		
		extraListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) 
			{
			}
		});
		
		buttonChooseOffersContainer = (RelativeLayout)  rootView.findViewById(R.id.vas_button_choose_offer_container);
		// Passes the two static lists as they are at click time; either may still be null if its
		// request has not returned or has failed.
		buttonChooseOffersContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "Button Choose Offers Container");
				DashBoard.instance.navigateToOfferDetailsFragmentView(false,0,offers,vasOffersList);
			}
		});
		
		lookForOtherOffers = (TextView)  rootView.findViewById(R.id.look_for_other_offers);
		// Shows a toast and then opens the same destination as the see-more button.
		lookForOtherOffers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "Look For Other Offers");
				Toast.makeText(activity.getApplicationContext(), "Look For Other Offers Button Pressed", Toast.LENGTH_SHORT).show();
				DashBoard.instance.navigateToOffersForYouFragmentView();		
			}
		});
		
		buttonSeeMoreExtraOptionsContainer = (RelativeLayout)  rootView.findViewById(R.id.button_choose_extra_option_container);
		// Goes to the same destination as lookForOtherOffers, without the toast.
		buttonSeeMoreExtraOptionsContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "Button Choose Offers Container");
				DashBoard.instance.navigateToOffersForYouFragmentView();
				
			}
		});
		wantMoreContentText = (TextView) rootView.findViewById(R.id.want_more_content_text);
		
		// Starts the asynchronous load only after every view field above is assigned, since the
		// callbacks write to those views.
		loadContentFromService();
		
		return rootView;
	}
	
	/**
	 * Renders the shared state; it can run several times per load, from loadLocation and from the
	 * VAS offers callbacks, whose relative order depends on which network reply arrives first.
	 * Each of the three categories chooses between the selected or unselected background and icon,
	 * then shows or hides its name text and its "+N" extras label.
	 */
	public void configureProductsView(){
			Log.d(TAG,"Configure Products View");
			
			if(tvEnabled){
					Log.d(TAG,"Tv enabled");
					productImageTvContainer.setBackgroundResource(R.drawable.bg_rounded_selected_products);
					productTvImage.setImageResource(R.drawable.product_tv);
					
					if(firstTvProduct!=null){
						channelsCountText.setText( firstTvProduct.getName());
						channelsCountText.setVisibility(View.VISIBLE);
						channelsCountText.setTextColor(getResources().getColor(R.color.selected_products_text_color));	
					}else{
						channelsCountText.setVisibility(View.GONE);
					}
					
					extraoptionTVText.setTextColor(getResources().getColor(R.color.selected_products_text_color));
					// Example: tvExtraOptionCount 2 gives "+2 " followed by the
					// active-extra-options string; a count of 0 hides the label.
					if(tvExtraOptionCount>0){
						extraoptionTVText.setVisibility(View.VISIBLE);
						extraoptionTVText.setText("+"+tvExtraOptionCount+" "+getResources().getString(R.string.products_fragment_active_extra_options));
					}else{
						extraoptionTVText.setVisibility(View.GONE);
					}
			}else{
					Log.d(TAG,"Tv disabled");
					productImageTvContainer.setBackgroundResource(R.drawable.bg_rounded_unselected_products);
					productTvImage.setImageResource(R.drawable.product_tv_unselected);
					// The disabled branch tints the icon with the inactive colour in SRC_IN mode,
					// which replaces the drawable's colours with that single colour.
					productTvImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.inactive_option_color), android.graphics.PorterDuff.Mode.SRC_IN);
					channelsCountText.setVisibility(View.GONE);
					
					channelsCountText.setTextColor(getResources().getColor(R.color.unselected_products_text_color));
					
					extraoptionTVText.setVisibility(View.GONE);
			}
			if(internetEnabled){
				Log.d(TAG,"Internet enabled");
				productImageInternetContainer.setBackgroundResource(R.drawable.bg_rounded_selected_products);
				productInternetImage.setImageResource(R.drawable.product_internet);
				
				if(firstInternetProduct!=null){
					productInternetDetailsText.setText(firstInternetProduct.getName());	
					productInternetDetailsText.setVisibility(View.VISIBLE);
					productInternetDetailsText.setTextColor(getResources().getColor(R.color.selected_products_text_color));
				}else{
					productInternetDetailsText.setVisibility(View.GONE);
				}
				
				if(internetExtraOptionCount>0){
					extraOptionInternetText.setVisibility(View.VISIBLE);
					extraOptionInternetText.setText("+"+internetExtraOptionCount+" "+getResources().getString(R.string.products_fragment_active_extra_options));
				}else{
					extraOptionInternetText.setVisibility(View.GONE);
				}
				
				
			}else{
				Log.d(TAG,"Internet disabled");
				productImageInternetContainer.setBackgroundResource(R.drawable.bg_rounded_unselected_products);
				productInternetImage.setImageResource(R.drawable.product_internet_unselected);
				productInternetImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.inactive_option_color), android.graphics.PorterDuff.Mode.SRC_IN);
				productInternetDetailsText.setVisibility(View.GONE);
				
				extraOptionInternetText.setVisibility(View.GONE);
			}
			if(phoneEnabled){
				Log.d(TAG,"Phone enabled");
				productImagePhoneContainer.setBackgroundResource(R.drawable.bg_rounded_selected_products);
				productPhoneImage.setImageResource(R.drawable.product_phone);
				
				if(firstPhoneProduct!=null){
					productPhoneDetailsText.setText(firstPhoneProduct.getName());
					productPhoneDetailsText.setVisibility(View.VISIBLE);
					productPhoneDetailsText.setTextColor(getResources().getColor(R.color.selected_products_text_color));
				}else{
					productPhoneDetailsText.setVisibility(View.GONE);	
				}
				if(phoneExtraOptionCount>0){
					extraOptionPhoneText.setVisibility(View.VISIBLE);
					extraOptionPhoneText.setText("+"+phoneExtraOptionCount+" "+getResources().getString(R.string.products_fragment_active_extra_options));
				}else{
					extraOptionPhoneText.setVisibility(View.GONE);
				}
				
			}else{
				Log.d(TAG,"Phone disabled");
				productImagePhoneContainer.setBackgroundResource(R.drawable.bg_rounded_unselected_products);
				productPhoneImage.setImageResource(R.drawable.product_phone_unselected);
				productPhoneImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.inactive_option_color), android.graphics.PorterDuff.Mode.SRC_IN);
				productPhoneDetailsText.setVisibility(View.GONE);
				extraOptionPhoneText.setVisibility(View.GONE);
			}
			
			// Only the first offer's short description is shown. The container is only made
			// visible here, so an empty or null list leaves whatever visibility it already had.
			if(offers!=null &&  !offers.isEmpty()){
				Log.d(TAG,"Products Want more Content Display, offers size: "+offers.size());
				Offers offer = offers.get(0);
				wantMoreContentText.setText(offer.getShortDescription());
				wantMoreContainer.setVisibility(View.VISIBLE);
			}else{
				Log.d(TAG,"Products Want more Content Will Not be Displayed, offers is empty");
			}
			
			// Like the offers block, this only makes the section visible and never hides it.
			if(vasOffersList!=null &&  !vasOffersList.isEmpty()){
				Log.d(TAG,"Products Extra options Content Display, vasOffersList size: "+vasOffersList.size());
				moreExtraOptionsContainer.setVisibility(View.VISIBLE);
			}else{
				Log.d(TAG,"Products Extra options Content  Will Not be Displayed, VasOffers is empty");
			}
		}
	
	/**
	 * Requires data to be set, so it runs only from the products success path. Both views are
	 * hidden first. With two or more locations the dropdown is shown and a selection calls
	 * loadLocation. With one location the header is hidden and the "your package" text is used.
	 */
	public void spinnerConfiguration(){
		Log.d(TAG,"Spinner Configuration");
		spinnerContainer.setVisibility(View.GONE);
		spinner.setVisibility(View.GONE);
		
		if(data.length>1){
			spinnerContainer.setVisibility(View.VISIBLE);
			spinner.setVisibility(View.VISIBLE);
			ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(activity,R.layout.fragment_dashboard_products_spinner_tittle,data);
			spinnerAdapter.setDropDownViewResource(R.layout.fragment_dashboard_products_spinner_item);
	        spinner.setBackgroundResource(R.drawable.spinner_background);
	        spinner.initPopupWindows(getContext(),spinnerContainer,null);
	        spinner.setFocusable(false);
	        spinner.setAdapter(spinnerAdapter);
	        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				// Restores the default field background that the touch listener changed, then
				// reloads the view for the chosen position, which matches an index in locations.
				public void onItemSelected(AdapterView<?> view, View v, int position, long id){
					spinnerContainer.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
					loadLocation(position);
				}
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
	        
	        // Returning false lets the spinner still handle the touch normally; the listener only
	        // switches to the touched background.
	        spinner.setOnTouchListener(new View.OnTouchListener() {	
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					spinnerContainer.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
					return false;
				}
			});
		}else{
			spinnerContainer.setVisibility(View.GONE);
			headerText.setVisibility(View.GONE);
			packagePlusText.setText(getResources().getString(R.string.products_fragment_your_package));
		}
	}
	
	/**
	 * i must be a valid index into locations, which must already be loaded.
	 */
	public void loadLocation(int i){
		Log.d(TAG,"Load Location");
		
		// Flags are cleared before packages are read, and extras must be read after packages.
		// loadOffersForLocation checks these flags to decide whether an extra becomes the shown
		// product or counts as an extra option.
		tvEnabled=false;
		internetEnabled=false;
		phoneEnabled=false;
		// Extra option counts are reset here because loadOffersForLocation only sets them when the
		// location has extras.
		tvExtraOptionCount = internetExtraOptionCount = phoneExtraOptionCount = 0;
		// Removing the adapter and sizing the list for an empty list (height 0) hides the extras
		// of the previously shown location when the new one has none.
		extraListView.setAdapter(null);
		setHeightForList(Collections.<Product>emptyList());
		
		// The flags, the extra option counts and the extras list are reset here. The three
		// first*Product objects keep their values from earlier calls until something overwrites them.
		if(locations.get(i).getPackages()!=null){
			Log.d(TAG,"There are Packages For This Location");
			loadPackagesForLocation(i);
		}else{
			Log.d(TAG,"No Packages For This Location");
		}
		
		// An empty extras list is skipped as well as a null one, so the counts stay 0 and the list
		// stays empty.
		if(locations.get(i).getExtra()!=null && !locations.get(i).getExtra().isEmpty()){
			Log.d(TAG,"There are Extra Offers For This Location");
			loadOffersForLocation(i);
		}else{
			Log.d(TAG,"No Extra Offers For This Location");
		}
		// Renders only after both packages and extras have set the flags and product fields.
		configureProductsView();
	}
	
	public void loadContentFromService() {	
		// Asynchronous; onSuccess or onFailure runs later, and the handler is given this fragment.
		ServiceClient.getProducts(new AuthenticatedResponseHandler<GetProductsResponse>(GetProductsResponse.class, this) {
			@Override
			protected void onSuccess(GetProductsResponse response) {
				Log.d(TAG,"Get Products Succes");
				
				try{
					Log.d(TAG,"Products Response: Size: "+response.getLocations().size());
					locations = response.getLocations();
					// Builds one name per location at the same index, for example two locations
					// give a two-element array for the spinner.
					data = new String[locations.size()];
					for(int i=0;i<locations.size();i++){data[i] = locations.get(i).getName();}
				}catch (Exception e) {
					// A reply without a locations list is shown as a failed request.
					onFailure(e.toString());
					return;
				}
				// Order matters: the spinner needs data, loadOffers starts the offers and VAS
				// chain in the background, and loadLocation(0) renders the first location at once
				// without waiting for that chain.
				spinnerConfiguration();
				loadOffers();
				loadLocation(0);
			}
			
			@Override
			protected void onFailure(String message) {
				// Also reached from the catch above, so a malformed reply and a failed request
				// show the same error layout.
				Log.d(TAG,"Get Products Service Fail");
				contentContainer.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
			}
		});
	}
	/**
	 * Gives the extras list and its container a fixed height of 140 dp per product (20 dp spacing
	 * plus 120 dp row), converted to pixels with rounding. Example: density 2.0 gives
	 * (int)(40.5)=40 and (int)(240.5)=240, so 280 px per row and 840 px for three products. An
	 * empty list gives height 0.
	 */
	public void setHeightForList(List<Product> productsList){
		 
		final float scale = getResources().getDisplayMetrics().density;
		
		int pxDivider = (int) (20 * scale + 0.5f);
		int pxTextView = (int) (120 * scale + 0.5f);
		
		RelativeLayout.LayoutParams paramsContainer = (RelativeLayout.LayoutParams) extraListContainer.getLayoutParams();
    	RelativeLayout.LayoutParams paramsList =(RelativeLayout.LayoutParams) extraListView.getLayoutParams();
    
    	int heightContainer = pxDivider + pxTextView;
    	paramsContainer.height = heightContainer*productsList.size();
    	paramsList.height = heightContainer*productsList.size();
    	
    
    	Log.d(TAG, "List Container Height: "+paramsContainer.height);
    	
    	extraListContainer.setLayoutParams(paramsContainer);
    	extraListContainer.refreshDrawableState();
    	
    	extraListView.setLayoutParams(paramsList);
    	extraListView.setLayoutParams(paramsList);
    	
    	// getHeight still reports the height from the last layout pass, not the value just set,
    	// until the view is laid out again.
    	Log.d(TAG, "Extra List Height: "+extraListContainer.getHeight());
    	
    	// Looked up in the activity's layout rather than in this fragment's view, so the activity
    	// must be attached and must contain scrollView1.
    	ScrollView scrollView = (ScrollView) getActivity().findViewById(R.id.scrollView1);
    	scrollView.refreshDrawableState();
		 
	}	
	
	/**
	 * Always continues to loadExtraOptions, on success or failure, so the two requests run one
	 * after the other. On failure the static offers keep their previous value.
	 */
	public void loadOffers(){
		ServiceClient.getCustomerOffers(new AuthenticatedResponseHandler<GetCustomerOffersResponse>(GetCustomerOffersResponse.class, this) {
			@Override
			protected void onSuccess(GetCustomerOffersResponse response) {
				Log.d(TAG,"Succes for Offers");
				Log.d(TAG,"Response: Status"+response.getStatus());
				offers = response.getOffers();
				
				loadExtraOptions();
			}
			
			@Override
			protected void onFailure(String message) {
				Log.d(TAG,"Fail");
				loadExtraOptions();
			}
		});
	}
	
	/**
	 * Both outcomes end in configureProductsView, so the view is rendered again with whatever
	 * lists are present. On failure vasOffersList keeps its previous value.
	 */
	public void loadExtraOptions(){
		ServiceClient.getCustomerVASOffers(new AuthenticatedResponseHandler<GetCustomerVASOffersResponse>(GetCustomerVASOffersResponse.class, this) {
			@Override
			protected void onSuccess(GetCustomerVASOffersResponse response) {
				Log.d(TAG,"Succes for VAS Offers");
				Log.d(TAG,"Response: Status"+response.getStatus());
				vasOffersList = response.getvasOffers();
				
				configureProductsView();
			}
			
			@Override
			protected void onFailure(String message) {
				Log.d(TAG,"Fail");
				configureProductsView();
			}
		});
	}
	
	/**
	 * Sorts the package products into the three categories; products of any other category are
	 * ignored. Each list is sorted by Product's natural order. It is then walked from last to
	 * first, so the tile text joins all names with newlines, and the price comes from the element
	 * at index 0. Example: sorted TV list [A, B, C] gives the name "C\nB\nA" and the price of A,
	 * and sets tvEnabled.
	 */
	public void loadPackagesForLocation(int i){
		Log.d(TAG,"loadPackagesForLocation Method");
		if(locations.get(i).getPackages()!=null){
			List<Product> listProducts = locations.get(i).getPackages().getProducts();
			com.quadavel.domain.Package locationPackage = locations.get(i).getPackages();
			int size = listProducts.size();
			
			List<Product> tvList = new ArrayList<Product>();
			List<Product> internetList = new ArrayList<Product>();
			List<Product> phoneList = new ArrayList<Product>();
			Category type;
			Log.d(TAG,"Make Lists For each Type");
			for(int j=0;j<size;j++){
				type = locationPackage.getProducts().get(j).getType();
				
				Log.d(TAG,"\nIteration: "+j+" Type: "+type);
				// The three checks are independent, but a product has a single type, so it lands
				// in at most one list.
				if(type.equals(Category.Televiziune)){
					tvList.add(locationPackage.getProducts().get(j));
				}
				if(type.equals(Category.Internet)){
					internetList.add(locationPackage.getProducts().get(j));
				}
				if(type.equals(Category.Telefonie)){
					phoneList.add(locationPackage.getProducts().get(j));
				}
				
			}
			
			Log.d(TAG,"Verify each List:");
			Log.d(TAG,"Verify TV List: "+tvList.size());
			Log.d(TAG,"Verify Net List: "+internetList.size());
			Log.d(TAG,"Verify Phone List: "+phoneList.size());
			
			
			Collections.sort(tvList);
			Collections.sort(internetList);
			Collections.sort(phoneList);
			
			int tmpListSize = tvList.size();
			int countProducts = 0;
			String tmpDescription = "";
			// Runs from index size-1 down to 0. The first pass writes the name without a leading
			// newline, and later passes prepend one, so an empty list leaves the flag and the
			// product untouched.
			for(int j=tmpListSize;j>0;j--){
				countProducts++;
				
				if(countProducts>1){
					tmpDescription = tmpDescription+'\n';
					tmpDescription = tmpDescription+tvList.get(j-1).getName();
				}else{
					tmpDescription = tmpDescription+tvList.get(j-1).getName();
				}
				
				tvEnabled=true;
					
				firstTvProduct.setType(Category.Televiziune);
				firstTvProduct.setPrice(tvList.get(j-1).getPrice());
				firstTvProduct.setName(tmpDescription);
				
				Log.d(TAG,"\nDescription for TV : "+tmpDescription);
			}
			
			// Same reverse walk for Internet; tmpDescription and countProducts are reset so the TV
			// names do not carry over.
			tmpListSize = internetList.size();
			countProducts = 0;
			tmpDescription = "";
			for(int j=tmpListSize;j>0;j--){
				countProducts++;
				
				if(countProducts>1){
					tmpDescription = tmpDescription+'\n';
					tmpDescription = tmpDescription+internetList.get(j-1).getName();
				}else{
					tmpDescription = tmpDescription+internetList.get(j-1).getName();
				}
			
				internetEnabled=true;
				
				firstInternetProduct.setType(Category.Internet);
				firstInternetProduct.setPrice(internetList.get(j-1).getPrice());
				firstInternetProduct.setName(tmpDescription);
				
				Log.d(TAG,"Description for Internet: "+tmpDescription);
			}
			
			// Same reverse walk for phone, with its own reset.
			tmpListSize = phoneList.size();
			countProducts = 0;
			tmpDescription = "";
			for(int j=tmpListSize;j>0;j--){
				countProducts++;
				
				if(countProducts>1){
					tmpDescription = tmpDescription+'\n';
					tmpDescription = tmpDescription+phoneList.get(j-1).getName();
				}else{
					tmpDescription = tmpDescription+phoneList.get(j-1).getName();
				}
			
				phoneEnabled=true;
				
				firstPhoneProduct.setType(Category.Telefonie);
				firstPhoneProduct.setPrice(phoneList.get(j-1).getPrice());
				firstPhoneProduct.setName(tmpDescription);
				
				Log.d(TAG,"Description for Telefonie: "+tmpDescription);
			}
		}else{
			Log.d(TAG,"Packages are null");
		}
	}
	
	/**
	 * Must run after loadPackagesForLocation because it reads the enabled flags that method sets.
	 * For each category, if the packages did not enable it and extras exist, the last sorted extra
	 * becomes the tile's product and the others count as extra options. Otherwise every extra of
	 * that category counts.
	 */
	public void loadOffersForLocation(int i){
		if(locations.get(i).getExtra()!=null && !locations.get(i).getExtra().isEmpty()){
			List<Product> listProducts = locations.get(i).getExtra();
			int size = listProducts.size();
			
			List<Product> tvList = new ArrayList<Product>();
			List<Product> internetList = new ArrayList<Product>();
			List<Product> phoneList = new ArrayList<Product>();
			Category type;
			Log.d(TAG,"Make Lists For each Type");
			for(int j=0;j<size;j++){
				type = listProducts.get(j).getType();
				
				Log.d(TAG,"\nIteration: "+j+" Type: "+type);
				if(type.equals(Category.Televiziune)){
					tvList.add(listProducts.get(j));
				}
				if(type.equals(Category.Internet)){
					internetList.add(listProducts.get(j));
				}
				if(type.equals(Category.Telefonie)){
					phoneList.add(listProducts.get(j));
				}
				
			}
			
			Log.d(TAG,"Verify each List:");
			Log.d(TAG,"Verify TV List: "+tvList.size());
			Log.d(TAG,"Verify Net List: "+internetList.size());
			Log.d(TAG,"Verify Phone List: "+phoneList.size());
			
			Collections.sort(tvList);
			Collections.sort(internetList);
			Collections.sort(phoneList);
			
			// Example: no TV package and three sorted TV extras gives the tile the third extra and
			// a count of 2. With a TV package, the count is 3. With no TV extras, the count is 0.
			if(!tvEnabled && !tvList.isEmpty()){	//Tv not enabled from Packages - set tv enabled
				Log.d(TAG,"Tv was not Enabled by Product and Extra List is not empty");
				tvEnabled = true;
				firstTvProduct.setType(Category.Televiziune);
				firstTvProduct.setPrice(tvList.get(tvList.size()-1).getPrice());
				firstTvProduct.setName(tvList.get(tvList.size()-1).getName());
				tvExtraOptionCount = tvList.size()-1;
			}else{
				Log.d(TAG,"Tv is  Enabled by Product");
				tvExtraOptionCount = tvList.size();
			}
			
			
			if(!internetEnabled && !internetList.isEmpty()){	//Internet not enabled from Packages - set internet enabled
				Log.d(TAG,"Internet was not Enabled by Product and Extra List is not empty");
				internetEnabled = true;
				firstInternetProduct.setType(Category.Internet);
				firstInternetProduct.setPrice(internetList.get(internetList.size()-1).getPrice());
				firstInternetProduct.setName(internetList.get(internetList.size()-1).getName());
				internetExtraOptionCount = internetList.size()-1;
			}else{
				Log.d(TAG,"Internet is  Enabled by Product");
				internetExtraOptionCount = internetList.size();
			}
			
			
			if(!phoneEnabled && !phoneList.isEmpty()){	//Phone not enabled from Packages - set phone enabled
				Log.d(TAG,"Phone was not Enabled by Product and Extra List is not empty");
				phoneEnabled = true;
				firstPhoneProduct.setType(Category.Telefonie);
				firstPhoneProduct.setPrice(phoneList.get(phoneList.size()-1).getPrice());
				firstPhoneProduct.setName(phoneList.get(phoneList.size()-1).getName());
				phoneExtraOptionCount = phoneList.size()-1;
			}else{
				Log.d(TAG,"Phone is  Enabled by Product");
				phoneExtraOptionCount = phoneList.size();
			}
			
			Log.d(TAG, "internetExtraOptionCount: "+internetExtraOptionCount+"  tvExtraOptionCount: "+tvExtraOptionCount+"  phoneExtraOptionCount: "+phoneExtraOptionCount);
			
			// The adapter gets the full extras list, including the extras promoted to tiles and
			// any of other categories. The height below is computed from the same list, so the row
			// count and the height agree.
			ProductsListAdapter adapter = new ProductsListAdapter(activity, listProducts);
			extraListView.setAdapter(adapter);
			
			setHeightForList(listProducts);
		}else{
			Log.d(TAG,"Extra List is Empty and Null");
		}
	}
	
	
}

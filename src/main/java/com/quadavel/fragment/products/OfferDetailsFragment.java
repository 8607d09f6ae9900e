/*
 * Shows one offer, chosen from either a VAS list or a plain offer list, with a list of the plain
 * offers below it, and starts the activation service call when the user takes the offer. The
 * selection lives in static fields that createFragment writes, so createFragment must run before
 * the view is built; onCreateView wires the views and then calls displayDetails, which reads those
 * fields. Taking an offer goes through activateOffer: VAS offers only open a dialog, while plain
 * offers go straight to callActivateOfferMethod, which picks the VAS or pack service call. Each
 * service callback passes the outcome to the dashboard's status screen and closes the group
 * service call opened before the request.
 */
package com.quadavel.fragment.products;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavel.activity.DashBoard;
import com.quadavel.domain.Offers;
import com.quadavel.domain.VASOffers;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.ActivateOfferResponse;
import com.quadavel.services.object.MyScrollView;
import com.quadavel.services.object.ScrollViewListenerInterface;
import com.squareup.picasso.Picasso;
import com.upc.quadavel.ro.R;

import java.util.List;

public class OfferDetailsFragment extends MainContentAbstractFragment implements ScrollViewListenerInterface{
	
	/**
	 * Set to the fragment whose view was created most recently; OfferListAdapter rows in details
	 * mode call activateOffer through it.
	 */
	public static OfferDetailsFragment instance;
	public static final String TAG = "Offers Details Fragment";
	/**
	 * Index into whichever list isThisVasOffer selects; displayDetails and callActivateOfferMethod
	 * both read it, so it must be in range for that list or get() throws
	 * IndexOutOfBoundsException.
	 */
	public static int offerDetaillistPosition;
	/**
	 * Boxed flag that is unboxed in displayDetails and callActivateOfferMethod, so it must be set
	 * through createFragment or activateOffer before either runs, or unboxing throws
	 * NullPointerException.
	 */
	public static Boolean isThisVasOffer;
	public static List<VASOffers> offerDetailvasOffers;
	/**
	 * Static like the other selection fields, so every instance sees the list stored by the latest
	 * createFragment call; it also feeds the other-offers list in both modes.
	 */
	public static List<Offers> offerDetailoffers;
	
	WebView offerDetailsDescription;
	ListView otherOffersList;
	RelativeLayout headerContainer;
	RelativeLayout offersHeaderDashContainer, otherOffersContainer;
	/**
	 * Captured in onCreate, which runs before onCreateView, so the click listeners and the Picasso
	 * loads in displayDetails can use it.
	 */
	FragmentActivity activity;	
	RelativeLayout buttonTakeOfferContainer, backButtonContainer;
	TextView offerDetailsPriceText, shortOfferDetailsDescription, longOfferDetailsDescription, otherOffersText;
	MyScrollView scrollView;
	DashBoard dashBoard;
	ImageView imageOfferDetails;
	String offerHTMLDescription;
	DialogFragment activateDialogFragment;
	
	/**
	 * This method received the host activity as the parameter
	 * 
	 * @param dashBoard
	 */
	@Override
	public void setHostActivity(DashBoard dashBoard) {
		this.dashBoard = dashBoard;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		Log.d(TAG, "onCreateView");
		
		instance = this;
		
		Log.d(TAG, "Get Activity - " + getActivity().getApplicationContext());
		
		// Inflate the layout for this fragment
		final View view = inflater.inflate(R.layout.fragment_offer_details, container, false);
		// The scroll view is looked up in the host activity, not in the inflated layout, so it is
		// shared across screens; registering this fragment routes its scroll events to
		// onScrollChanged.
		scrollView = (MyScrollView) getActivity().findViewById(R.id.scrollView1);
		scrollView.setScrollViewListener(this); 
		// FOCUS_UP resets the shared scroll view to the top for each new offer.
		scrollView.fullScroll(View.FOCUS_UP);
		
		//set navigation
	    getChildFragmentManager().beginTransaction().replace(R.id.offers_details_navigation_container, new NavigationFragment()).commit();
		
	    headerContainer = (RelativeLayout) view.findViewById(R.id.offer_details_navigation_container);
		backButtonContainer = (RelativeLayout) view.findViewById(R.id.offers_back_button_container);
		offerDetailsPriceText = (TextView) view.findViewById(R.id.offer_details_price_text);
		buttonTakeOfferContainer = (RelativeLayout) view.findViewById(R.id.button_take_offer_container);
	    // Back delegates to the activity's own back handling rather than managing the fragment
	    // stack here.
	    backButtonContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Log.d(TAG, "Button Take Offers Container");					
					activity.onBackPressed();
			}
		});
	    
	    // Reads the static selection at click time, so if a later createFragment changes the
	    // statics, this button activates the new selection.
	    buttonTakeOfferContainer.setOnClickListener(new View.OnClickListener(){
	    	@Override
	    	public void onClick(View v) {
	    		Log.d(TAG, "Button Take Offers Container");					
	    		Log.d(TAG, "Is This Vas Offer: " + isThisVasOffer + "Position : " + offerDetaillistPosition);
	    		
				activateOffer(isThisVasOffer, offerDetaillistPosition);								
	    	}
	    });
	    
	    shortOfferDetailsDescription = (TextView) view.findViewById(R.id.short_offer_details_description);
	    longOfferDetailsDescription = (TextView) view.findViewById(R.id.long_offer_details_description);
	    imageOfferDetails = (ImageView) view.findViewById(R.id.image_offer_details);
	    offerDetailsDescription = (WebView) view.findViewById(R.id.offer_details_description);
	    otherOffersContainer = (RelativeLayout) view.findViewById(R.id.other_offers_container);
	    otherOffersText = (TextView) view.findViewById(R.id.other_offers_text);
	    otherOffersList = (ListView) view.findViewById(R.id.other_offers_list);
	    // Removes the row dividers from the other-offers list.
	    otherOffersList.setDivider(null);
	    
	    // Keeps the WebView from taking focus.
	    offerDetailsDescription.setFocusable(false);
	    offerDetailsDescription.getSettings().setLoadsImagesAutomatically(true);
	    offerDetailsDescription.getSettings().setJavaScriptEnabled(true);
	    offerDetailsDescription.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

	    // Must stay after all the findViewById calls above, because displayDetails writes into
	    // those fields.
	    displayDetails();	   
				
		return view;
	}
	
	/* Keeps the header at its origin while the content scrolls */
    @Override
	public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
    	headerContainer.scrollTo(0, 0 );
    }
    
	/**
	 * Sets only the host and leaves the statics alone, so the fragment shows whatever selection
	 * was stored last.
	 */
	public static OfferDetailsFragment create(DashBoard dashBoard) {
		OfferDetailsFragment fragment = new OfferDetailsFragment();
	    fragment.setHostActivity(dashBoard);
	    return fragment;
	}
	
	/**
	 * Example: isVasOffer true and position 2 makes displayDetails show vasOffers.get(2), while
	 * the other-offers section is still built from offers.
	 */
	public static OfferDetailsFragment createFragment(DashBoard dashBoard,
			Boolean isVasOffer, int position,  List<Offers> offers, List<VASOffers> vasOffers) {
		OfferDetailsFragment fragment = new OfferDetailsFragment();
	    fragment.setHostActivity(dashBoard);
	    isThisVasOffer = isVasOffer;
	    offerDetaillistPosition = position;
	    offerDetailoffers = offers;
	    offerDetailvasOffers = vasOffers;
	    return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    Log.d(TAG, "onCreate");
	    
	    activity = getActivity();
	    // One dialog is made per fragment and reused by every VAS activateOffer call.
	    activateDialogFragment = new ActivateOfferDetailsDialogFragment();
	}
	
	/**
	 * Fills the price, short and long text, HTML template and image from one offer; VAS offers
	 * supply getPriceString and plain offers getExtraPriceString. The HTML goes into the WebView
	 * and the image URL to Picasso.
	 */
	public void displayDetails(){
	
		if(isThisVasOffer){
			Log.d(TAG, "Display VAS Offers");
			VASOffers voffer = offerDetailvasOffers.get(offerDetaillistPosition);
			offerDetailsPriceText.setText(voffer.getPriceString());
			shortOfferDetailsDescription.setText(voffer.getShortDescription());
			longOfferDetailsDescription.setText(voffer.getLongDescription());
			
			offerHTMLDescription = voffer.getTemplateDetails();
			offerDetailsDescription.loadData(offerHTMLDescription, "text/html",null);
			
			String imageLink = voffer.getImageUrl();	        
	        Log.d(TAG, "Image Link: " + imageLink);
	        Picasso.with(activity.getBaseContext()).load(imageLink).into(imageOfferDetails);
		}else{			
			Log.d(TAG, "Display simpe Offers");
			Offers soffer;
			Log.d(TAG, "  Position: " + offerDetaillistPosition);
			Log.d(TAG, "offerDetailoffers size: " + offerDetailoffers.size());
			soffer = offerDetailoffers.get(offerDetaillistPosition);
			offerDetailsPriceText.setText(soffer.getExtraPriceString());
			shortOfferDetailsDescription.setText(soffer.getShortDescription());
			longOfferDetailsDescription.setText(soffer.getLongDescription());
			
			offerHTMLDescription = soffer.getTemplateDetails();
			offerDetailsDescription.loadData(offerHTMLDescription, "text/html",null);
	        
			String imageLink = soffer.getImageUrl();	        
	        Log.d(TAG, "Image Link: " + imageLink);
	        Picasso.with(activity.getBaseContext()).load(imageLink).into(imageOfferDetails);
	        
	        Log.d(TAG, "offerDetailoffers size:" + offerDetailoffers.size());
		}		
		
		// The other-offers section shows only when the plain list is non-null and non-empty;
		// otherwise the container keeps the visibility set by the layout. The adapter is built in
		// details mode, so its row clicks come back to this fragment.
		if(offerDetailoffers != null && !offerDetailoffers.isEmpty()){
	        otherOffersContainer.setVisibility(View.VISIBLE);
	        OfferListAdapter offerListAdapter = new OfferListAdapter(activity, offerDetailoffers, true);		        
	        otherOffersList.setAdapter(offerListAdapter);        
	        
	        setHeightForOfferList(offerDetailoffers);
		}
	
	}
	
	/**
	 * Gives both the container and the list a fixed height of 350 dp per offer plus 20 dp.
	 * Example: density 2.0 gives 700 px per row and 40 px extra, so 3 offers give 3 * 700 + 40 =
	 * 2140 px.
	 */
	public void setHeightForOfferList(List<Offers> offers){
		 float density = getResources().getDisplayMetrics().density;
		 // Adding 0.5f before the int cast rounds dp to the nearest pixel instead of truncating:
		 // 350 * 1.5 + 0.5 = 525.5 gives 525.
		 int itemListPixels = (int)(350 * density + 0.5f);
		 int theDiferenceTillArrowColsTop = (int)(20 * density + 0.5f);
		 RelativeLayout.LayoutParams listContainerParams = (RelativeLayout.LayoutParams) otherOffersContainer.getLayoutParams();
		 RelativeLayout.LayoutParams listItemParams = (RelativeLayout.LayoutParams) otherOffersList.getLayoutParams();
		 listContainerParams.height = itemListPixels * offers.size()
				 					+ theDiferenceTillArrowColsTop;
		 listItemParams.height = theDiferenceTillArrowColsTop + itemListPixels * offers.size();
		 
		 Log.d(TAG, "List Container Height: " + listContainerParams.height);
		 
		 otherOffersContainer.setLayoutParams(listContainerParams);
		 otherOffersList.setLayoutParams(listItemParams);
		 
		 // Logs the height from the last layout pass, because the new layout params take effect
		 // only at the next layout.
		 Log.d(TAG, "List Height: " + otherOffersList.getHeight());
		 
	     scrollView.refreshDrawableState();
	}	
	
	 /**
     * Stores the chosen offer, then asks for confirmation for VAS offers or activates other offers directly.
     */
    public void activateOffer(boolean isThisVasOffer, int position) {
          
          Log.d(TAG, "Activate Offer Method with position: " + position + " IsVasOffer: " + isThisVasOffer);
          // The parameter shadows the static field, so this writes the shared selection;
          // callActivateOfferMethod reads these values, not the arguments.
          this.isThisVasOffer = isThisVasOffer;
          offerDetaillistPosition = position;

          if(this.isThisVasOffer){
      		// The VAS path only shows the dialog and starts no service call from here.
      		activateDialogFragment.show(getFragmentManager(), "OfferDetails");
          }else{
        	  callActivateOfferMethod();  
          }
          
    }
    
    /**
     * Reads the static selection and calls the matching service: VAS offers by vas code and
     * product id, plain offers by pack id and product id.
     */
    public void callActivateOfferMethod(){   
    	if(this.isThisVasOffer){    		
    		Log.d(TAG, "Activate Vas Offer with position: " + offerDetaillistPosition);
    		VASOffers voffer = offerDetailvasOffers.get(offerDetaillistPosition);
    		
    		DetailsActivateCustomerVasOffer(voffer.getVasCode(), voffer.getProductId());    		
    	}else{    		
    		Log.d(TAG, "Activate Simple Offer  with position: " + offerDetaillistPosition);		
    		Offers soffer = offerDetailoffers.get(offerDetaillistPosition);    		
    		
    		DetailsActivateCustomerOffer(soffer.getPackId(), soffer.getProductId());
    	}     
    }
    
    /**
     * groupServiceCalled(true) before the request is matched by groupServiceFinished(true) in both
     * callbacks, so each request closes the group it opened whether it succeeds or fails.
     */
    public void DetailsActivateCustomerVasOffer(String vasCode, String productID) {
           groupServiceCalled(true);

           // Start the Activate VAS Offers Service call
           ServiceClient.doActivateCustomerVASOffer(vasCode, productID, new AuthenticatedResponseHandler<ActivateOfferResponse> (ActivateOfferResponse.class, this) {
                 @Override
                 protected void onSuccess(ActivateOfferResponse res) {
                        Log.d(TAG, "Succes for VAS Offers");
                        Log.d(TAG, "Response: Status" + res.getStatus());
                        // Passes the success flag and the static isThisVasOffer as it stands when
                        // the response arrives, not as it was when the request was sent.
                        DashBoard.instance.navigateToOfferActivationStatusFragmentView(true, isThisVasOffer);                        
                        
                        OfferDetailsFragment.this.groupServiceFinished(true);
                 }

                 @Override
                 protected void onFailure(String message) {
                        Log.d(TAG, "Fail");
                        DashBoard.instance.navigateToOfferActivationStatusFragmentView(false, isThisVasOffer);       
                        OfferDetailsFragment.this.groupServiceFinished(true);
                 }
           });

    }
    
    /**
     * Same flow as the VAS call, but against the plain-offer activation service with pack id and
     * product id.
     */
    public void DetailsActivateCustomerOffer(String packID, String productID) {
        groupServiceCalled(true);

        // Start the Activate Simple Offers Service call
        ServiceClient.doActivateCustomerOffer(packID, productID, new AuthenticatedResponseHandler<ActivateOfferResponse> (ActivateOfferResponse.class, this) {
              @Override
              protected void onSuccess(ActivateOfferResponse res) {
                     Log.d(TAG, "Succes for VAS Offers");
                     Log.d(TAG, "Response: Status" + res.getStatus());
                     DashBoard.instance.navigateToOfferActivationStatusFragmentView(true, isThisVasOffer);
                     OfferDetailsFragment.this.groupServiceFinished(true);
              }

              @Override
              protected void onFailure(String message) {
                     Log.d(TAG, "Fail");
                     DashBoard.instance.navigateToOfferActivationStatusFragmentView(false, isThisVasOffer);
                     OfferDetailsFragment.this.groupServiceFinished(true);
              }
        });

    }
    
    private class MyBrowser extends WebViewClient 
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) 
        {
                view.loadUrl(url);
                return true;
        }
    }

}

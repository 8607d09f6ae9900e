/*
 * Shows up to two offer boxes on the dashboard, for Wi-Free and for e-bill, depending on two
 * chained service calls. onCreateView inflates the layout, wires each box's activate button to a
 * dashboard screen and starts the chain. checkWiFreeStatus runs first and always hands over to
 * checkEbillIsActive, on success and on failure. That call in turn always ends in
 * configureBoxView, which reads the two enabled flags set along the way. For example, a Wi-Free
 * state other than Activated plus no e-bill subscription shows both boxes: Wi-Free with the first
 * background and e-bill with the second.
 */
package com.quadavel.fragment.dashboard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quadavel.activity.DashBoard;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.GetCustomerEbillSubscriptionResponse;
import com.quadavel.services.object.GetWiFreeStatusResponse;
import com.upc.quadavel.ro.R;

public class ConfigurableBannerFragment extends MainContentAbstractFragment {
	
	//Tag
	String TAG = "Configurable Banner Fragment: ";
	FragmentActivity activity;
	
	//Boxes
	RelativeLayout wiFreeBox,eBillBox,upcPhoneBox;
	RelativeLayout eBillActivateButtonContainer;
	RelativeLayout wifiActivateButtonContainer;
	/**
	 * These flags are written by the service callbacks and read by configureBoxView, so they hold
	 * their final values only once both calls have answered.
	 */
	boolean wifiBoxEnabled = false;
	boolean eBillBoxEnabled = false;
	boolean upcPhoneBoxEnabled = true;
	/**
	 * Tells the e-bill branch whether the Wi-Free box already holds the first slot.
	 */
	boolean first = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate");
        activity = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG,"onCreateView");
		View v = inflater.inflate(R.layout.fragment_dashboard_configurable_banner,container, false);
		//Hooks for Boxes
		wiFreeBox = (RelativeLayout)v.findViewById(R.id.wi_free_box);
		eBillBox = (RelativeLayout)v.findViewById(R.id.e_bill_box);
		upcPhoneBox = (RelativeLayout)v.findViewById(R.id.upc_phone_box);
		// No code path in this class ever makes the phone box visible, so it stays hidden.
		upcPhoneBox.setVisibility(View.GONE);
		//Hooks for Activate buttons
		eBillActivateButtonContainer = (RelativeLayout)v.findViewById(R.id.e_bill_activate_button_container);
		wifiActivateButtonContainer = (RelativeLayout)v.findViewById(R.id.wifi_activate_button_container);
		//Listener E-Bill
		eBillActivateButtonContainer.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	// Navigation goes through the static DashBoard.instance, so it depends on that
		    	// field being set when the button is tapped.
		    	DashBoard.instance.navigateToInvoiceSettingsView();
		    }
		});
		//Listener Wi Free
		wifiActivateButtonContainer.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	DashBoard.instance.navigateToWiFreeView();
		    }
		});
		//Check API
        checkWiFreeStatus();
		return v;
	}
	/**
	 * Applies the two flags to the boxes. Wi-Free, when enabled, always gets the first background;
	 * e-bill gets the second background if Wi-Free is shown and the first otherwise.
	 */
	public void configureBoxView() {
		Log.d(TAG, "configureBoxView");
		//First hide all boxes
		wiFreeBox.setVisibility(View.GONE);
		eBillBox.setVisibility(View.GONE);
		upcPhoneBox.setVisibility(View.GONE);
		first = false;
	
		//Set the Ordinal and the background logic
		if (wifiBoxEnabled) {
			Log.d(TAG, "wifiBoxEnabled : " );
        	//Background
        	wiFreeBox.setBackgroundResource(R.color.configurable_first_box_backgroun);
        	//Visible
        	wiFreeBox.setVisibility(View.VISIBLE);
        	//Position1
        	first = true;
        	Log.d(TAG, "wifiBoxEnabled set First: " + first);
        }
		
		if (eBillBoxEnabled) {
			Log.d(TAG, "eBillBoxEnabled : " );

			if (first) {
				Log.d(TAG, "eBillBoxEnabled I'm second : " );
				
				//Background Nr2
				eBillBox.setBackgroundResource(R.color.configurable_second_box_bacground_color);
				first = true;
			} else {
				Log.d(TAG, "eBillBoxEnabled I'm first : " );
				//Background Nr1
				eBillBox.setBackgroundResource(R.color.configurable_first_box_backgroun);
				first = false;
			}
			//Visible
			eBillBox.setVisibility(View.VISIBLE);
			// Clearing the flag means a later call to configureBoxView hides the e-bill box unless
			// a new success sets it again.
			eBillBoxEnabled = false;
		}
	}
	
	 private void checkWiFreeStatus() {
	    	ServiceClient
	        .getWiFreeStatus(new AuthenticatedResponseHandler<GetWiFreeStatusResponse>(
	                GetWiFreeStatusResponse.class, this) {

	            @Override
	            protected void onSuccess(GetWiFreeStatusResponse response) {
	                Log.d(TAG, "Get WiFree Status Succes");
	                // Any state other than Activated counts as an open offer and enables the box.
	                if (!response.getState().equals(GetWiFreeStatusResponse.State.Activated)) {
	                	wifiBoxEnabled=true;
                    } else {
	                	wifiBoxEnabled=false;
                    }
	                 checkEbillIsActive();
	            }

	            @Override
	            protected void onFailure(String errorMessage) {
	                Log.d(TAG, "Get WiFree Status Fail");
	                // A failed status call is treated the same as an activated service, so no
	                // Wi-Free box is shown.
	                wifiBoxEnabled = false;
	                checkEbillIsActive();
	            }

	        });

	    }
	 
	 private void checkEbillIsActive(){
		 ServiceClient.getCustomerEBillSubscription(new AuthenticatedResponseHandler<GetCustomerEbillSubscriptionResponse>(
				 GetCustomerEbillSubscriptionResponse.class,this) {

			@Override
			protected void onSuccess(GetCustomerEbillSubscriptionResponse response) {
				Log.d(TAG, "Check Ebill Is Active Succes");
                // When the customer is already subscribed, the flag is left unchanged, which is
                // false unless an earlier run set it.
                if(!response.isSubscribedToEBill()){
                	eBillBoxEnabled = true;
                }
                configureBoxView();
			}

			@Override
			protected void onFailure(String errorMessage) {
				Log.d(TAG, "Check Ebill Is Active Fail");
				// Even on failure, configureBoxView still runs, so the Wi-Free result is applied
				// either way.
				eBillBoxEnabled = false;
			    configureBoxView();
			}
		 });
	}
}

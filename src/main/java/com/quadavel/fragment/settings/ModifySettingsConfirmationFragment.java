/*
 * Shows the result screen after an account settings change. onCreate reads status and customerId
 * from the fragment arguments. onCreateView then chooses between two states. A status of "0" shows
 * a thank-you title with the B2C confirmation text and saves customerId as the user id in
 * Preferences. Any other status, or no arguments at all, shows the settings title with the failure
 * text and a button that opens the assistance screen. In both states a fresh NavigationFragment is
 * placed in the navigation container.
 */
package com.quadavel.fragment.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavel.activity.DashBoard;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.quadavel.services.Preferences;
import com.upc.quadavel.ro.R;

public class ModifySettingsConfirmationFragment  extends Fragment{

	public static final String TAG = "ModifySettConfirmFrag";
	private LinearLayout contactAssistantButton;
	DashBoard dashBoard;
	FragmentActivity activity;
	String status;
	String customerId;


	/**
	 * Method which creates new object from this class
	 */
	public static ModifySettingsConfirmationFragment create(DashBoard dashBoard){
		ModifySettingsConfirmationFragment fragment = new ModifySettingsConfirmationFragment();
		fragment.setHostActivity(dashBoard);
		return fragment;
	}

	/**
	 * Android needs a public no-arg constructor to re-create the fragment after the process or
	 * configuration changes.
	 */
	public ModifySettingsConfirmationFragment(){
	}
		/**
	 * Sets the host activity
	 */
	public void setHostActivity(DashBoard dashBoard){
		this.dashBoard = dashBoard;
	}

	/************************************************************************************
	 * Listener invoked by VCare Assistant button. Navigates user to assistance fragment
	 ***********************************************************************************/
	private View.OnClickListener redirectToAssistantListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Navigates through the static DashBoard.instance rather than the stored dashBoard
			// field.
			DashBoard.instance.navigateToAssistanceFragmentView();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
		this.activity =  getActivity();
		// Null unless the caller called setArguments before the fragment was added.
		Bundle bundle = getArguments();
		Log.d(TAG, "bundle contains: " + bundle);
		if(bundle!=null){
			// A missing key yields the key name itself as the default value, and the result is
			// only logged.
			String modifyUserBean = bundle.getString("modifyUserBean", "modifyUserBean");
			customerId = bundle.getString("customerId", "customerId");
			Log.d(TAG, "i contains: " + modifyUserBean);
			Log.d(TAG, "customerId contains: " + customerId);
		     // Whenever arguments are present they must contain "status", because the value is
		     // dereferenced with toString(). Any stored type works, for example an Integer 0
		     // becomes "0".
		     status = bundle.get("status").toString();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.activity_update_account_confirmation, container, false);
		TextView title = (TextView)view.findViewById(R.id.ConfirmationPageTitle);
		TextView thxMessage = (TextView)view.findViewById(R.id.ThxMessage);
		contactAssistantButton = (LinearLayout) view.findViewById(R.id.settings_contact_assistant_button);
		// Starts with the failure text, which is replaced only in the status "0" branch.
		String messageText =  getResources().getString(R.string.update_account_failed);
		String b2cMessage = getResources().getString(R.string.update_account_confirmation_b2c);
		if(status != null){
			// Compares strings, so only the exact text "0" counts.
			if(status.equals("0")){// B2C USer, change pagetitle
				messageText = b2cMessage;
				title.setText(R.string.create_account_thank_you);
				// customerId is stored as read. If its key was missing, the literal default
				// "customerId" is what gets stored.
				Preferences.setUserId(customerId);
			}
			else{// show contact assistant button
				title.setText(R.string.account_settings_fragment_title);
				contactAssistantButton.setVisibility(View.VISIBLE);
				contactAssistantButton.setOnClickListener(redirectToAssistantListener);
			}
		}
		else{// show contact assistant button
			// The no-arguments case matches the non-zero status case exactly.
			title.setText(R.string.account_settings_fragment_title);
			contactAssistantButton.setVisibility(View.VISIBLE);
			contactAssistantButton.setOnClickListener(redirectToAssistantListener);
		}
		thxMessage.setText(messageText);
		
		// A child fragment manager ties the navigation fragment's lifecycle to this fragment.
		FragmentManager fragmentManager = getChildFragmentManager();
		// Each onCreateView puts a fresh NavigationFragment into new_address_navigation_container,
		// which this layout must contain.
		fragmentManager.beginTransaction().replace(R.id.new_address_navigation_container, new NavigationFragment()).commit();

		return view;
	}


}

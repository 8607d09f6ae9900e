/*
 * Shows and edits the user's electronic-bill subscription. onCreateView reads the stored
 * activation flag from Preferences and reveals one of two panels: the active panel, which changes
 * the address or deactivates, or the inactive panel, which takes an address and activates. Only
 * the visible panel's buttons get listeners. Button handlers run the Validator on the address
 * field and, when it passes, call ServiceClient.setCustomerEBillSubscription. The response
 * callbacks update Preferences and swap the visible panel for a success, B2B/B2C-specific or
 * failure panel. Every view creation also replaces the shared DashBoard.popupWindow banner and
 * attaches a child NavigationFragment.
 */
package com.quadavel.fragment.billing;

import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadavel.activity.DashBoard;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.fragment.PopupDialogFragmenet;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.quadavel.services.QuadaVelApplication;
import com.quadavel.services.Preferences;
import com.quadavel.services.Validator;
import com.quadavel.services.client.CustomJSONCallBack;
import com.quadavel.services.client.ResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.SetCustomerEbillSubscriptionResponse;
import com.quadavel.tealium.TealiumHelper;
import com.quadavel.utils.Utils;
import com.upc.quadavel.ro.R;

public class InvoiceSettingsFragment extends MainContentAbstractFragment {
	
	FragmentActivity activity;

	DashBoard dashBoard;

    /**
     * Snapshot of Preferences.isEbillActivated() taken in onCreateView. It decides which panel and
     * which listeners are set up, and it is not refreshed after a request changes the stored flag.
     */
    private boolean eBillActivated;

	public static final String TAG = "InvoiceSettingsFragment";

	private LinearLayout contactAssistantButton;


	private EditText activatedEbillChangeEmailInput;
    private EditText inactiveEbillSetEmailInput;
    private TextView inactiveEbillSetEmailErrorMessage;
    private TextView activatedEbillChangeEmailErrorMessage;
    private LinearLayout activateEbillButton;
    private LinearLayout inactivateEbillButton;
    private LinearLayout b2bSuccessfulyActivatedEbill;
    private LinearLayout b2bSuccessfulyInactivatedEbill;
    private LinearLayout b2cSuccessfulyActivatedEbill;
    private LinearLayout b2cSuccessfulyInactivatedEbill;
    private LinearLayout changeEmailButton;
    private LinearLayout ebillActivatedLayout;
    private LinearLayout ebillFailedRequest;
    private LinearLayout ebillInactiveLayout;
    private LinearLayout ebillSuccessfullyActivated;
    private LinearLayout ebillSuccessfullyInactivated;
    private LinearLayout activatedEbillErrorLayout;
    private LinearLayout inactiveEbillErrorLayout;
    private LinearLayout email_bill_settings_layout;
    private LinearLayout change_mail_invoice_layout;
    private LinearLayout errorLayout;
    private LinearLayout updateEmailAdressSuccessfullLayout;
    private TextView  updateEmailAdressSuccessfullMessage;
    private View activatedEbillEmailLine;
    private View inactiveEbillEmailLine;
    private CheckBox activateEBillCheckbox;
    private Validator validator;

	/**
	 * Factory that hands the host DashBoard to the fragment through setHostActivity. A fragment
	 * built with the no-arg constructor alone keeps dashBoard null.
	 */
	public static InvoiceSettingsFragment create(DashBoard activity) {
		InvoiceSettingsFragment fragment = new InvoiceSettingsFragment();
		fragment.setHostActivity(activity);
		return fragment;
	}

	@Override
	public void setHostActivity(DashBoard dashBoard) {
		this.dashBoard = dashBoard;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		// The layout is inflated with attachToRoot false because the fragment machinery adds the
		// returned view to the container itself.
		final View view = inflater.inflate(
				R.layout.fragment_invoice_settings, container, false);
		View popupBanner = inflater.inflate(R.layout.new_bill_banner, null);

		// Dismisses the banner left by the previous screen before the shared static reference is
		// replaced. DashBoard.popupWindow must already be non-null here, or this call throws a
		// NullPointerException.
		DashBoard.popupWindow.dismiss();
		// The focusable argument is false, so the banner does not take input focus away from the
		// email fields below it.
		DashBoard.popupWindow = new PopupWindow( popupBanner,	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);

		final ImageView closePopupButton  = (ImageView) popupBanner.findViewById(R.id.banner_close_btn);
		final CardView cardView = (CardView) popupBanner.findViewById(R.id.banner_details_cv);

		// Showing the popup is posted to the main layout so it runs after the view has been
		// attached to a window. During onCreateView the anchor has no window token yet.
		view.findViewById(R.id.fragment_invoice_settings_main_layout).post(new Runnable() {
			public void run() {
				DashBoard.popupWindow.showAtLocation((View) view.findViewById(R.id.fragment_invoice_settings_main_layout), Gravity.TOP, 0, 0);
			}
		});

		closePopupButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DashBoard.popupWindow.dismiss();
			}
		});

		// Tapping the banner card hands a fixed campaign page to whatever app handles ACTION_VIEW
		// for that URI.
		cardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/personal/campaigns/app/index.htm"));
				startActivity(i);
			}
		});

		// Records a page view for analytics, using a string resource as the page name and no extra
		// data.
		TealiumHelper.trackView(getActivity().getResources().getString(R.string.page_name_my_invoice_settings), null);

		// A single Validator bound to this view's context is shared by the focus listener, both
		// click handlers that validate, and the text watcher.
		validator = new Validator(view.getContext());

		ebillInactiveLayout = (LinearLayout) view.findViewById(R.id.ebill_inactive_layout);
		ebillActivatedLayout = (LinearLayout) view.findViewById(R.id.ebill_activate_layout);
		ebillSuccessfullyActivated = (LinearLayout) view.findViewById(R.id.ebill_successfully_activated);
		ebillSuccessfullyInactivated = (LinearLayout) view.findViewById(R.id.ebill_successfully_inactivated);
        ebillFailedRequest = (LinearLayout) view.findViewById(R.id.ebill_failed_request);
        activateEbillButton = (LinearLayout) view.findViewById(R.id.activate_ebill_button);
        inactivateEbillButton = (LinearLayout) view.findViewById(R.id.inactivate_ebill_button);
        changeEmailButton = (LinearLayout) view.findViewById(R.id.change_email_button);
        contactAssistantButton = (LinearLayout) view.findViewById(R.id.contact_assistant_button);
        b2bSuccessfulyActivatedEbill = (LinearLayout) view.findViewById(R.id.b2b_successfuly_activated_ebill);
        b2bSuccessfulyInactivatedEbill = (LinearLayout) view.findViewById(R.id.b2b_successfully_inactivated_ebill);
        b2cSuccessfulyActivatedEbill = (LinearLayout) view.findViewById(R.id.b2c_successfuly_activated_ebill);
        b2cSuccessfulyInactivatedEbill = (LinearLayout) view.findViewById(R.id.b2c_successfully_inactivated_ebill);
        activatedEbillErrorLayout = (LinearLayout) view.findViewById(R.id.invoice_setings_activated_ebill_error_layout);
        updateEmailAdressSuccessfullLayout = (LinearLayout) view.findViewById(R.id.update_email_adress_successfull_layout);
        inactiveEbillErrorLayout = (LinearLayout) view.findViewById(R.id.invoice_setings_inactive_ebill_error_layout);
        activatedEbillChangeEmailErrorMessage = (TextView) view.findViewById(R.id.activated_ebill_change_email_error_message);
        inactiveEbillSetEmailErrorMessage = (TextView) view.findViewById(R.id.inactive_ebill_change_email_error_message);
        updateEmailAdressSuccessfullMessage = (TextView) view.findViewById(R.id.update_email_adress_successfull_message);
        change_mail_invoice_layout = (LinearLayout) view.findViewById(R.id.change_mail_invoice_layout);
        activatedEbillEmailLine = view.findViewById(R.id.activated_ebill_email_field_line);
        inactiveEbillEmailLine = view.findViewById(R.id.inactive_ebill_email_field_line);
        email_bill_settings_layout = (LinearLayout) view.findViewById(R.id.email_bill_settings_layout);
        errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);
        activatedEbillChangeEmailInput = (EditText) view.findViewById(R.id.activated_ebill_change_email_input);
        inactiveEbillSetEmailInput = (EditText) view.findViewById(R.id.inactive_ebill_email_input);
        activateEBillCheckbox = (CheckBox) view.findViewById(R.id.activate_ebill_checkbox);

        // Only the active-panel input gets focus handling. The inactive-panel input relies on the
        // text watcher and the activate button for validation.
        activatedEbillChangeEmailInput.setOnFocusChangeListener(focusListenerEBillMailb2c);
        contactAssistantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashBoard.instance.navigateToAssistanceFragmentView();
            }
        });

        //daca true afisam restul informatiilor dependente de stare curenta
         eBillActivated = Preferences.isEbillActivated();
        Log.d(TAG, "eBillActivated: " + eBillActivated);

        // Only one panel becomes visible and only its buttons are wired. With eBillActivated
        // false, for example, inactivateEbillButton and changeEmailButton get no click listener in
        // this method.
        if(eBillActivated){

            // Prefills the stored e-bill address. It falls back to the user id when no address has
            // been saved, and in this fragment an address is saved only after a successful
            // request.
            if(Preferences.getEmailForEbill() != null){
                activatedEbillChangeEmailInput.setText(Preferences.getEmailForEbill());
            }else{
                activatedEbillChangeEmailInput.setText(Preferences.getUserId());
            }

            ebillActivatedLayout.setVisibility(View.VISIBLE);
            inactivateEbillButton.setOnClickListener(inactivateEbillListener);
            changeEmailButton.setOnClickListener(changeEmailListener);
            activatedEbillChangeEmailInput.addTextChangedListener(changeEmailWatcher);

        }else{

            ebillInactiveLayout.setVisibility(View.VISIBLE);
            // The checkbox is forced checked and then disabled, so the user cannot clear it and
            // the isChecked guard in activateEbillListener normally passes.
            activateEBillCheckbox.setChecked(true);
            activateEBillCheckbox.setEnabled(false);
            activateEbillButton.setOnClickListener(activateEbillListener);

            inactiveEbillSetEmailInput.setText(Preferences.getUserId());
            // The same watcher instance serves both inputs. afterTextChanged tells them apart by
            // comparing hash codes.
            inactiveEbillSetEmailInput.addTextChangedListener(changeEmailWatcher);

        }

        // Runs after all views are bound so the navigation container exists in the inflated
        // layout.
        initNavigationFragment();
		return view;
	}


	/**
	 * Gaining focus clears any error and shows the touched background. Losing focus also clears
	 * the error, then re-runs the validator only when the field is empty, which lets the validator
	 * show its error. A non-empty field keeps the touched background rather than returning to the
	 * default one.
	 */
	View.OnFocusChangeListener focusListenerEBillMailb2c = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				activatedEbillChangeEmailErrorMessage.setText(null);
				activatedEbillChangeEmailErrorMessage.setVisibility(View.GONE);
				change_mail_invoice_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
			} else {

				activatedEbillChangeEmailErrorMessage.setText(null);
				activatedEbillChangeEmailErrorMessage.setVisibility(View.GONE);

				if (activatedEbillChangeEmailInput.getText().toString() == null || "".equals(activatedEbillChangeEmailInput.getText().toString())) {
					validator.loginValidation(activatedEbillErrorLayout, activatedEbillChangeEmailErrorMessage, activatedEbillChangeEmailInput, change_mail_invoice_layout);
				}else{
					change_mail_invoice_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
				}
			}
		}
	};



	/**
	 * Hides a previous success message first, so an old confirmation is not left showing when
	 * validation fails or a new request runs. A valid address is sent through changeEmail. If
	 * validation fails, the validator's own error display stays as it set it.
	 */
	private View.OnClickListener changeEmailListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Log.d(TAG, "Change email button");
            updateEmailAdressSuccessfullLayout.setVisibility(View.GONE);
            if (validator.loginValidation(activatedEbillErrorLayout, activatedEbillChangeEmailErrorMessage, activatedEbillChangeEmailInput, change_mail_invoice_layout)) {
                Log.d(TAG, "Emailul este valid facem apel la web-serviciu pentru modificarea emailului");
                changeEmail(activatedEbillChangeEmailInput.getText().toString());

            }

        }
    };


    /**
     * Activation proceeds only when the validator accepts the inactive-panel address and the
     * checkbox is checked. Otherwise nothing is sent and only the validator's error output
     * changes.
     */
    private View.OnClickListener activateEbillListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if (validator.loginValidation(inactiveEbillErrorLayout, inactiveEbillSetEmailErrorMessage, inactiveEbillSetEmailInput, email_bill_settings_layout)) {

               if(activateEBillCheckbox.isChecked()){

                   activateEbill(inactiveEbillSetEmailInput.getText().toString());

               }

            }

        }

    };


    /**
     * Deactivation runs no validation and needs no address from the user.
     */
    private View.OnClickListener inactivateEbillListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            inactivateEbill();

        }

    };



    /**
     * Re-validates only while an error message is currently shown, so typing into a field with no
     * error never triggers validation. Once the input becomes valid, the watcher restores the
     * default background and hides that panel's error layout. For example, with "Invalid email"
     * shown, the user completes the address, loginValidation returns true, and the error layout
     * goes away.
     */
    private final TextWatcher changeEmailWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

            // Identifies which EditText changed by comparing the hash code of each field's current
            // Editable with the hash code of the one passed in.
            if (activatedEbillChangeEmailInput.getText().hashCode() == s.hashCode()) {

                if (activatedEbillChangeEmailErrorMessage.getText().toString() != null && !"".equals(activatedEbillChangeEmailErrorMessage.getText().toString())) {
                    if(validator.loginValidation(activatedEbillErrorLayout, activatedEbillChangeEmailErrorMessage, activatedEbillChangeEmailInput, change_mail_invoice_layout)){
                        change_mail_invoice_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                        activatedEbillErrorLayout.setVisibility(View.GONE);

                    }
                }

            } else if (inactiveEbillSetEmailInput.getText().hashCode() == s.hashCode()) {

                if (inactiveEbillSetEmailErrorMessage.getText().toString() != null && !"".equals(inactiveEbillSetEmailErrorMessage.getText().toString())) {
                    if(validator.loginValidation(inactiveEbillErrorLayout, inactiveEbillSetEmailErrorMessage, inactiveEbillSetEmailInput, email_bill_settings_layout)){
                        email_bill_settings_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                        inactiveEbillErrorLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Intentionally empty. All checking happens after the edit is applied.
        @Override
        public void beforeTextChanged(CharSequence s, int start,int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,int before, int count) {
        }

    };

    /**
     * Reuses the subscription call with activate set to true and the new address. There is no
     * separate change-address request. On a true result it shows the confirmation and stores the
     * address. A false result replaces the active panel with the failure panel. groupServiceCalled
     * here is paired with groupServiceFinished in both callbacks.
     */
    private void changeEmail(final String email){
        this.groupServiceCalled(true);
        ServiceClient.setCustomerEBillSubscription(true, email, new ResponseHandler<SetCustomerEbillSubscriptionResponse>(SetCustomerEbillSubscriptionResponse.class){

            @Override
            protected void onSuccess(SetCustomerEbillSubscriptionResponse response) {

                if(response.isResult()){

                    displayChangeEmailSuccesMessage();
                    Preferences.setEmailForEbill(email);

                }else{

                    ebillActivatedLayout.setVisibility(View.GONE);
                    ebillFailedRequest.setVisibility(View.VISIBLE);

                }

                groupServiceFinished(true);

            }

            @Override
            protected void onFailure(String errorCode) {

                // groupServiceFinished runs before the panel or popup changes, so the in-progress
                // state ends on every failure path.
                Log.e(TAG, "Fail during Change email");
                groupServiceFinished(true);

                // Network state is checked when the failure arrives rather than read from
                // errorCode. An error while the device is online shows the failure panel, and an
                // error while offline shows the connection popup and leaves the active panel in
                // place.
                if(!Utils.isNetworkAvailable(QuadaVelApplication.getAppContext())){
                    displayNoInternetConnectionPopup();

                }else{

                    ebillActivatedLayout.setVisibility(View.GONE);
                    ebillFailedRequest.setVisibility(View.VISIBLE);

                }

            }

        });

    }


    /**
     * On a true result it stores the activation flag and the address, then replaces the inactive
     * panel with the success panel and its B2B or B2C variant. A false result, or a failure while
     * online, shows the failure panel instead. The fragment's eBillActivated field and listeners
     * stay as they were until the view is created again.
     */
    private void activateEbill(final String email){

        this.groupServiceCalled(true);
        ServiceClient.setCustomerEBillSubscription(true, email, new ResponseHandler<SetCustomerEbillSubscriptionResponse>(SetCustomerEbillSubscriptionResponse.class){

            @Override
            protected void onSuccess(SetCustomerEbillSubscriptionResponse response) {

                if(response.isResult()){
                    Preferences.setEbillActivated();
                    Preferences.setEmailForEbill(email);
                    ebillInactiveLayout.setVisibility(View.GONE);
                    ebillSuccessfullyActivated.setVisibility(View.VISIBLE);

                    // Any contact type other than exactly "B2B" gets the B2C variant; for example
                    // null or "b2b" both fall to the else branch. The null check keeps equals from
                    // being called on null.
                    if(Preferences.getContactType() != null && Preferences.getContactType().equals("B2B")){
                        b2bSuccessfulyActivatedEbill.setVisibility(View.VISIBLE);
                    }else{

                        b2cSuccessfulyActivatedEbill.setVisibility(View.VISIBLE);
                    }

                }else{

                    ebillInactiveLayout.setVisibility(View.GONE);
                    ebillFailedRequest.setVisibility(View.VISIBLE);

                }

                groupServiceFinished(true);

            }

            @Override
            protected void onFailure(String errorCode) {

                Log.e(TAG, "Fail during ebill activation");
                groupServiceFinished(true);

                if(!Utils.isNetworkAvailable(QuadaVelApplication.getAppContext())){
                    displayNoInternetConnectionPopup();

                }else{

                    ebillInactiveLayout.setVisibility(View.GONE);
                    ebillFailedRequest.setVisibility(View.VISIBLE);

                }

            }

        });

    }



    /**
     * Sends activate set to false with an empty address. Only the activation flag is removed from
     * Preferences; the stored e-bill address is not touched here.
     */
    private void inactivateEbill(){

        this.groupServiceCalled(true);
        ServiceClient.setCustomerEBillSubscription(false, "", new ResponseHandler<SetCustomerEbillSubscriptionResponse>(SetCustomerEbillSubscriptionResponse.class){

            @Override
            protected void onSuccess(SetCustomerEbillSubscriptionResponse response) {

                if(response.isResult()){
                    Preferences.removeEbillActivated();
                    ebillActivatedLayout.setVisibility(View.GONE);
                    ebillSuccessfullyInactivated.setVisibility(View.VISIBLE);

                    // The same B2B/B2C split as in activation, where null or any other value
                    // selects the B2C message.
                    if(Preferences.getContactType() != null && Preferences.getContactType().equals("B2B")){
                        b2bSuccessfulyInactivatedEbill.setVisibility(View.VISIBLE);
                    }else{

                        b2cSuccessfulyInactivatedEbill.setVisibility(View.VISIBLE);
                    }

                }else{

                    ebillActivatedLayout.setVisibility(View.GONE);
                    ebillFailedRequest.setVisibility(View.VISIBLE);

                }

                groupServiceFinished(true);

            }


            @Override
            protected void onFailure(String errorCode) {

                Log.e(TAG, "Fail during ebill activation");
                groupServiceFinished(true);

                // Unlike the other two requests, this one picks the popup by matching errorCode
                // against NO_INTERNET_CONNECTION_STATUS. A null code or any other code shows the
                // failure panel.
                if(errorCode != null && errorCode.equals(CustomJSONCallBack.NO_INTERNET_CONNECTION_STATUS)){
                    displayNoInternetConnectionPopup();

                }else{

                    ebillActivatedLayout.setVisibility(View.GONE);
                    ebillFailedRequest.setVisibility(View.VISIBLE);

                }

            }

        });

    }


    /**
     * Makes both the layout and its message visible and sets the localized text.
     * changeEmailListener hides the layout again on the next tap.
     */
    private void displayChangeEmailSuccesMessage(){

        updateEmailAdressSuccessfullLayout.setVisibility(View.VISIBLE);
        updateEmailAdressSuccessfullMessage.setVisibility(View.VISIBLE);
        updateEmailAdressSuccessfullMessage.setText(getResources().getString(R.string.invoice_setings_email_has_been_changed));

    }



    /**
     * Uses the activity's framework FragmentManager from android.app, not the support child
     * manager used for navigation. The popup is initialised with the "connectionProblem" key and
     * no second argument.
     */
    protected void displayNoInternetConnectionPopup() {

        FragmentManager fm = getActivity().getFragmentManager();
        PopupDialogFragmenet newFragment = new PopupDialogFragmenet();
        newFragment.init("connectionProblem", null);
        newFragment.show(fm, "Popup Fragment");

    }

    /**
     * Puts a fresh NavigationFragment, owned by this fragment, into the navigation container each
     * time the view is created.
     */
    private void initNavigationFragment() {
        // replace rather than add, so a re-created view puts one NavigationFragment in the
        // container instead of stacking another on top.
        getChildFragmentManager().beginTransaction().replace(R.id.invoice_settings_naviagtion_fragment, new NavigationFragment()).commit();
    }


}

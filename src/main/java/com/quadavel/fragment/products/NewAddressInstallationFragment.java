/*
 * Shows a form for requesting an installation at a new address, either "for you" or "for someone
 * else", and sends it through ServiceClient.installNewAddress. onCreateView binds the views and
 * shows a top banner popup. It also starts a counties request, whose success fills the county and
 * city spinners from a county-to-cities JSON built by parse, and a customer-details request that
 * pre-fills name, phone and email and stores account data in modifyUserBean. The tab buttons set
 * leadType and rebind the static view fields to the visible tab, so the shared listeners,
 * validators and error checks act on that tab. Sending validates the form, reads that tab's
 * spinners and, depending on the returned status, shows an error here or stores data in
 * DashBoard's settingsBundle and navigates to the confirmation view.
 */
package com.quadavel.fragment.products;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quadavel.activity.DashBoard;
import com.quadavel.beans.ModifyUserBean;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.fragment.PopupDialogFragmenet;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.quadavel.services.Validator;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.ExportJsonCustomClass;
import com.quadavel.services.client.ResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.AbstractResponse;
import com.quadavel.services.object.GetResidentialCustomerDetailsResponse;
import com.quadavel.services.object.InstallNewAddressResponse;
import com.quadavel.tealium.TealiumHelper;
import com.quadavel.view.custom.spinner.CustomSpinner;
import com.upc.quadavel.ro.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAddressInstallationFragment extends MainContentAbstractFragment {

    /**
     * Containers for the two tabs' input sections; the tab click handler shows one and hides the
     * other.
     */
    private LinearLayout forYouContent;
    private LinearLayout forSomeoneElseContent;
    private TextView forYouButton;
    private TextView forSomeoneElseButton;
    /**
     * Send buttons of the two tabs; both call sendInstallationRequest, which decides from leadType
     * which spinners to read.
     */
    private LinearLayout sendForYouInstallRequestButton;
    private LinearLayout sendForSomeoneElseInstallRequestButton;
    /**
     * One county/city spinner pair per tab; each pair is filled by its own
     * countySpinnerAdapterCreate call.
     */
    private CustomSpinner spinnerForYouCounty;
    private CustomSpinner spinnerForYouCity;
    private CustomSpinner spinnerForSomeoneElseCounty;
    private CustomSpinner spinnerForSomeoneElseCity;
    /**
     * Background containers of the county and city spinners, rebound to the visible tab's layouts
     * on each tab switch.
     */
    private LinearLayout countyLayout;
    private LinearLayout cityLayout;
    /**
     * Either "NewAddress" or "RecommendAFriend". It is set by onCreate and the tab buttons, sent
     * with the request, and used to choose which spinner pair is read and validated. Being static,
     * its value is shared by every instance of this class.
     */
    private static String leadType;
    /**
     * County and city sent with the request, copied from the active tab's spinners in
     * sendInstallationRequest; until that first runs they are null, and the spinners'
     * onNothingSelected handlers pass these values to the validator.
     */
    private static String spinnerCounty;
    private static String spinnerCity;
    /**
     * Error area and general error text, toggled by the validators and by the send flow.
     * checkErrorMessages also counts generalError's text, so leftover text there blocks sending.
     */
    private LinearLayout errorLayout;
    private TextView generalError;
    /**
     * County name mapped to a JSONArray of city names, assigned in countySpinnerAdapterCreate's
     * success callback and read by citySpinnerAdapterCreate.
     */
    JSONObject trimmedJson;
    /**
     * Created in onCreateView from the host activity's application context, so setHostActivity has
     * to run before the view is created.
     */
    private Validator validator;

    /**
     * Static view references for the active tab. setViewTabInputFieldsForYou and
     * setViewTabInputFieldsForSomeoneElse reassign them, and every listener, validator call and
     * error check reads them at call time, which is how one set of listeners serves both tabs.
     */
    private static LinearLayout last_name_layout;
    private static LinearLayout first_name_layout;
    private static LinearLayout emailLayout;
    private static LinearLayout phoneLayout;
    private static LinearLayout streetLayout;
    private static LinearLayout streetnumberLayout;

    /**
     * Error labels of the active tab. Their text doubles as the error flag: checkErrorMessages
     * treats any non-empty text as an outstanding error, so clearing a message means setting its
     * text to null as well as hiding it.
     */
    private static TextView lastNameErrorMessage;
    private static TextView firstNameErrorMessage;
    private static TextView phoneErrorMessage;
    private static TextView emailErrorMessage;
    private static TextView spinnerCountyErrorMessage;
    private static TextView spinnerCityErrorMessage;
    private static TextView streetErrorMessage;
    private static TextView streetNumberErrorMessage;


    private static View lastNameFieldLine;
    private static View firstNameFieldLine;
    private static View phoneFieldLine;
    private static View emailFieldLine;
    private static View spinnerCountyFieldLine;
    private static View spinnerCityFieldLine;
    private static View streetFieldLine;
    private static View streetNumberFieldLine;


    /**
     * Inputs of the active tab; getCustomerDetails writes into whichever inputs these point to
     * when its response arrives.
     */
    private static EditText lastNameInput;
    private static EditText firstNameInput;
    private static EditText phoneInput;
    private static EditText emailInput;
    private static EditText streetInput;
    private static EditText streetNumberInput;

    /**
     * Host activity, used for the validator's context, the shared settingsBundle and navigation to
     * the confirmation view.
     */
    DashBoard dashBoard;
    /**
     * Holds the account type, customer ID and token from getCustomerDetails.
     * sendInstallationRequest only sends when the account type is not null, so a request is not
     * made before that response has filled it.
     */
    ModifyUserBean modifyUserBean = new ModifyUserBean();

    public static final String TAG = "NewAddressInstallFrag";

    /**
     * Factory that sets the host activity before the fragment is attached, which onCreateView
     * relies on when it builds the Validator.
     */
    public static NewAddressInstallationFragment create(DashBoard dashboard) {
        NewAddressInstallationFragment fragment = new NewAddressInstallationFragment();
        fragment.setHostActivity(dashboard);
        return fragment;
    }

    /**
     * Starts on the "for you" lead type, matching the tab that onCreateView binds the inputs to.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        leadType = "NewAddress";
        Log.d(TAG, "leadType =" + leadType);
    }


    /**
     * Stores the activity that the send flow later uses for settingsBundle and
     * navigateToNewAddressConfirmationView.
     */
    @Override
    public void setHostActivity(DashBoard dashboard) {
        this.dashBoard = dashboard;
    }

    /**
     * Inflates the form, replaces the activity-wide banner popup, binds every view, starts the
     * counties and customer-details requests and wires the listeners. The static view fields start
     * bound to the "for you" tab, so the initial listeners and getCustomerDetails act on that tab.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.d(TAG, "onCreateView");

        final View rootView = inflater.inflate(R.layout.new_address_installation, container,
                false);

        // Inflated without a parent because it becomes the content of a PopupWindow rather than
        // part of this layout.
        View bannerView = inflater.inflate(R.layout.new_bill_banner, null);

        // DashBoard.popupWindow is static and shared, so the previous banner is dismissed before
        // the reference is replaced; otherwise the old popup could stay on screen with nothing
        // left to dismiss it.
        DashBoard.popupWindow.dismiss();
        DashBoard.popupWindow = new PopupWindow(bannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Showing is posted so it runs once the root view is attached to a window, which
        // showAtLocation needs for the anchor's window token.
        rootView.findViewById(R.id.new_adress_installation_main_layout).post(new Runnable() {
            @Override
            public void run() {

                DashBoard.popupWindow.showAtLocation((View) rootView.findViewById(R.id.new_adress_installation_main_layout), Gravity.TOP, 0, 0);
            }
        });

        ImageView closeButton = (ImageView) bannerView.findViewById(R.id.banner_close_btn);
        CardView cardDetails = (CardView)bannerView.findViewById(R.id.banner_details_cv);

        // Close hides the banner but keeps the PopupWindow object, which the next onCreateView
        // dismisses again and replaces.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashBoard.popupWindow.dismiss();
            }
        });

        cardDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the campaign page in whichever app handles ACTION_VIEW for that address.
                Intent appDetailsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.operator.example/campaigns/app/index.htm"));
                startActivity(appDetailsIntent);

            }
        });

        //Tealium
        TealiumHelper.trackView(getActivity().getResources().getString(R.string.page_name_new_adress_installation), null);

        // Validator needs a context; dashBoard is set by create, so building this fragment without
        // create would fail here.
        validator = new Validator(dashBoard.getApplicationContext());

        generalError = (TextView) rootView.findViewById(R.id.general_error);

        errorLayout = (LinearLayout) rootView.findViewById(R.id.error_layout);
        forYouContent = (LinearLayout) rootView.findViewById(R.id.for_you_data_content);
        forSomeoneElseContent = (LinearLayout) rootView.findViewById(R.id.for_someone_else_data_content);
        forYouButton = (TextView) rootView.findViewById(R.id.for_you_button);
        forSomeoneElseButton = (TextView) rootView.findViewById(R.id.for_someone_else_button);
        forYouButton.setTypeface(null, Typeface.BOLD);
        forSomeoneElseButton.setTypeface(null, Typeface.BOLD);


        // Initial binding to the "for you" error labels and layouts; the tab buttons later rebind
        // these same static fields.
        lastNameErrorMessage = (TextView) rootView.findViewById(R.id.last_name_invalid_message);
        firstNameErrorMessage = (TextView) rootView.findViewById(R.id.first_name_invalid_message);
        phoneErrorMessage = (TextView) rootView.findViewById(R.id.phone_invalid_message);
        emailErrorMessage = (TextView) rootView.findViewById(R.id.email_invalid_new_address_message);
        streetErrorMessage = (TextView) rootView.findViewById(R.id.street_invalid_message);
        streetNumberErrorMessage = (TextView) rootView.findViewById(R.id.street_number_invalid_message);

        last_name_layout = (LinearLayout) rootView.findViewById(R.id.last_name_layout);
        first_name_layout = (LinearLayout) rootView.findViewById(R.id.first_name_layout);
        cityLayout = (LinearLayout) rootView.findViewById(R.id.city_layout);
        countyLayout = (LinearLayout) rootView.findViewById(R.id.county_layout);
        emailLayout = (LinearLayout) rootView.findViewById(R.id.email_input_layout);
        phoneLayout = (LinearLayout) rootView.findViewById(R.id.phone_layout);
        streetLayout = (LinearLayout) rootView.findViewById(R.id.street_layout);
        streetnumberLayout = (LinearLayout) rootView.findViewById(R.id.street_number_layout);

        spinnerCountyErrorMessage = (TextView) rootView.findViewById(R.id.spinner_county_invalid_message);
        spinnerCityErrorMessage = (TextView) rootView.findViewById(R.id.spinner_city_invalid_message);


        spinnerForYouCounty = (CustomSpinner) rootView.findViewById(R.id.new_address_for_you_county_spinner);
        spinnerForYouCity = (CustomSpinner) rootView.findViewById(R.id.new_address_for_you_city_spinner);
        spinnerForSomeoneElseCounty = (CustomSpinner) rootView.findViewById(R.id.new_address_for_someone_else_county_spinner);
        spinnerForSomeoneElseCity = (CustomSpinner) rootView.findViewById(R.id.new_address_for_someone_else_city_spinner);

        sendForYouInstallRequestButton = (LinearLayout) rootView.findViewById(R.id.send_for_you_button);
        sendForSomeoneElseInstallRequestButton = (LinearLayout) rootView.findViewById(R.id.send_for_someone_else_button);

        // Each call makes its own getCounties request; both successes parse the same export string
        // and assign trimmedJson, so either one leaves it holding the full county map.
        countySpinnerAdapterCreate(spinnerForYouCounty, spinnerForYouCity);
        countySpinnerAdapterCreate(spinnerForSomeoneElseCounty, spinnerForSomeoneElseCity);

        // Only the "for you" spinners get their popups here; the "for someone else" ones get
        // theirs when that tab is first selected.
        spinnerForYouCity.initPopupWindows(getContext(), cityLayout, spinnerCityErrorMessage);
        spinnerForYouCounty.initPopupWindows(getContext(), countyLayout, spinnerCountyErrorMessage);

        lastNameInput = (EditText) rootView.findViewById(R.id.new_address_for_you_contact_lastname_input);
        firstNameInput = (EditText) rootView.findViewById(R.id.new_address_for_you_contact_firstname_input);
        phoneInput = (EditText) rootView.findViewById(R.id.new_address_for_you_phone_input);
        emailInput = (EditText) rootView.findViewById(R.id.new_address_for_you_email_input);
        streetInput = (EditText) rootView.findViewById(R.id.new_address_for_you_street_input);
        streetNumberInput = (EditText) rootView.findViewById(R.id.new_address_for_you_street_number_input);
        generalError = (TextView) rootView.findViewById(R.id.general_error);


        android.support.v4.app.FragmentManager fm = getChildFragmentManager();
        // The navigation fragment belongs to this fragment; a recreated view gets a fresh one.
        fm.beginTransaction().replace(R.id.new_address_navigation_container, new NavigationFragment()).commit();


        // Shared tab handler. Each branch hides the error area, swaps the button backgrounds and
        // visible section, sets leadType, rebinds the static view fields to that tab, then clears
        // errors on the newly bound views.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.for_you_button:


                        Log.d(TAG, "forYouButton");
                        errorLayout.setVisibility(View.GONE);
                        forYouButton.setBackgroundResource(R.drawable.selected_button_shape);
                        forSomeoneElseButton.setBackgroundResource(R.drawable.unselected_button_shape);
                        forYouContent.setVisibility(View.VISIBLE);
                        forSomeoneElseContent.setVisibility(View.GONE);

                        leadType = "NewAddress";
                        Log.d(TAG, "leadType =" + leadType);

                        // Rebinding has to come before hideFieldsErrors, otherwise the reset would
                        // act on the tab being left rather than the one just shown.
                        setViewTabInputFieldsForYou();
                        hideFieldsErrors();
                        break;
                    case R.id.for_someone_else_button:

                        Log.d(TAG, "forSomeoneElseButton");

                        errorLayout.setVisibility(View.GONE);
                        forSomeoneElseButton.setBackgroundResource(R.drawable.selected_button_shape);
                        forYouButton.setBackgroundResource(R.drawable.unselected_button_shape);
                        forYouContent.setVisibility(View.GONE);
                        forSomeoneElseContent.setVisibility(View.VISIBLE);

                        leadType = "RecommendAFriend";
                        Log.d(TAG, "leadType =" + leadType);

                        // This also attaches touchListenerCityForSomeoneElseSpinner, which no code
                        // in onCreateView sets.
                        setViewTabInputFieldsForSomeoneElse();
                        hideFieldsErrors();
                        break;
                }
            }
        };
        forYouButton.setOnClickListener(onClickListener);
        forSomeoneElseButton.setOnClickListener(onClickListener);
        sendForYouInstallRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInstallationRequest(v);
            }
        });
        sendForSomeoneElseInstallRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInstallationRequest(v);
            }
        });


        // Initial listeners for the "for you" inputs; each reads the static fields when it fires,
        // so after a tab switch it works on the rebound views.
        lastNameInput.setOnFocusChangeListener(focusListenerLastName);
        firstNameInput.setOnFocusChangeListener(focusListenerFirstName);
        phoneInput.setOnFocusChangeListener(focusListenerPhone);
        emailInput.setOnFocusChangeListener(focusListenerMail);
        spinnerForYouCounty.setOnTouchListener(touchListenerCountySpinner);
        spinnerForYouCity.setOnTouchListener(touchListenerCitySpinner);
        streetInput.setOnFocusChangeListener(focusListenerStreet);
        streetNumberInput.setOnFocusChangeListener(focusListenerStreetNumber);

        // Started once the views are bound, and after the replaced fragments' onPause has cancelled
        // their requests. The success callback fills the input fields and modifyUserBean.
        getCustomerDetails();

        return rootView;
    }

    /**
     * Each field's focus listener follows the same pattern: on focus the error text is cleared and
     * the layout highlighted; on leaving, an empty field is passed to its validator, while a
     * filled one only gets its default background and hides the error area, its content being
     * checked by formValidation at send time.
     */
    View.OnFocusChangeListener focusListenerLastName = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (hasFocus) {
                lastNameErrorMessage.setText(null);
                lastNameErrorMessage.setVisibility(View.GONE);
                last_name_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
            } else {
                lastNameErrorMessage.setText(null);
                lastNameErrorMessage.setVisibility(View.GONE);
                // getText().toString() never returns null, so in practice only the empty-string
                // test decides this branch.
                if (lastNameInput.getText().toString() == null || "".equals(lastNameInput.getText().toString())) {
                    // lastNameValidation here, while first name uses nameValidation;
                    // formValidation calls the same pair.
                    validator.lastNameValidation(errorLayout, lastNameErrorMessage, lastNameInput, last_name_layout);
                } else {
                    last_name_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                    errorLayout.setVisibility(View.GONE);
                }
            }
        }
    };


    View.OnFocusChangeListener focusListenerFirstName = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (hasFocus) {
                firstNameErrorMessage.setText(null);
                firstNameErrorMessage.setVisibility(View.GONE);
                first_name_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
            } else {
                firstNameErrorMessage.setText(null);
                firstNameErrorMessage.setVisibility(View.GONE);
                if (firstNameInput.getText().toString() == null || "".equals(firstNameInput.getText().toString())) {
                    validator.nameValidation(errorLayout, firstNameErrorMessage, firstNameInput, first_name_layout);
                } else {
                    first_name_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                    errorLayout.setVisibility(View.GONE);
                }

            }
        }
    };

    View.OnFocusChangeListener focusListenerPhone = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (hasFocus) {
                phoneErrorMessage.setText(null);
                phoneErrorMessage.setVisibility(View.GONE);
                phoneLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
            } else {
                phoneErrorMessage.setText(null);
                phoneErrorMessage.setVisibility(View.GONE);
                if (phoneInput.getText().toString() == null || "".equals(phoneInput.getText().toString())) {
                    validator.phoneValidation(errorLayout, phoneErrorMessage, phoneInput, phoneLayout);
                } else {
                    phoneLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                    errorLayout.setVisibility(View.GONE);
                }

            }
        }
    };

    View.OnFocusChangeListener focusListenerMail = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (hasFocus) {
                emailErrorMessage.setText(null);
                emailErrorMessage.setVisibility(View.GONE);
                emailLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
            } else {
                emailErrorMessage.setText(null);
                emailErrorMessage.setVisibility(View.GONE);
                // On blur an empty email goes to emailValidation, whereas formValidation checks it
                // with validateEmailSettings.
                if (emailInput.getText().toString() == null || "".equals(emailInput.getText().toString())) {
                    validator.emailValidation(errorLayout, emailErrorMessage, emailInput, emailLayout);
                } else {
                    emailLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                    errorLayout.setVisibility(View.GONE);
                }
            }

        }
    };

    /**
     * Acts on finger release only and returns false, so the spinner still gets the event and opens
     * as usual. The listener clears the county error and highlights whichever county layout is
     * currently bound.
     */
    View.OnTouchListener touchListenerCountySpinner = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_UP) {

                spinnerCountyErrorMessage.setText(null);
                spinnerCountyErrorMessage.setVisibility(View.GONE);
                countyLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
            }

            return false;
        }
    };

    /**
     * Besides clearing the error, each release rebuilds the "for you" city list from the selected
     * county via citySpinnerAdapterCreate, which also resets the city to index 0 before the list
     * opens.
     */
    View.OnTouchListener touchListenerCitySpinner = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_UP) {

                spinnerCityErrorMessage.setText(null);
                spinnerCityErrorMessage.setVisibility(View.GONE);
                cityLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
                citySpinnerAdapterCreate(spinnerForYouCity, spinnerForYouCounty);

            }

            return false;
        }
    };
    /**
     * Same as touchListenerCitySpinner but rebuilds from the "for someone else" county spinner;
     * setViewTabInputFieldsForSomeoneElse attaches it.
     */
    View.OnTouchListener touchListenerCityForSomeoneElseSpinner = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_UP) {

                spinnerCityErrorMessage.setText(null);
                spinnerCityErrorMessage.setVisibility(View.GONE);
                cityLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));

                citySpinnerAdapterCreate(spinnerForSomeoneElseCity, spinnerForSomeoneElseCounty);

            }


            return false;
        }
    };

    View.OnFocusChangeListener focusListenerStreet = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (hasFocus) {
                streetErrorMessage.setText(null);
                streetErrorMessage.setVisibility(View.GONE);
                streetLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
            } else {
                streetErrorMessage.setText(null);
                streetErrorMessage.setVisibility(View.GONE);
                if (streetInput.getText().toString() == null || "".equals(streetInput.getText().toString())) {
                    validator.streetNameValidation(errorLayout, streetErrorMessage, streetInput, streetLayout);
                } else {
                    streetLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                    errorLayout.setVisibility(View.GONE);
                }
            }

        }
    };


    View.OnFocusChangeListener focusListenerStreetNumber = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (hasFocus) {
                streetNumberErrorMessage.setText(null);
                streetNumberErrorMessage.setVisibility(View.GONE);
                streetnumberLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
            } else {
                streetNumberErrorMessage.setText(null);
                streetNumberErrorMessage.setVisibility(View.GONE);
                if (streetNumberInput.getText().toString() == null || "".equals(streetNumberInput.getText().toString())) {
                    validator.streetNumberValidation(errorLayout, streetNumberErrorMessage, streetNumberInput, streetnumberLayout);
                } else {
                    streetnumberLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                    errorLayout.setVisibility(View.GONE);
                }

            }
        }
    };

    /**
     * Reads the JsonLocations.json asset as UTF-8 text. The buffer is sized by available() and
     * filled by a single read. On IOException the trace is printed and null is returned.
     */
    public String loadJSONFromAsset() {


        Log.d(TAG, "Entering loadJSONFromAsset");
        String json = null;
        try {
            Log.d(TAG, "Reading local file JsonLocations.json");
            InputStream is = getActivity().getAssets().open("JsonLocations.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Turns a JSON object of the form county -> {city -> anything} into county -> [city names],
     * keeping only the inner keys. For example {"A":{"x":1,"y":2},"B":{"z":3}} becomes
     * {"A":["x","y"],"B":["z"]}. Each inner value is serialized with toString and parsed again
     * before its keys are read.
     */
    public JSONObject parse(String json) {

        Log.d(TAG, "Parsing received json");

        JsonFactory factory = new JsonFactory();
        ObjectMapper mapper = new ObjectMapper(factory);
        JsonNode rootNode = null;
        try {
            rootNode = mapper.readTree(json);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each top-level field is one county; the loop gathers that county's city names into a
        // temporary object before copying them into the result.
        Iterator<Map.Entry<String, JsonNode>> fieldsIterator = rootNode.fields();

        ArrayList<String> namesArray = new ArrayList<>();

        JSONObject citiesJSON = new JSONObject();


        while (fieldsIterator.hasNext()) {


            Map.Entry<String, JsonNode> entry = fieldsIterator.next();
            namesArray.add(entry.getKey());

            Log.d(TAG, "Key: " + entry.getKey() + "\tValue:" + entry.getValue());

            JSONObject citiesJSONTmp = new JSONObject();
            JsonNode rootNode2 = null;
            ObjectMapper mapper2 = new ObjectMapper(factory);

            try {
                rootNode2 = mapper2.readTree(entry.getValue().toString());
                Log.d(TAG, "rootNode2: " + rootNode2);
            } catch (IOException e) {
                e.printStackTrace();
            }


            Iterator<Map.Entry<String, JsonNode>> field2Iterator = rootNode2.fields();

            while (field2Iterator.hasNext()) {
                Map.Entry<String, JsonNode> field2 = field2Iterator.next();
                Log.d(TAG, "field2: " + field2);

                Log.d(TAG, "field2 Key: " + field2.getKey() + "\tValue:" + field2.getValue());

                try {
                    // JSONObject.accumulate stores the first city as a plain string and turns the
                    // value into a JSONArray from the second city on. For "A" with x then y, the
                    // value goes "x" and then ["x","y"].
                    citiesJSONTmp.accumulate(entry.getKey(), field2.getKey());
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                }

                Log.d(TAG, "only cities: " + citiesJSONTmp);
            }

            try {
                // If a county's inner object has no keys, citiesJSONTmp stays empty and get
                // throws. The exception is logged and that county is left out of the result.
                // A single city is wrapped in an array, so every county maps to an array.
                Object cities = citiesJSONTmp.get(entry.getKey());
                // Example: "B" with the single city z holds "z", which is wrapped as ["z"], so
                // citySpinnerAdapterCreate can always call getJSONArray.
                citiesJSON.accumulate(entry.getKey(), cities instanceof JSONArray ? cities : new JSONArray().put(cities));
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }
        }
        return citiesJSON;
    }


    /**
     * Requests counties from ServiceClient and, on success, fills both spinners of one tab. The
     * county list comes from parsing ExportJsonCustomClass.getJsonExportString(), not from the
     * response object. On failure only an error is logged and the spinners are left unchanged.
     */
    public void countySpinnerAdapterCreate(final CustomSpinner countySpinner, final CustomSpinner citySpinner) {

        Log.d(TAG, "spinner1AdapterCreate(spinner)");


        ServiceClient.getCounties(new ResponseHandler<AbstractResponse>(AbstractResponse.class) {
            @Override
            protected void onSuccess(AbstractResponse abstractResponse) {

                ArrayList<String> countiesArray = new ArrayList<>();

                Log.d(TAG, "spinner1 START JSON TRIMMING");
                // trimmedJson is shared; citySpinnerAdapterCreate cannot find any cities until
                // this line has run.
                trimmedJson = parse(ExportJsonCustomClass.getJsonExportString());
                Log.d(TAG, "spinner1 trimmedJson " + trimmedJson);
                // names() returns null for an empty object, in which case the county list holds
                // only the placeholder.
                JSONArray namesArray = trimmedJson.names();

                Log.d(TAG, "spinner1 namesArray " + namesArray);

                if (namesArray != null) {

                    try {
                        int arrayLength = namesArray.length();
                        for (int i = 0; i < arrayLength; i++) {
                            countiesArray.add(namesArray.get(i).toString());
                        }
                    } catch (JSONException e) {
                        Log.d(TAG, e.toString());
                    }
                }

                // Sorting happens before the placeholder is inserted, so it always stays at index
                // 0 whatever the county names are. For counties C, A, B the list becomes
                // Selecteaza, A, B, C.
                Collections.sort(countiesArray);
                countiesArray.add(0, "Selecteaza");

                // The city list starts with just the placeholder until a county is chosen.
                ArrayList<String> citiesArray = new ArrayList<>();
                citiesArray.add(0, "Selecteaza");

                ArrayAdapter<String> countiesAdapter = new ArrayAdapter<>(getActivity(), R.layout.fragment_assistance_spinner_item, countiesArray);
                ArrayAdapter<String> citiesAdapter = new ArrayAdapter<>(getActivity(), R.layout.fragment_assistance_spinner_item, citiesArray);


                countySpinner.setAdapter(countiesAdapter);
                countySpinner.setBackgroundResource(R.drawable.spinner_background);
                // Both spinners start on index 0, the placeholder entry.
                countySpinner.setSelectedIndex(0);

                citySpinner.setAdapter(citiesAdapter);
                citySpinner.setBackgroundResource(R.drawable.spinner_background);
                citySpinner.setSelectedIndex(0);

                // This city listener only restores the default background and prints;
                // citySpinnerAdapterCreate installs its own listener in its place whenever the
                // city list is rebuilt.
                citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                               long id) {
                        cityLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));


                        int height = citySpinner.getHeight();
                        String question = citySpinner.getSelectedValue();
                        System.out.println("height is" + height);
                        System.out.println("Selected question is " + question);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                        // Validates the static spinnerCity, which holds the city from the last
                        // send attempt or null, not this spinner's current value.
                        validator.spinnerValidationLocations(errorLayout, spinnerCityErrorMessage, spinnerCity, cityLayout);

                    }
                });

                // Choosing a county restores the layout background and rebuilds the paired city
                // list, which also resets the city to the placeholder.
                countySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                               long id) {
                        countyLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));

                        int height = countySpinner.getHeight();
                        String question = countySpinner.getSelectedValue();
                        System.out.println("height is" + height);
                        System.out.println("Selected question is " + question);


                        citySpinnerAdapterCreate(citySpinner, countySpinner);


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                        // Like the city case, this validates the static spinnerCounty rather than
                        // the spinner's own selection.
                        validator.spinnerValidationLocations(errorLayout, spinnerCountyErrorMessage, spinnerCounty, countyLayout);

                    }
                });

            }


            @Override
            protected void onFailure(String errorCode) {

                Log.e(TAG, "ERROR");

            }
        });
    }

    /**
     * Rebuilds the city spinner (first argument) from the county selected in the second argument,
     * reading trimmedJson. It needs trimmedJson to have been set by countySpinnerAdapterCreate's
     * success callback. Selecting index 0 resets the city to the placeholder on every call.
     */
    public void citySpinnerAdapterCreate(final CustomSpinner citySpinner, CustomSpinner countySpinner) {

        Log.d(TAG, "spinnerAdapterCreate(spinner)");

        ArrayList<String> citiesArray = new ArrayList<>();

        JSONArray countyCities;

        // With the placeholder selected, the lookup is skipped and the city list ends up holding
        // only the placeholder.
        String selectedCounty = countySpinner.getSelectedValue();
        // This if has no braces; the whole try/catch below is its body.
        if (!selectedCounty.equals("Selecteaza"))
            try {
                // getJSONArray throws JSONException when the county is missing. The exception is
                // logged and the list then holds only the placeholder.
                countyCities = trimmedJson.getJSONArray(countySpinner.getSelectedValue());

                Log.d(TAG, "citiesArray spinner2 " + countyCities);
                if (countyCities != null) {

                    try {
                        int arrayLength = countyCities.length();
                        for (int i = 0; i < arrayLength; i++) {
                            citiesArray.add(countyCities.getString(i));
                        }
                    } catch (JSONException e) {
                        Log.d(TAG, e.toString());
                    }

                }

                // Sorted before the placeholder is inserted at index 0 below, so the placeholder
                // stays first.
                Collections.sort(citiesArray);

            } catch (JSONException e) {
                Log.d(TAG, e.toString());
            }

        citiesArray.add(0, "Selecteaza");


        // The adapter is rebuilt on every call, dropping any earlier city selection.
        ArrayAdapter<String> citiesAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.fragment_assistance_spinner_item, citiesArray);

        citySpinner.setAdapter(citiesAdapter);
        citySpinner.setBackgroundResource(R.drawable.spinner_background);

        citySpinner.setSelectedIndex(0);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                cityLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                // Sets the whole fragment view's background to the transparent color whenever a
                // city is chosen.
                getView().setBackgroundColor(getResources().getColor(R.color.transparent));
                int height = citySpinner.getHeight();
                String question = citySpinner.getSelectedValue();
                System.out.println("height is" + height);
                System.out.println("Selected question is " + question);


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });


    }

    /**
     * Asks for the customer's details and, on success, writes email, mobile phone, first name and
     * family name into whichever inputs the static fields point to when the response arrives, and
     * stores account type, customer ID, token and secret question in modifyUserBean. On failure
     * only the email hint changes, so the account type stays null and sending does nothing.
     */
    private void getCustomerDetails() {

        ServiceClient.getResidentialCustomerDetails(new AuthenticatedResponseHandler<GetResidentialCustomerDetailsResponse>(GetResidentialCustomerDetailsResponse.class, this) {
            @Override
            protected void onSuccess(GetResidentialCustomerDetailsResponse getResidentialCustomerDetailsResponse) {

                emailInput.setText(getResidentialCustomerDetailsResponse.getEmail());
                phoneInput.setText(getResidentialCustomerDetailsResponse.getMobilePhoneNumber());
                firstNameInput.setText(getResidentialCustomerDetailsResponse.getFirstName());
                lastNameInput.setText(getResidentialCustomerDetailsResponse.getFamilyName());

                modifyUserBean.setEmail(getResidentialCustomerDetailsResponse.getEmail());
                modifyUserBean.setAccountType(getResidentialCustomerDetailsResponse.getContactType());
                modifyUserBean.setCustomerID(getResidentialCustomerDetailsResponse.getCustomerId());
                modifyUserBean.setToken(getResidentialCustomerDetailsResponse.getToken());
                modifyUserBean.setSecretQuestion(getResidentialCustomerDetailsResponse.getSecretQuestion());

            }

            @Override
            protected void onFailure(String errorCode) {

                emailInput.setHint("Failed to get customer details");
            }
        });
    }

    /**
     * Send flow for both tabs. The request goes out only when formValidation returns true and no
     * error label holds text. The county and city come from the spinner pair matching leadType,
     * and the server status picks between showing an error here and storing data in settingsBundle
     * before navigating to the confirmation view.
     */
    public void sendInstallationRequest(View view) {

        Log.d(TAG, "sendInstallationRequest() start");
        Log.d(TAG, "Trying to make validation of the input");

        if (formValidation() && !checkErrorMessages()) {

            errorLayout.setVisibility(View.GONE);

            // Account type, customer ID and token all come from modifyUserBean, which only
            // getCustomerDetails fills.
            final String accountType = modifyUserBean.getAccountType();
            String customerID = modifyUserBean.getCustomerID();
            String token = modifyUserBean.getToken();

            emailInput.getText().toString();
            final String lastName = lastNameInput.getText().toString();
            final String firstName = firstNameInput.getText().toString();
            final String phone = phoneInput.getText().toString();
            final String email = emailInput.getText().toString();
            final String street = streetInput.getText().toString();
            final String streetNumber = streetNumberInput.getText().toString();



            // Tested with contains on the two leadType values set by the tab handlers; any other
            // value leaves spinnerCounty and spinnerCity at their previous values.
            if (leadType.contains("NewAddress")){
                spinnerCounty = spinnerForYouCounty.getSelectedValue();
                spinnerCity = spinnerForYouCity.getSelectedValue();
            } else if (leadType.contains("RecommendAFriend")){
                spinnerCounty = spinnerForSomeoneElseCounty.getSelectedValue();
                spinnerCity = spinnerForSomeoneElseCity.getSelectedValue();
            }

            Log.d(TAG, "Information to send request :");
            Log.d(TAG, "lastName is :" + lastName);
            Log.d(TAG, "firstName is :" + firstName);
            Log.d(TAG, "phone is :" + phone);
            Log.d(TAG, "email is  :" + email);
            Log.d(TAG, "street is :" + street);
            Log.d(TAG, "streetNumber is :" + streetNumber);
            Log.d(TAG, "accountType is :" + accountType);

            // With a null account type the method goes on to the exit log without sending and
            // without showing any message.
            if (accountType != null) {

                Log.e(TAG, "TEST button request log");

                ServiceClient.installNewAddress(token, customerID, leadType, lastName, firstName, phone, email,
                        spinnerCounty, spinnerCity, street, streetNumber,
                        new AuthenticatedResponseHandler<InstallNewAddressResponse>(InstallNewAddressResponse.class, this) {
                            @Override
                            protected void onSuccess(InstallNewAddressResponse installNewAddressResponse) {
                                Log.d(TAG, "begin");
                                // Status "13" shows general_error, "1" shows error_email_exists
                                // and "2" shows error_input_data; each stays on this screen. Any
                                // other status counts as success.
                                if (installNewAddressResponse.getStatus().equals("13")) {

                                    Validator.showErrors(errorLayout, generalError, getResources().getString(R.string.general_error), null);

                                } else if (installNewAddressResponse.getStatus().equals("1")) {

                                    Validator.showErrors(errorLayout, generalError, getResources().getString(R.string.error_email_exists), null);

                                } else if (installNewAddressResponse.getStatus().equals("2")) {

                                    Validator.showErrors(errorLayout, generalError, getResources().getString(R.string.error_input_data), null);


                                } else {
                                    Log.d(TAG, "succes");

                                    // The confirmation view reads these keys from the shared
                                    // settingsBundle, so they are written before navigating. The
                                    // "modifyUserBean" entry holds that literal string, not the
                                    // bean itself.
                                    dashBoard.settingsBundle.putString("modifyUserBean", "modifyUserBean");
                                    dashBoard.settingsBundle.putString("status", installNewAddressResponse.getStatus());
                                    dashBoard.settingsBundle.putString("leadType", leadType);
                                    Log.d(TAG, "bundle is: " + dashBoard.settingsBundle);

                                    dashBoard.navigateToNewAddressConfirmationView();
                                }
                            }

                            @Override
                            protected void onFailure(String errorCode) {
                                // A failed call still navigates to the confirmation view, with
                                // status "13" stored in the bundle, and then shows the general
                                // error on this fragment as well.
                                dashBoard.settingsBundle.putString("modifyUserBean", "modifyUserBean");
                                dashBoard.settingsBundle.putString("status", "13");
                                dashBoard.settingsBundle.putString("leadType", leadType);
                                Log.d(TAG, "bundle is: " + dashBoard.settingsBundle);

                                dashBoard.navigateToNewAddressConfirmationView();

                                Log.e(TAG, "Install new address request failed");

                                Validator.showErrors(errorLayout, generalError, getResources().getString(R.string.general_error), null);


                            }
                        }
                );
            }
        } else if (!generalError.getText().toString().equals("")) {
            generalError.setText(null);
            generalError.setVisibility(View.GONE);
        }


        Log.d(TAG, "sendInstallationRequest() Exit");

    }

    /**
     * Runs every validator with no short-circuit, so each field's error display is updated in one
     * pass. The result becomes true as soon as any one validator returns true. The spinner pair
     * checked follows leadType: "NewAddress" checks the "for you" spinners, any other value the
     * "for someone else" ones.
     */
    public boolean formValidation() {

        boolean result = false;
        Log.d(TAG, "formValidation()");

        if (validator.lastNameValidation(errorLayout, lastNameErrorMessage, lastNameInput, last_name_layout)) {
            result = true;
        }

        if (validator.nameValidation(errorLayout, firstNameErrorMessage, firstNameInput, first_name_layout)) {
            result = true;
        }

        if (validator.phoneValidation(errorLayout, phoneErrorMessage, phoneInput, phoneLayout)) {
            result = true;
        }

        if (validator.validateEmailSettings(errorLayout, emailErrorMessage, emailInput, emailLayout)){
            result = true;
        }

       Log.d(TAG, "leadType in form validator " + leadType);
        if (leadType.contains("NewAddress")){
            if (validator.spinnerValidationLocations(errorLayout, spinnerCityErrorMessage, spinnerForYouCity.getSelectedValue(), cityLayout)) {
                result = true;
            }
            if (validator.spinnerValidationLocations(errorLayout, spinnerCountyErrorMessage, spinnerForYouCounty.getSelectedValue(), countyLayout)) {
                result = true;
            }
        } else {
            if (validator.spinnerValidationLocations(errorLayout, spinnerCityErrorMessage, spinnerForSomeoneElseCity.getSelectedValue(), cityLayout)) {
                result = true;
            }
            if (validator.spinnerValidationLocations(errorLayout, spinnerCountyErrorMessage, spinnerForSomeoneElseCounty.getSelectedValue(), countyLayout)) {
                result = true;
            }
        }

        if(validator.streetNameValidation(errorLayout, streetErrorMessage, streetInput, streetLayout)){
            result = true;
        }

        if(validator.streetNumberValidation(errorLayout, streetNumberErrorMessage, streetNumberInput, streetnumberLayout)){
            result = true;
        }

        return result;
    }
    /**
     * Returns true if any of the active tab's error labels, or generalError, holds text. TextView
     * stores setText(null) as empty text, so labels cleared by the listeners or hideFieldsErrors
     * count as no error.
     */
    private boolean checkErrorMessages(){

        Log.d(TAG, "Entering checkErrorMessages");

        boolean res = false;

        if (!emailErrorMessage.getText().toString().equals("")) {
            res = true;
        }
        if (!lastNameErrorMessage.getText().toString().equals("")) {
            res = true;
        }
        if (!firstNameErrorMessage.getText().toString().equals("")) {
            res = true;
        }
        if (!phoneErrorMessage.getText().toString().equals("")) {
            res = true;
        }
        if (!spinnerCityErrorMessage.getText().toString().equals("")) {
            res = true;
        }
        if (!spinnerCountyErrorMessage.getText().toString().equals("")) {
            res = true;
        }
        if (!streetErrorMessage.getText().toString().equals("")) {
            res = true;
        }
        if (!streetNumberErrorMessage.getText().toString().equals("")) {
            res = true;
        }
        if (!generalError.getText().toString().equals("")) {
            res = true;
        }
        Log.d(TAG,"res = " + res);
        return res;
    }


    /**
     * Shows the connection-problem dialog through the activity's framework FragmentManager, not
     * the support one used for the navigation fragment.
     */
    protected void displayNoInternetConnectionPopup() {
        FragmentManager fm = getActivity().getFragmentManager();
        PopupDialogFragmenet dialog = new PopupDialogFragmenet();
        dialog.init("connectionProblem", null);
        dialog.show(fm, "Popup Fragment");

    }

    /**
     * Rebinds the static view fields to the "for you" views and attaches the shared listeners and
     * spinner popups to them. It must run before hideFieldsErrors so the reset acts on this tab.
     * getView() must not be null, so it is only called from view-bound code such as the tab click
     * handler.
     */
    public void setViewTabInputFieldsForYou()
    {
        Log.d(TAG, "setViewTabInputFieldsForYou(View)");

        lastNameInput = (EditText) getView().findViewById(R.id.new_address_for_you_contact_lastname_input);
        lastNameErrorMessage = (TextView) getView().findViewById(R.id.last_name_invalid_message);
        last_name_layout = (LinearLayout) getView().findViewById(R.id.last_name_layout);

        firstNameInput = (EditText) getView().findViewById(R.id.new_address_for_you_contact_firstname_input);
        firstNameErrorMessage = (TextView) getView().findViewById(R.id.first_name_invalid_message);
        first_name_layout = (LinearLayout) getView().findViewById(R.id.first_name_layout);

        phoneErrorMessage = (TextView) getView().findViewById(R.id.phone_invalid_message);
        phoneInput = (EditText) getView().findViewById(R.id.new_address_for_you_phone_input);
        phoneLayout = (LinearLayout) getView().findViewById(R.id.phone_layout);

        emailErrorMessage = (TextView) getView().findViewById(R.id.email_invalid_new_address_message);
        emailInput = (EditText) getView().findViewById(R.id.new_address_for_you_email_input);
        emailLayout = (LinearLayout) getView().findViewById(R.id.email_input_layout);

        streetErrorMessage = (TextView) getView().findViewById(R.id.street_invalid_message);
        streetInput = (EditText) getView().findViewById(R.id.new_address_for_you_street_input);
        streetLayout = (LinearLayout) getView().findViewById(R.id.street_layout);


        streetNumberErrorMessage = (TextView) getView().findViewById(R.id.street_number_invalid_message);
        streetNumberInput = (EditText) getView().findViewById(R.id.new_address_for_you_street_number_input);
        streetnumberLayout = (LinearLayout) getView().findViewById(R.id.street_number_layout);




        spinnerCountyErrorMessage = (TextView) getView().findViewById(R.id.spinner_county_invalid_message);
        countyLayout = (LinearLayout) getView().findViewById(R.id.county_layout);

        spinnerCityErrorMessage = (TextView) getView().findViewById(R.id.spinner_city_invalid_message);
        cityLayout = (LinearLayout) getView().findViewById(R.id.city_layout);


        lastNameInput.setOnFocusChangeListener(focusListenerLastName);
        firstNameInput.setOnFocusChangeListener(focusListenerFirstName);
        phoneInput.setOnFocusChangeListener(focusListenerPhone);
        emailInput.setOnFocusChangeListener(focusListenerMail);
        // Touch listeners are re-attached on every tab switch; setOnTouchListener replaces rather
        // than adds, so a spinner never ends up with two copies.
        spinnerForYouCounty.setOnTouchListener(touchListenerCountySpinner);
        spinnerForYouCity.setOnTouchListener(touchListenerCitySpinner);
        spinnerForYouCity.initPopupWindows(getContext(), cityLayout, spinnerCityErrorMessage);
        spinnerForYouCounty.initPopupWindows(getContext(), countyLayout, spinnerCountyErrorMessage);
        streetInput.setOnFocusChangeListener(focusListenerStreet);
        streetNumberInput.setOnFocusChangeListener(focusListenerStreetNumber);


    }

    /**
     * Same as setViewTabInputFieldsForYou, for the someone-else views. The someone-else city
     * spinner gets touchListenerCityForSomeoneElseSpinner, which rebuilds its list from the
     * someone-else county spinner.
     */
    public void setViewTabInputFieldsForSomeoneElse() {
        Log.d(TAG, "setViewTabInputFieldsForYou(View)");

        lastNameInput = (EditText) getView().findViewById(R.id.new_address_for_someone_else_contact_lastname_input);
        lastNameErrorMessage = (TextView) getView().findViewById(R.id.last_name_invalid_message_others);
        last_name_layout = (LinearLayout) getView().findViewById(R.id.last_name_layout_others);
        firstNameInput = (EditText) getView().findViewById(R.id.new_address_for_someone_else_contact_firstname_input);
        firstNameErrorMessage = (TextView) getView().findViewById(R.id.first_name_invalid_message_others);
        first_name_layout = (LinearLayout) getView().findViewById(R.id.first_name_layout_others);


        phoneInput = (EditText) getView().findViewById(R.id.new_address_for_someone_else_phone_input);
        phoneErrorMessage = (TextView) getView().findViewById(R.id.phone_invalid_message_others);
        phoneLayout = (LinearLayout) getView().findViewById(R.id.phone_layout_others);


        emailInput = (EditText) getView().findViewById(R.id.new_address_for_someone_else_email_input);
        emailErrorMessage = (TextView) getView().findViewById(R.id.email_invalid_new_address_message_others);
        emailLayout = (LinearLayout) getView().findViewById(R.id.email_input_layout_others);

        streetInput = (EditText) getView().findViewById(R.id.new_address_for_someone_else_street_input);
        streetErrorMessage = (TextView) getView().findViewById(R.id.street_invalid_message_others);
        streetLayout = (LinearLayout) getView().findViewById(R.id.street_layout_others);


        streetNumberInput = (EditText) getView().findViewById(R.id.new_address_for_someone_else_street_number_input);
        streetNumberErrorMessage = (TextView) getView().findViewById(R.id.street_number_invalid_message_others);
        streetnumberLayout = (LinearLayout) getView().findViewById(R.id.street_number_layout_others);




        spinnerCountyErrorMessage = (TextView) getView().findViewById(R.id.spinner_county_invalid_message_others);
        countyLayout = (LinearLayout) getView().findViewById(R.id.county_layout_others);

        spinnerCityErrorMessage = (TextView) getView().findViewById(R.id.spinner_city_invalid_message_others);
        cityLayout = (LinearLayout) getView().findViewById(R.id.city_layout_others);

        lastNameInput.setOnFocusChangeListener(focusListenerLastName);
        firstNameInput.setOnFocusChangeListener(focusListenerFirstName);
        phoneInput.setOnFocusChangeListener(focusListenerPhone);
        emailInput.setOnFocusChangeListener(focusListenerMail);
        spinnerForSomeoneElseCounty.setOnTouchListener(touchListenerCountySpinner);
        spinnerForSomeoneElseCounty.initPopupWindows(getContext(), countyLayout, spinnerCountyErrorMessage);
        spinnerForSomeoneElseCity.setOnTouchListener(touchListenerCityForSomeoneElseSpinner);
        spinnerForSomeoneElseCity.initPopupWindows(getContext(), cityLayout, spinnerCityErrorMessage);
        streetInput.setOnFocusChangeListener(focusListenerStreet);
        streetNumberInput.setOnFocusChangeListener(focusListenerStreetNumber);

    }

    /**
     * Resets every field of the currently bound tab: default backgrounds, error text cleared to
     * empty and labels hidden. Clearing the text matters as well as hiding it, because
     * checkErrorMessages decides by text.
     */
    private void hideFieldsErrors() {

        last_name_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
        first_name_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
        cityLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
        countyLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
        emailLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
        phoneLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
        streetLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
        streetnumberLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));

        emailErrorMessage.setText(null);
        emailErrorMessage.setVisibility(View.GONE);
        lastNameErrorMessage.setText(null);
        lastNameErrorMessage.setVisibility(View.GONE);
        firstNameErrorMessage.setText(null);
        firstNameErrorMessage.setVisibility(View.GONE);
        phoneErrorMessage.setText(null);
        phoneErrorMessage.setVisibility(View.GONE);
        streetErrorMessage.setText(null);
        streetErrorMessage.setVisibility(View.GONE);
        streetNumberErrorMessage.setText(null);
        streetNumberErrorMessage.setVisibility(View.GONE);
        spinnerCountyErrorMessage.setText(null);
        spinnerCountyErrorMessage.setVisibility(View.GONE);
        spinnerCityErrorMessage.setText(null);
        spinnerCityErrorMessage.setVisibility(View.GONE);

    }
}

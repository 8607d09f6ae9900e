/*
 * Shows four alert switches and a day spinner, and keeps each switch in step with the server.
 * onCreateView inflates the layout, replaces the shared banner popup, reads the contact type and
 * notification day from Preferences, sets up the spinner and then calls getAlertsState. That
 * request sets each switch from the server's push flags. Only after that does it attach the change
 * listeners, so loading the states does not send them back as changes. Each later toggle calls
 * ServiceClient.changeAlertState with the alert number, "1" or "0", and for alert 2 the day in
 * dayValue, wrapped in groupServiceCalled and groupServiceFinished.
 */
package com.quadavel.fragment.settings;

import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.quadavel.activity.DashBoard;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.fragment.PopupDialogFragmenet;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.quadavel.services.Preferences;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.CustomJSONCallBack;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.CheckAlerts;
import com.quadavel.services.object.CheckAlertsResponse;
import com.quadavel.tealium.TealiumHelper;
import com.quadavel.view.custom.spinner.CustomSpinner;
import com.upc.quadavel.ro.R;

import java.util.List;

public class AlertsFragment extends MainContentAbstractFragment {

    public static final String TAG = "Alerts Fragment ";
    /**
     * Switches for notification ids 1 to 4. getAlertsState sets them, and
     * setSwitchesOnChangeListener turns later user changes into requests.
     */
    Switch switchAlert1;
    Switch switchAlert2;
    Switch switchAlert3;
    Switch switchAlert4;
    CustomSpinner spinner;
    /**
     * Holds the day the spinner shows: the stored day, then the last day picked. It is sent
     * with every alert 2 change.
     */
    String dayValue = "";

    /**
     * Day read from Preferences in onCreateView. spinnerConfiguration turns it into the spinner's
     * starting index.
     */
    String notificationDay;
    /**
     * Contact type read from Preferences. Only "B2B" hides the offers and news rows.
     */
    String contactType;

    FragmentActivity activity;
    DashBoard dashBoard;

    LinearLayout spinner_container_alerts;
    RelativeLayout switchContentContainer;
    LinearLayout errorLayout;
    RelativeLayout offersContainer;
    RelativeLayout newsContainer;

    /**
     * Spinner choices. Index i holds day i + 1, so a stored day "3" selects index 2, and dayValue
     * reads back data[2] = "3".
     */
    String[] data = new String[] { "1", "2", "3", "4" };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // Cached here because spinnerConfiguration uses it for the adapter, so it relies on
        // onCreate having run first.
        activity = getActivity();
    }

    /**
     * Sets the host before returning. A fragment built with the plain constructor has a null
     * dashBoard until setHostActivity is called.
     */
    public static AlertsFragment create(DashBoard dashBoard) {
        AlertsFragment fragment = new AlertsFragment();
        fragment.setHostActivity(dashBoard);
        return fragment;
    }

    @Override
    public void setHostActivity(DashBoard dashBoard) {
        this.dashBoard = dashBoard;
    }

    // ------------------------------------------------------------------
    // CREATE
    // ------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        Log.d(TAG, "onCreateView");
        Log.d(TAG, "Get Activity - " + getActivity().getApplicationContext());

        View v = inflater.inflate(R.layout.fragment_settings_alerts, container, false);
        
        // initialize popup banner
        View popupView = inflater.inflate(R.layout.new_bill_banner, null);

        // Close the current popup
        DashBoard.popupWindow.dismiss();

        // initialize new popup
        DashBoard.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);

        // Show popup
        v.findViewById(R.id.fragment_settings_alerts_main_layout).post(new Runnable() {
            public void run() {
                // Posted because showAtLocation needs the view attached to a window, and it is not
                // attached yet while onCreateView is still running.
                DashBoard.popupWindow.showAtLocation((View) v.findViewById(R.id.fragment_settings_alerts_main_layout), Gravity.TOP, 0, 0);
            }
        });

        // Close dismisses whichever popup DashBoard.popupWindow holds at click time, which is the
        // one created above unless something replaces it first.
        ImageView popupCloseButton = (ImageView) popupView.findViewById(R.id.banner_close_btn);
        CardView popupDetailsCard = (CardView) popupView.findViewById(R.id.banner_details_cv);

        popupCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashBoard.popupWindow.dismiss();
            }
        });

        popupDetailsCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The details card opens a fixed page in whatever app handles ACTION_VIEW for it.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.operator.example/personal/campaigns/app/index.htm"));
                startActivity(i);

            }
        });


        // Reports the screen view under the alerts page-name string.
        TealiumHelper.trackView(getActivity().getResources().getString(R.string.page_name_alerts), null);

        offersContainer = (RelativeLayout) v.findViewById(R.id.offers_container);
        newsContainer = (RelativeLayout) v.findViewById(R.id.news_container);
        switchAlert1 = (Switch) v.findViewById(R.id.switch1);
        switchAlert2 = (Switch) v.findViewById(R.id.switch2);
        switchAlert3 = (Switch) v.findViewById(R.id.switch3);
        switchAlert4 = (Switch) v.findViewById(R.id.switch4);
        spinner_container_alerts = (LinearLayout) v.findViewById(R.id.spinner_container_alerts);
        // Both Preferences values are read before spinnerConfiguration, which depends on
        // notificationDay.
        contactType = Preferences.getContactType();
        notificationDay = Preferences.getNotificationDay();
        errorLayout=(LinearLayout) v.findViewById(R.id.error_layout);
        switchContentContainer = (RelativeLayout) v.findViewById(R.id.switch_content_container);

        spinner = (CustomSpinner) v.findViewById(R.id.location_spinner);
        spinner.setFocusable(false);

        // Must run after spinner, spinner_container_alerts and notificationDay are set, because it
        // uses all three.
        spinnerConfiguration();

        // --------------------------- {Navigation FRAGMENT} --------------------------------

        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.alerts_navigation_fragment, new NavigationFragment())
                .commit();

        // --------------------------- {Navigation FRAGMENT} --------------------------------

        Log.d(TAG, "contact Type from Preferences: " + contactType);
        // Only the exact string "B2B" hides the offers and news rows. Any other contact type keeps
        // them visible.
        if (contactType.equals("B2B")) {
            offersContainer.setVisibility(View.GONE);
            newsContainer.setVisibility(View.GONE);
        }
        // Started last, after every view is found, because its callbacks touch the switches, the
        // error layout and the switch container.
        getAlertsState();
        return v;
    }

    // ------------------------------------------------------------------
    // ALERTS STATE
    // ------------------------------------------------------------------

    public void getAlertsState() {

        // Marks a request as running. Both the success and failure paths below end with
        // groupServiceFinished(true) to balance it.
        groupServiceCalled(true);

        ServiceClient.checkAlertsState(new AuthenticatedResponseHandler<CheckAlertsResponse>(
                CheckAlertsResponse.class, this) {

            @Override
            protected void onSuccess(CheckAlertsResponse response) {
                int alert_id;

                Log.d(TAG, "Succes");
                Log.d(TAG, "Response Size: " + response.getAlerts().size());

                List<CheckAlerts> checkAlerts = response.getAlerts();

                for (int i = 0; i < checkAlerts.size(); i++) {
                    Log.d(TAG, "get alert: " + i);
                    CheckAlerts alert = checkAlerts.get(i);
                    Log.d(TAG, "Alert: " + i + "  NotificationId: " + alert.getNotificationId()
                            + " GetFlag: " + alert.getPushFlag());

                    // Ids are parsed as ints. An id outside 1 to 4 matches no case and is skipped,
                    // and a non-numeric id throws NumberFormatException.
                    alert_id = Integer.parseInt(alert.getNotificationId());

                    switch (alert_id) {
                        case 1:
                            // Alert1
                            if (alert.getPushFlag() == 1) {
                                switchAlert1.setChecked(true);
                            } else {
                                switchAlert1.setChecked(false);
                            }

                            break;
                        case 2:
                            // Alert2
                            if (alert.getPushFlag() == 1) {
                                switchAlert2.setChecked(true);
                            } else {
                                switchAlert2.setChecked(false);
                            }
                            break;

                        case 3:
                            // Alert3
                            if (alert.getPushFlag() == 1) {
                                switchAlert3.setChecked(true);
                            } else {
                                switchAlert3.setChecked(false);
                            }
                            break;
                        case 4:
                            // Alert4
                            if (alert.getPushFlag() == 1) {
                                switchAlert4.setChecked(true);
                            } else {
                                switchAlert4.setChecked(false);
                            }
                            break;
                    }

                }

                // Listeners are attached only after every switch has been set, so the setChecked
                // calls above do not trigger change requests.
                setSwitchesOnChangeListener();
                groupServiceFinished(true);

            }

            @Override
            protected void onFailure(String errorCode) {
                Log.d(TAG, "Fail to get Notification State");

                // A null code skips the popup, but the error layout below is still shown.
                if(errorCode != null) {
                    if (errorCode.equals(CustomJSONCallBack.NO_INTERNET_CONNECTION_STATUS)) {
                        // This is the error code for no internet connection error
                        displayNoInternetConnectionPopup();
                    }
                }
                // Any failure hides the switches and shows the error layout. The popup is added
                // only for no connection.
                errorLayout.setVisibility(View.VISIBLE);
                switchContentContainer.setVisibility(View.GONE);
                groupServiceFinished(true);

            }

        });

    }

    /**
     * Shows the connection-problem dialog through the activity's framework FragmentManager, not
     * the child manager used for the navigation fragment.
     */
    protected void  displayNoInternetConnectionPopup(){

        FragmentManager fm = getActivity().getFragmentManager();
        PopupDialogFragmenet popupFragment = new PopupDialogFragmenet();
        popupFragment.init("connectionProblem", null);
        popupFragment.show(fm, "Popup Fragment");
    }

    /**
     * Each listener sends the new state as soon as the switch moves. A failed request shows the
     * popup only for no connection and leaves the switch in its new position.
     */
    public void setSwitchesOnChangeListener() {

        switchAlert1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { // Specs: Value is 1 if ON, 0 if OFF

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Log.d(TAG, "Switch1 State Changed");
                        // do something about ON or FF state.
                        if (buttonView.isChecked()) {
                            // isChecked will be true if the switch is in the
                            // ON position
                            Log.d(TAG, "Switch is currently ON");

                            // buttonView.isChecked() matches the isChecked argument here, so ON
                            // sends "1" and OFF sends "0" for alert "1", with an empty day.
                            groupServiceCalled(true);

                            ServiceClient.changeAlertState("1", "1", "",
                                    new AuthenticatedResponseHandler<CheckAlertsResponse>(
                                            CheckAlertsResponse.class, AlertsFragment.this) {

                                        @Override
                                        protected void onSuccess(CheckAlertsResponse response) {

                                            Log.d(TAG, "Succes");
                                            Log.d(TAG, "Status: " + response.getStatus());

                                            groupServiceFinished(true);

                                        }

                                        @Override
                                        protected void onFailure(String errorCode) {
                                            Log.d(TAG, "Fail");

                                            if(errorCode != null) {
                                                if (errorCode.equals(CustomJSONCallBack.NO_INTERNET_CONNECTION_STATUS)) {
                                                    // This is the error code for no internet connection error
                                                    displayNoInternetConnectionPopup();
                                                }
                                            }

                                            // A failure still ends the busy state. Unlike
                                            // getAlertsState, a failed change does not show the
                                            // error layout.
                                            groupServiceFinished(true);

                                        }
                                    });

                        }
                        else {
                            // isChecked will be false if the switch is in the
                            // OFF position
                            Log.d(TAG, "Switch is currently OFF");

                            groupServiceCalled(true);

                            ServiceClient.changeAlertState("1", "0", "",
                                    new AuthenticatedResponseHandler<CheckAlertsResponse>(
                                            CheckAlertsResponse.class, AlertsFragment.this) {

                                        @Override
                                        protected void onSuccess(CheckAlertsResponse response) {

                                            Log.d(TAG, "Succes");
                                            groupServiceFinished(true);
                                            Log.d(TAG, "Response Size: " + response.getStatus());

                                        }

                                        @Override
                                        protected void onFailure(String errorCode) {
                                            Log.d(TAG, "Fail");

                                            if(errorCode != null) {
                                                if (errorCode.equals(CustomJSONCallBack.NO_INTERNET_CONNECTION_STATUS)) {
                                                    // This is the error code for no internet connection error
                                                    displayNoInternetConnectionPopup();

                                                }
                                            }

                                            groupServiceFinished(true);

                                        }
                                    });

                        }
                    }
                });

        switchAlert2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d(TAG, "Switch2 State Changed");
                // do something about ON or FF state.
                if (buttonView.isChecked()) {
                    // isChecked will be true if the switch is in the ON
                    // position
                    Log.d(TAG, "Switch is currently ON");

                    // dayValue is read at the moment the switch is flipped. Picking a new day in
                    // the spinner sends nothing by itself; the new day reaches the server with the
                    // next alert 2 toggle.
                    groupServiceCalled(true);

                    // Alert 2 carries the spinner's day.
                    ServiceClient.changeAlertState("2", "1", dayValue,

                            new AuthenticatedResponseHandler<CheckAlertsResponse>(
                                    CheckAlertsResponse.class, AlertsFragment.this) {

                                @Override
                                protected void onSuccess(CheckAlertsResponse response) {
                                    Log.d(TAG, "Succes");
                                    groupServiceFinished(true);
                                    Log.d(TAG, "Response Status: " + response.getStatus());

                                }

                                @Override
                                protected void onFailure(String errorCode) {
                                    Log.d(TAG, "Fail");

                                    if(errorCode != null) {
                                        if (errorCode.equals(CustomJSONCallBack.NO_INTERNET_CONNECTION_STATUS)) {
                                            // This is the error code for no internet connection error
                                            displayNoInternetConnectionPopup();

                                        }
                                    }

                                    groupServiceFinished(true);
                                }
                            });
                }

                else {
                    // isChecked will be false if the switch is in the OFF
                    // position
                    Log.d(TAG, "Switch is currently OFF");

                    groupServiceCalled(true);

                    // Turning alert 2 off also carries the current day.
                    ServiceClient.changeAlertState("2", "0", dayValue,
                            new AuthenticatedResponseHandler<CheckAlertsResponse>(
                                    CheckAlertsResponse.class, AlertsFragment.this) {

                                @Override
                                protected void onSuccess(CheckAlertsResponse response) {
                                    Log.d(TAG, "Succes");
                                    groupServiceFinished(true);
                                    Log.d(TAG, "Response Status: " + response.getStatus());

                                }

                                @Override
                                protected void onFailure(String errorCode) {
                                    Log.d(TAG, "Fail");

                                    if(errorCode != null) {
                                        if (errorCode.equals(CustomJSONCallBack.NO_INTERNET_CONNECTION_STATUS)) {
                                            // This is the error code for no internet connection error
                                            displayNoInternetConnectionPopup();
                                        }
                                    }

                                    groupServiceFinished(true);
                                }
                            });

                }
            }
        });

        // Alerts 3 and 4 send their state as alert 1 does, with an empty day.
        CompoundButton.OnCheckedChangeListener alert3And4Listener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d(TAG, "Switch3/4 State Changed");

                groupServiceCalled(true);

                // One shared listener tells the two switches apart by reference: switchAlert3
                // sends "3" and any other switch sends "4". isChecked gives "1" or "0".
                ServiceClient.changeAlertState(buttonView == switchAlert3 ? "3" : "4", isChecked ? "1" : "0", "",
                        new AuthenticatedResponseHandler<CheckAlertsResponse>(
                                CheckAlertsResponse.class, AlertsFragment.this) {

                            @Override
                            protected void onSuccess(CheckAlertsResponse response) {
                                Log.d(TAG, "Succes");
                                groupServiceFinished(true);
                                Log.d(TAG, "Response Status: " + response.getStatus());

                            }

                            @Override
                            protected void onFailure(String errorCode) {
                                Log.d(TAG, "Fail");

                                if(errorCode != null) {
                                    if (errorCode.equals(CustomJSONCallBack.NO_INTERNET_CONNECTION_STATUS)) {
                                        // This is the error code for no internet connection error
                                        displayNoInternetConnectionPopup();
                                    }
                                }

                                groupServiceFinished(true);
                            }
                        });
            }
        };
        // The same listener instance is registered on both switches.
        switchAlert3.setOnCheckedChangeListener(alert3And4Listener);
        switchAlert4.setOnCheckedChangeListener(alert3And4Listener);

    }

    // ------------------------------------------------------------------
    // CUSTOM SPINNER SETUP
    // ------------------------------------------------------------------

    public void spinnerConfiguration() {

        // To store the data ,we pass it to the ArrayAdapter
        Log.d(TAG, "Spinner Configuration");

        ArrayAdapter<String> adapter;
        // Uses the activity cached in onCreate. The closed spinner uses the title layout, and the
        // drop-down rows use the item layout set below.
        adapter = new ArrayAdapter<String>(activity,
                R.layout.fragment_allerts_spinner_tittle, data);

        // A layout for each row in the drop down list
        adapter.setDropDownViewResource(R.layout.fragment_dashboard_products_spinner_item);
        // Setting the background

        spinner.setBackgroundResource(R.drawable.spinner_background);
        // Prepares the custom spinner's popups with the container view before the adapter and the
        // selection are set.
        spinner.initPopupWindows(getContext(), spinner_container_alerts, null);
        spinner.setFocusable(false);
        spinner.setAdapter(adapter);

        // The stored day is used only if it is non-null, non-empty and not the text "null". For
        // example, day "4" gives index 3. Only values 1 to 4 map into data.
        if (notificationDay != null && !notificationDay.equals("") && !notificationDay.equals("null")) {
            Log.d(TAG, "Notification Day is not null-> must be 1-2-3..");
            int day = Integer.parseInt(notificationDay);
            spinner.setSelectedIndex(day - 1);

        } else {
            Log.d(TAG, "Notification Day is null or emty so must be 0");
            // With no usable stored day, "1" is written back so later reads find a valid value,
            // and index 0 shows day "1".
            Preferences.setNotificationDay("1");
            spinner.setSelectedIndex(0);
        }
        // Read back through the spinner, so dayValue holds the entry actually shown; for example,
        // index 0 gives "1".
        dayValue = data[spinner.getSelectedIndex()];

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Each pick is saved at once, so a later visit starts on the same day even if
                // alert 2 is never toggled.
                Preferences.setNotificationDay(data[position]);

                dayValue = data[position];
                Log.d(TAG, "Spinner Item selected: " + position);
                // Restores the default background that the touch listener below swapped for the
                // touched style.
                spinner_container_alerts.setBackground(getResources().getDrawable(
                        R.drawable.inputfield_layout_default_bg));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });

        spinner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spinner_container_alerts.setBackground(getResources().getDrawable(
                        R.drawable.inputfield_layout_ontouch_bg));
                // Returns false so the spinner still handles the touch and opens its list. Only
                // the container's background changes.
                return false;
            }

        });

    }
}

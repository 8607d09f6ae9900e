/*
 * Runs the assistance screen: a contact form in a B2C or B2B variant, chosen by the contact type
 * stored in Preferences, together with redirect links, two call buttons and a banner popup that
 * can be closed. onCreateView binds every view and then calls getTopics. Its callback fills the
 * parallel spinnerTopics and spinnerTopicsLevels arrays, then calls configureB2CView or
 * configureB2BView, which build the spinner adapter and attach the field listeners. Each input is
 * checked through the shared Validator when it loses focus, checked again by one shared
 * TextWatcher while it shows an error, and checked all at once by formValidation when a send
 * button is tapped. A valid form goes to ServiceClient.sendFeedback, whose handler either swaps
 * the visible containers to the thanks or problems screen, or keeps the form and shows a
 * no-connection popup.
 */
package com.quadavel.fragment;

import android.Manifest;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavel.activity.DashBoard;
import com.quadavel.domain.Topic;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.quadavel.services.Preferences;
import com.quadavel.services.Validator;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.CustomJSONCallBack;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.GetTopicsResponse;
import com.quadavel.services.object.SendFeedBackResponse;
import com.quadavel.tealium.TealiumHelper;
import com.quadavel.view.custom.spinner.CustomSpinner;
import com.upc.quadavel.ro.R;

import java.util.List;

/**
 * Fragment for the dashboard's main content area. It needs its DashBoard host set through create
 * or setHostActivity before onResume, and its view fields exist only after onCreateView has run.
 */
public class AssistanceFragment extends MainContentAbstractFragment {

    public static final String TAG = "Assistance Fragment ";
    LinearLayout subjectLayout;
    LinearLayout domainLayout;
    /**
     * Taken from the parent container in onCreateView. It is used for the CALL_PHONE permission
     * check, for the spinner popups and for the placeholder lookup in focusListener.
     */
    Context context;
    LinearLayout subject_b2b_layout;
    LinearLayout name_b2b_layout;
    LinearLayout mail_b2b_layout;
    LinearLayout phone_b2b_layout;
    /**
     * Shared error area passed to every Validator call. The focus listeners and the TextWatcher
     * hide it again once a field is accepted.
     */
    LinearLayout errorLayout;
    LinearLayout topicSpinnerLayout;
    TextView generalError;
    /**
     * Read as "B2C" or "B2B" from Preferences in onCreateView. It picks the topics request, the
     * form variant and the checks run in formValidation. Any other value leaves both forms
     * unconfigured and makes formValidation return false. A null value throws as soon as the
     * topics callback calls equals on it.
     */
    String contactType;
    /**
     * With the three fields below, these containers are switched by visibility in the send
     * handlers. After any reply other than no connection, exactly one of thanks or problems is
     * visible and the header and form are gone.
     */
    RelativeLayout headerContainer;
    RelativeLayout contentContainer;
    RelativeLayout thanksContainer;
    RelativeLayout problemsContainer;
    /**
     * Host activity stored by setHostActivity. onResume dereferences it, so it must be set before
     * the fragment resumes.
     */
    DashBoard dashBoard;
    /**
     * Only one of the B2B and B2C containers is made visible, by whichever configure method the
     * topics callback runs.
     */
    RelativeLayout b2bContainer;
    RelativeLayout b2cContainer;
    LinearLayout sendMessage;
    RelativeLayout tvRedirectButton;
    RelativeLayout internetRedirectButton;
    RelativeLayout phoneRedirectButton;
    RelativeLayout b2bSendMessageButton;
    RelativeLayout numberContainer;
    RelativeLayout contactAnAssistantButton;
    /**
     * Hidden only by configureB2BView; the B2C path leaves it as the layout defines it.
     */
    RelativeLayout b2cServicesRedirectContainer;
    // B2C
    EditText subjectB2cInput;
    View subjectB2cFieldLine;
    TextView subjectB2cErrorMessage;
    EditText messageB2cInput;
    View messageB2cFieldLine;
    TextView messageB2cErrorMessage;
    CustomSpinner spinnerB2C;
    View spinnerB2CLine;
    TextView spinnerInvalidMessage;
    TextView topicSpinnerInvalidMessage;
    // B2B
    EditText subjectB2BInput;
    View b2bSubjectFieldLine;
    TextView subjectB2bInvalidMessage;
    EditText messageB2BInput;
    TextView messageB2bInvalidMessage;
    View b2bMessageFieldLine;
    EditText nameInput;
    View nameFieldLine;
    TextView nameInvalidMessage;
    EditText emailInput;
    View emailFieldLine;
    TextView emailInvalidMessage;
    EditText phoneInput;
    View phoneFieldLine;
    TextView phoneInvalidMessage;
    View spinnerB2BLine;
    CustomSpinner spinnerB2B;
    TextView thxDetailsMessage;
    /**
     * Built in onCreate from the application context. Each of its methods receives errorLayout, an
     * error label, the input or value, and the view whose background shows the state, and its
     * boolean result is treated as pass or fail.
     */
    private Validator validator;
    /**
     * Labels for the topic spinner, rebuilt by each getTopics callback. Index 0 is a placeholder
     * string and index i holds topic i-1 of the response. Both spinner configuration methods read
     * its length, so they may run only after it is filled.
     */
    String[] spinnerTopics;
    /**
     * Level strings parallel to spinnerTopics, with "2-3" at index 0 for the placeholder. Only the
     * B2C adapter reads it, by the same position as spinnerTopics, so both arrays must have equal
     * length.
     */
    String[] spinnerTopicsLevels;
    String[] disabledPositions;
    /**
     * Captured in onCreate. It is the adapters' context and the activity that receives the
     * CALL_PHONE permission request.
     */
    FragmentActivity activity;

    /**
     * Creates the Validator here so that it exists before onCreateView wires the listeners that
     * call it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        activity = getActivity();
        validator = new Validator(activity.getApplicationContext());
    }

    /**
     * Factory that returns the fragment with its DashBoard host already set, which onResume relies
     * on.
     */
    public static AssistanceFragment create(DashBoard activity) {
        AssistanceFragment fragment = new AssistanceFragment();
        fragment.setHostActivity(activity);
        return fragment;
    }

    @Override
    public void setHostActivity(DashBoard activity) {
        this.dashBoard = activity;
    }

    @Override
    public void onResume() {

        // Closes the DashBoard side menu if it is showing, so the assistance screen resumes with
        // the menu shut.
        if (dashBoard.menu.isMenuShowing()) {
            dashBoard.menuToggle();
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {

        Log.d(TAG, "onCreateView");
        Log.d(TAG, "Get Activity - " + getActivity().getApplicationContext());
        // Inflated with attachToRoot false: the container supplies only layout parameters, and the
        // fragment system attaches the returned view itself.
        final View view = inflater.inflate(R.layout.fragment_assistance, container, false);

        // Inflated with no parent because it becomes the content of a PopupWindow, not part of the
        // fragment's own layout.
        final View myBanner = inflater.inflate(R.layout.new_bill_banner, null);
        // DashBoard.popupWindow is a static slot holding one banner popup. The previous popup is
        // dismissed before the slot is replaced; otherwise it would stay on screen with nothing
        // left to close it. The slot must already hold a popup, since dismiss is called without a
        // null check.
        DashBoard.popupWindow.dismiss();
        // The last argument, focusable false, keeps the popup from taking input focus away from
        // the form fields beneath it.
        DashBoard.popupWindow = new PopupWindow(myBanner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Showing is posted to the main layout's queue because showAtLocation needs a view that is
        // attached to a window, which the freshly inflated view is not yet. Gravity.TOP with
        // offsets 0, 0 pins the banner to the top edge.
        view.findViewById(R.id.fragment_assistance_main_layout).post(new Runnable() {
            public void run() {
                DashBoard.popupWindow.showAtLocation((View) view.findViewById(R.id.fragment_assistance_main_layout), Gravity.TOP, 0, 0);
            }
        });

        ImageView closeBannerBtn = (ImageView) myBanner.findViewById(R.id.banner_close_btn);
        CardView bannerDetailsCV = (CardView) myBanner.findViewById(R.id.banner_details_cv);

        closeBannerBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Dismisses whatever popup the static slot holds at click time, which is this
                // banner unless another screen has replaced it since.
                DashBoard.popupWindow.dismiss();
            }
        });

        bannerDetailsCV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the banner's details page in a browser through an ACTION_VIEW intent.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.telecom.example/personal/campanii/aplicatia/index.htm"));
                startActivity(intent);
            }
        });

        // Reports the assistance page name string through trackView once per view creation, with
        // no extra data.
        TealiumHelper.trackView(getActivity().getResources().getString(R.string.page_name_assistance), null);

        headerContainer = (RelativeLayout) view.findViewById(R.id.header_container);
        contentContainer = (RelativeLayout) view.findViewById(R.id.content_container);
        thanksContainer = (RelativeLayout) view.findViewById(R.id.thanks_container);
        problemsContainer = (RelativeLayout) view.findViewById(R.id.problems_message_container);

        b2bContainer = (RelativeLayout) view.findViewById(R.id.b2b_container);
        b2cContainer = (RelativeLayout) view.findViewById(R.id.b2c_container);

        sendMessage = (LinearLayout) view.findViewById(R.id.send_message_container);
        tvRedirectButton = (RelativeLayout) view.findViewById(R.id.tv_redirect_button_container);
        internetRedirectButton = (RelativeLayout) view.findViewById(R.id.internet_redirect_button_container);
        phoneRedirectButton = (RelativeLayout) view.findViewById(R.id.phone_redirect_button_container);
        b2bSendMessageButton = (RelativeLayout) view.findViewById(R.id.b2b_send_message_container);
        contactAnAssistantButton = (RelativeLayout) view.findViewById(R.id.contact_an_assistant_container);
        b2cServicesRedirectContainer = (RelativeLayout) view.findViewById(R.id.b2c_services_redirect_container);
        subjectB2cInput = (EditText) view.findViewById(R.id.subject_input);
        subjectB2cFieldLine = view.findViewById(R.id.subject_field_line);
        subjectB2cErrorMessage = (TextView) view.findViewById(R.id.subject_invalid_message);
        domainLayout = (LinearLayout) view.findViewById(R.id.domain_layout);
        subjectLayout = (LinearLayout) view.findViewById(R.id.subject_layout);
        messageB2cInput = (EditText) view.findViewById(R.id.message_input);
        messageB2cFieldLine = view.findViewById(R.id.message_field_line);
        messageB2cErrorMessage = (TextView) view.findViewById(R.id.message_invalid);

        subjectB2BInput = (EditText) view.findViewById(R.id.b2b_subject_input);
        b2bSubjectFieldLine = view.findViewById(R.id.b2b_subject_field_line);
        subjectB2bInvalidMessage = (TextView) view.findViewById(R.id.subject_b2b_invalid_message);
        subject_b2b_layout = (LinearLayout) view.findViewById(R.id.subject_b2b_layout);
        messageB2BInput = (EditText) view.findViewById(R.id.b2b_message_input);
        b2bMessageFieldLine = view.findViewById(R.id.b2b_message_field_line);
        messageB2bInvalidMessage = (TextView) view.findViewById(R.id.message_b2b_invalid_message);
        nameInput = (EditText) view.findViewById(R.id.name_input);
        nameFieldLine = view.findViewById(R.id.name_field_line);
        nameInvalidMessage = (TextView) view.findViewById(R.id.name_invalid_message);
        name_b2b_layout = (LinearLayout) view.findViewById(R.id.name_assistance_layout);
        emailInput = (EditText) view.findViewById(R.id.email_input);
        emailFieldLine = view.findViewById(R.id.email_field_line);
        emailInvalidMessage = (TextView) view.findViewById(R.id.email_invalid_message);
        mail_b2b_layout = (LinearLayout) view.findViewById(R.id.mail_assistance_layout);
        phoneInput = (EditText) view.findViewById(R.id.phone_input);
        phoneFieldLine = view.findViewById(R.id.phone_field_line);
        phoneInvalidMessage = (TextView) view.findViewById(R.id.phone_invalid_message);
        phone_b2b_layout = (LinearLayout) view.findViewById(R.id.phone_assistance_layout);
        spinnerB2C = (CustomSpinner) view.findViewById(R.id.domain_selection_spinner);
        spinnerB2B = (CustomSpinner) view.findViewById(R.id.topic_selection_spinner);
        spinnerB2BLine = view.findViewById(R.id.topic_spinner_selection_field_line);
        topicSpinnerLayout = (LinearLayout) view.findViewById(R.id.topic_spinner_layout);
        spinnerInvalidMessage = (TextView) view.findViewById(R.id.spinner_invalid_message);
        topicSpinnerInvalidMessage = (TextView) view.findViewById(R.id.spinner_invalid_message_b2b);

        // Requires a non-null container, since getContext is called on it directly.
        context = container.getContext();

        errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);
        generalError = (TextView) view.findViewById(R.id.general_error);

        // Read once per view creation, so a changed contact type takes effect only the next time
        // onCreateView runs.
        contactType = Preferences.getContactType();

        // The navigation fragment belongs to this fragment; a recreated view gets a fresh one.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.assistance_navigation_container, new NavigationFragment())
                .commit();

        // Starts the topics request only after the spinners, layouts, error labels and contactType
        // are assigned, because both of its callbacks read them to build the spinner and configure
        // the form.
        getTopics();

        thxDetailsMessage = (TextView) view.findViewById(R.id.thx_details_message);

        Log.d(TAG, "contact Type from Preferences: " + contactType);

        sendMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.d(TAG, "send Message B2C Button");
                // Validation follows contactType, not the container this button sits in, so it
                // runs the B2C checks only when contactType is "B2C".
                Boolean isValid = formValidation(contactType);
                Log.d(TAG, "Validation: " + isValid);

                if (isValid) {
                    String subject = subjectB2cInput.getText().toString();
                    // The B2C topic index is the spinner position itself, placeholder included:
                    // the first loaded topic sits at position 1 and is sent as 1.
                    int topicIndex = spinnerB2C.getSelectedIndex();
                    String detailsMessage = messageB2cInput.getText().toString();
                    // groupServiceCalled(true) is paired with groupServiceFinished(true), which
                    // both handler paths below call before they return.
                    groupServiceCalled(true);
                    // The B2C request carries only subject, message, topic index and contactType;
                    // the three string flags and the mail, phone and name arguments are null.
                    ServiceClient.sendFeedback(subject, detailsMessage, topicIndex,
                            null, null, null, contactType, null, null, null,
                            new AuthenticatedResponseHandler<SendFeedBackResponse>(SendFeedBackResponse.class,
                                    AssistanceFragment.this) {

                        protected void onSuccess(SendFeedBackResponse response) {
                            Log.d(TAG, "Succes");
                            Log.d(TAG, "Response: Status" + response.getStatus() + "  Description: " + response.getServiceDescription());
                            // On success the header and form are hidden and the thanks screen is
                            // shown with the layout's default detail text.
                            headerContainer.setVisibility(View.GONE);
                            contentContainer.setVisibility(View.GONE);
                            thanksContainer.setVisibility(View.VISIBLE);
                            problemsContainer.setVisibility(View.GONE);
                            groupServiceFinished(true);
                        }

                        protected void onFailure(String errorCode) {
                            Log.d(TAG, "Fail");
                            groupServiceFinished(true);
                            // With no connection only a popup is shown and the form stays, so
                            // the user can send again. Any other failure replaces the form with
                            // the problems screen.
                            if (errorCode != null && errorCode.equals(CustomJSONCallBack.NO_INTERNET_CONNECTION_STATUS)) {
                                displayNoInternetConnectionPopup();
                            } else {
                                headerContainer.setVisibility(View.GONE);
                                contentContainer.setVisibility(View.GONE);
                                thanksContainer.setVisibility(View.GONE);
                                problemsContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }

            }
        });

        // The TV, internet and phone redirect buttons each open a link from a string resource in
        // the browser through ACTION_VIEW.
        tvRedirectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.d(TAG, "tv Redirect Button");

                Uri launchBrowser = Uri.parse(getResources().getString(R.string.assistance_tv_redirect_link));
                Intent tvRedirect = new Intent(Intent.ACTION_VIEW, launchBrowser);
                startActivity(tvRedirect);
            }
        });

        internetRedirectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.d(TAG, "internet Redirect Button");

                Uri launchBrowser = Uri.parse(getResources().getString(R.string.assistance_internet_redirect_link));
                Intent internetRedirect = new Intent(Intent.ACTION_VIEW, launchBrowser);
                startActivity(internetRedirect);
            }
        });

        phoneRedirectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.d(TAG, "phone Redirect Button");

                Uri launchBrowser = Uri.parse(getResources().getString(R.string.assistance_phone_redirect_link));
                Intent phoneRedirect = new Intent(Intent.ACTION_VIEW, launchBrowser);
                startActivity(phoneRedirect);
            }
        });

        b2bSendMessageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.d(TAG, "send Message B2B Button");

                // Validation follows contactType, so this button runs the six B2B checks only when
                // contactType is "B2B".
                Boolean isValid = formValidation(contactType);

                if (isValid) {
                    String infomailSubject = subjectB2BInput.getText().toString();
                    // Subtracts 1 so that the placeholder at position 0 is not counted: selecting
                    // position 3, the third loaded topic, sends index 2.
                    int topicIndex = spinnerB2B.getSelectedIndex() - 1;

                    String nameField = nameInput.getText().toString();
                    String mailField = emailInput.getText().toString();
                    String phoneField = phoneInput.getText().toString();
                    String infomailMessage = messageB2BInput.getText().toString();

                    groupServiceCalled(true);
                    // Unlike the B2C call, the three string arguments after the topic index are
                    // "1", and the mail, phone and name fields are passed in that order.
                    ServiceClient.sendFeedback(infomailSubject, infomailMessage, topicIndex,
                            "1", "1", "1", contactType, mailField, phoneField, nameField,
                            new AuthenticatedResponseHandler<SendFeedBackResponse>(SendFeedBackResponse.class,
                                    AssistanceFragment.this) {

                        protected void onSuccess(SendFeedBackResponse response) {
                            Log.d(TAG, "Succes");
                            Log.d(TAG, "Response: Status" + response.getStatus() + "  Description: " + response.getServiceDescription());
                            headerContainer.setVisibility(View.GONE);
                            contentContainer.setVisibility(View.GONE);
                            // The thanks detail text is replaced with the B2B-specific string
                            // before the thanks screen is shown.
                            thxDetailsMessage.setText(getResources().getString(R.string.assistance_thx_b2b_details));
                            thanksContainer.setVisibility(View.VISIBLE);
                            problemsContainer.setVisibility(View.GONE);
                            groupServiceFinished(true);
                        }

                        protected void onFailure(String errorCode) {
                            Log.d(TAG, "Fail");
                            groupServiceFinished(true);
                            if (errorCode != null && errorCode.equals(CustomJSONCallBack.NO_INTERNET_CONNECTION_STATUS)) {
                                displayNoInternetConnectionPopup();
                            } else {
                                headerContainer.setVisibility(View.GONE);
                                contentContainer.setVisibility(View.GONE);
                                thxDetailsMessage.setText(getResources().getString(R.string.assistance_thx_b2b_details));
                                thanksContainer.setVisibility(View.GONE);
                                problemsContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });

        contactAnAssistantButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.d(TAG, "contact Assistance Button");

                // The number comes from a string resource and is wrapped into a tel: URI for the
                // call intent.
                String phoneNumber = getResources().getString(R.string.assistance_phone_number);

                // ACTION_CALL places the call directly without showing the dialer, which is why
                // the CALL_PHONE permission is needed.
                Intent intent = new Intent(Intent.ACTION_CALL);
                Log.d("Before call", "YES");
                intent.setData(Uri.parse("tel:" + phoneNumber));

                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                int permissionCheck = ContextCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE);

                // Below Android 6.0 (API 23) permissions are granted at install time, so the call
                // starts at once. From API 23 on, the runtime grant is checked first.
                if (currentapiVersion < Build.VERSION_CODES.M) {
                    Log.d("Pas", "<23");
                    startActivity(intent);
                    Log.d("Calling succesfuly", "YES");

                } else if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                    // Without the grant, only the permission dialog is requested, with request
                    // code 0, against the host activity; this click does not place the call.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.CALL_PHONE},
                            0);

                } else {
                    startActivity(intent);
                    Log.d("Calling succesfuly", "YES");
                }
            }
        });

        // Second call button with the same version and permission flow as
        // contactAnAssistantButton.
        numberContainer = (RelativeLayout) view.findViewById(R.id.number_container);
        numberContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.d(TAG, "contact Assistance Button");

                // Uses assistance_phone_number_text, a different resource from the other call
                // button. The permission flow is the same.
                String phoneNumber = getResources().getString(R.string.assistance_phone_number_text);

                Intent intent = new Intent(Intent.ACTION_CALL);
                Log.d("Before call", "YES");
                intent.setData(Uri.parse("tel:" + phoneNumber));

                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                int permissionCheck = ContextCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE);

                if (currentapiVersion < Build.VERSION_CODES.M) {
                    Log.d("Pas", "<23");
                    startActivity(intent);
                    Log.d("Calling succesfuly", "YES");

                } else if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.CALL_PHONE},
                            0);

                } else {
                    startActivity(intent);
                    Log.d("Calling succesfuly", "YES");
                }
            }
        });

        return view;
    }

    /**
     * Shows the B2C form and wires its listeners. Call it only after spinnerTopics and
     * spinnerTopicsLevels are filled with equal lengths, since the adapter reads both arrays by
     * the same position.
     */
    public void configureB2CView() {

        b2bContainer.setVisibility(View.GONE);
        b2cContainer.setVisibility(View.VISIBLE);
        spinnerB2CConfiguration();
        domainLayout.setOnFocusChangeListener(focusListener);
        domainLayout.setOnTouchListener(touchListenerDomainSpinner);
        // Registered after spinnerB2CConfiguration's own listener. Besides resetting the layout
        // background, it clears the spinner's error label on any selection.
        spinnerB2C.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerInvalidMessage.setText(null);
                spinnerInvalidMessage.setVisibility(View.GONE);
                domainLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        // Focus listeners judge each field when it is left, and the shared inputWatcher checks it
        // again while the user types.
        subjectB2cInput.setOnFocusChangeListener(focusListenerSubjectError);
        messageB2cInput.setOnFocusChangeListener(focusListenerMessageB2CError);
        subjectB2cInput.addTextChangedListener(inputWatcher);
        messageB2cInput.addTextChangedListener(inputWatcher);
    }

    /**
     * Shows the B2B form, hides the B2C redirect buttons, and wires the listeners for all five
     * text fields and the topic spinner. It has the same array preconditions as configureB2CView.
     */
    public void configureB2BView() {

        b2cContainer.setVisibility(View.GONE);
        b2cServicesRedirectContainer.setVisibility(View.GONE);
        b2bContainer.setVisibility(View.VISIBLE);
        spinnerB2BConfiguration();
        // The topic layout gets the shared focusListener only; unlike the B2C domain layout, it
        // has no touch listener.
        topicSpinnerLayout.setOnFocusChangeListener(focusListener);
        subjectB2BInput.setOnFocusChangeListener(focusListenerSubjectB2BError);
        messageB2BInput.setOnFocusChangeListener(focusListenerMessageB2BError);
        nameInput.setOnFocusChangeListener(focusListenerNameError);
        phoneInput.setOnFocusChangeListener(focusListenerPhoneError);
        emailInput.setOnFocusChangeListener(focusListenerEmailError);
        subjectB2BInput.addTextChangedListener(inputWatcher);
        messageB2BInput.addTextChangedListener(inputWatcher);
        nameInput.addTextChangedListener(inputWatcher);
        phoneInput.addTextChangedListener(inputWatcher);
        emailInput.addTextChangedListener(inputWatcher);
    }

    /**
     * On the finger-up event it clears the B2C spinner's error label and shows the on-touch
     * background. It returns false so the touch is not consumed and the layout still handles it
     * normally.
     */
    OnTouchListener touchListenerDomainSpinner = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == (MotionEvent.ACTION_UP)) {
                spinnerInvalidMessage.setText(null);
                spinnerInvalidMessage.setVisibility(View.GONE);
                domainLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
            }
            return false;
        }
    };

    /**
     * Builds the B2C topic adapter over spinnerTopics, using spinnerTopicsLevels to grey out and
     * block entries of level "1" or "2".
     */
    public void spinnerB2CConfiguration() {
        Log.d(TAG, "spinnerB2CConfiguration Topics : " + spinnerTopics.length);
        for (int i = 0; i < spinnerTopics.length; i++) {
            Log.d(TAG, "spinnerB2CConfiguration Topics : " + spinnerTopics[i]);
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.fragment_assistance_spinner_tittle, spinnerTopics) {
            // Any entry whose level is exactly "1" or "2" cannot be selected; the placeholder's
            // "2-3", level "3" and any other string can. For example, levels {"2-3","1","2","3"}
            // enable positions 0 and 3 only. A null level would throw here.
            public boolean isEnabled(int position) {
                Log.d(TAG, "spinner position : " + position);
                if (spinnerTopicsLevels[position].equals("1") || spinnerTopicsLevels[position].equals("2")) {
                    return false;
                } else {
                    return true;
                }
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                // Uses the same test as isEnabled, so blocked rows are drawn grey and selectable
                // rows black.
                if (spinnerTopicsLevels[position].equals("1") || spinnerTopicsLevels[position].equals("2")) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }
        };
        adapter.setDropDownViewResource(R.layout.fragment_assistance_spinner_item);
        spinnerB2C.setBackgroundResource(R.drawable.spinner_background);
        // The spinner's popup setup receives the domain layout and error label that belong to this
        // spinner.
        spinnerB2C.initPopupWindows(context, domainLayout, spinnerInvalidMessage);
        spinnerB2C.setAdapter(adapter);
        spinnerB2C.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                domainLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        // Returns false after changing the background so the spinner still handles the touch and
        // opens its list.
        spinnerB2C.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                domainLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
                return false;
            }
        });
    }

    /**
     * Builds the B2B topic adapter. With no isEnabled override, every entry, the placeholder
     * included, can be selected; the placeholder is handed to spinnerValidation when the topic
     * layout loses focus.
     */
    public void spinnerB2BConfiguration() {
        Log.d(TAG, "spinnerB2BConfiguration Topics : " + spinnerTopics.length);

        for (int i = 0; i < spinnerTopics.length; i++) {
            Log.d(TAG, "spinnerB2BConfiguration Topics : " + spinnerTopics[i]);
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.fragment_assistance_spinner_tittle, spinnerTopics);
        adapter.setDropDownViewResource(R.layout.fragment_assistance_spinner_item);
        spinnerB2B.setBackgroundResource(R.drawable.spinner_background);
        spinnerB2B.initPopupWindows(context, topicSpinnerLayout, topicSpinnerInvalidMessage);
        spinnerB2B.setAdapter(adapter);
        spinnerB2B.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                topicSpinnerInvalidMessage.setText(null);
                topicSpinnerInvalidMessage.setVisibility(View.GONE);
                topicSpinnerLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerB2B.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                topicSpinnerLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
                return false;
            }
        });
    }

    /**
     * A single watcher is shared by all seven text inputs, so afterTextChanged must first work out
     * which field the changed Editable belongs to.
     */
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            Log.d(TAG, " TextWatcher Text Changed");
            // The field is found by comparing the Editable's hashCode with each input's current
            // text in a fixed order: B2C subject, B2C message, B2B subject, B2B message, name,
            // email, phone. The first match wins.
            if (subjectB2cInput.getText().hashCode() == s.hashCode()) {
                // A field is checked again only while its error label holds text, so typing into a
                // field with no error shown triggers no check.
                if (subjectB2cErrorMessage.getText().toString() != null && !"".equals(subjectB2cErrorMessage.getText().toString())) {
                    Log.d(TAG, "Error message for subject found : " + subjectB2cInput.getText().length());
                    if (validator.subjectValidation(errorLayout, subjectB2cErrorMessage, subjectB2cInput, subjectLayout)) {
                        Log.d(TAG, "Subject length: " + subjectB2cInput.getText().length());
                        // When the value now passes, the field's normal background returns and the
                        // shared errorLayout is hidden.
                        subjectLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                        errorLayout.setVisibility(View.GONE);
                    }
                }
            } else if (messageB2cInput.getText().hashCode() == s.hashCode()) {
                if (messageB2cErrorMessage.getText().toString() != null && !"".equals(messageB2cErrorMessage.getText().toString())) {
                    Log.d(TAG, "Error message for message found");
                    if (validator.subjectValidation(errorLayout, messageB2cErrorMessage, messageB2cInput, messageB2cInput)) {
                        messageB2cInput.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                        errorLayout.setVisibility(View.GONE);
                    }
                }
            } else if (subjectB2BInput.getText().hashCode() == s.hashCode()) {
                if (subjectB2bInvalidMessage.getText().toString() != null && !"".equals(subjectB2bInvalidMessage.getText().toString())) {
                    Log.d(TAG, "Error message for message found");
                    if (validator.subjectValidation(errorLayout, subjectB2bInvalidMessage, subjectB2BInput, subject_b2b_layout)) {
                        subject_b2b_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                        errorLayout.setVisibility(View.GONE);
                    }

                }
            } else if (messageB2BInput.getText().hashCode() == s.hashCode()) {
                if (messageB2bInvalidMessage.getText().toString() != null && !"".equals(messageB2bInvalidMessage.getText().toString())) {
                    Log.d(TAG, "Error message for message found");
                    if (validator.subjectValidation(errorLayout, messageB2bInvalidMessage, messageB2BInput, messageB2BInput)) {
                        messageB2BInput.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                        errorLayout.setVisibility(View.GONE);
                    }
                }
            } else if (nameInput.getText().hashCode() == s.hashCode()) {
                if (nameInvalidMessage.getText().toString() != null && !"".equals(nameInvalidMessage.getText().toString())) {
                    Log.d(TAG, "Error message for message found");
                    if (validator.subjectValidation(errorLayout, nameInvalidMessage, nameInput, name_b2b_layout)) {
                        name_b2b_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                        errorLayout.setVisibility(View.GONE);
                    }
                }
            } else if (emailInput.getText().hashCode() == s.hashCode()) {
                if (emailInvalidMessage.getText().toString() != null && !"".equals(emailInvalidMessage.getText().toString())) {
                    Log.d(TAG, "Error message for message found");
                    if (validator.subjectValidation(errorLayout, emailInvalidMessage, emailInput, mail_b2b_layout)) {
                        mail_b2b_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                        errorLayout.setVisibility(View.GONE);
                    }
                }
            } else if (phoneInput.getText().hashCode() == s.hashCode()) {
                if (phoneInvalidMessage.getText().toString() != null && !"".equals(phoneInvalidMessage.getText().toString())) {
                    Log.d(TAG, "Error message for message found");
                    if (validator.subjectValidation(errorLayout, phoneInvalidMessage, phoneInput, phone_b2b_layout)) {
                        phone_b2b_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                        errorLayout.setVisibility(View.GONE);
                    }
                }
            }

            // After every change: if no error label holds text, the shared errorLayout is hidden.
            // Otherwise any general error text is cleared and hidden, while the field errors stay.
            if (!checkErrorMessages()) {
                Log.d(TAG, "Error messages is not found");
                errorLayout.setVisibility(View.GONE);
            } else {
                if (!generalError.getText().toString().equals("")) {
                    Log.d(TAG, "hide generall error");
                    generalError.setText(null);
                    generalError.setVisibility(View.GONE);
                }
            }
        }

        // Only afterTextChanged reacts. This callback and onTextChanged are required by
        // TextWatcher and do nothing.
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                int before, int count) {
        }
    };

    /**
     * On blur, the old error label is cleared first. Non-empty text of at most 80 characters is
     * then accepted; empty text or text over 80 characters goes to validator.subjectValidation.
     */
    OnFocusChangeListener focusListenerSubjectError = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                subjectB2cErrorMessage.setText(null);
                subjectB2cErrorMessage.setVisibility(View.GONE);
                Log.d(TAG, "subject_input Has no Focus : " + subjectB2cInput.getText().length());
                if (subjectB2cInput.getText().toString() != null && !"".equals(subjectB2cInput.getText().toString())) {
                    // For example, an 81-character subject is handed to the validator, while an
                    // 80-character one is accepted here without it.
                    if (subjectB2cInput.getText().length() > 80) {
                        Log.d(TAG, "subject_input has more then 80");
                        validator.subjectValidation(errorLayout, subjectB2cErrorMessage, subjectB2cInput, subjectLayout);
                    } else {
                        Log.d(TAG, "subject_input is not null ");
                        subjectLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                        errorLayout.setVisibility(View.GONE);
                    }
                } else {
                    Log.d(TAG, "subject_input is null ");
                    validator.subjectValidation(errorLayout, subjectB2cErrorMessage, subjectB2cInput, subjectLayout);
                }
            } else {
                subjectB2cErrorMessage.setText(null);
                subjectB2cErrorMessage.setVisibility(View.GONE);
                Log.d(TAG, "subject_input Has Focus");
                // The label was just cleared, so this test passes and the subject layout always
                // gets the on-touch background while focused.
                if (subjectB2cErrorMessage.getText().toString() == null || "".equals(subjectB2cErrorMessage.getText().toString())) {
                    Log.d(TAG, "Error message for Cod Client is not found");
                    subjectLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
                }
            }
        }
    };

    /**
     * Same pattern as the subject listener, with a 4000-character limit and messageValidation. The
     * background belongs to the input itself and turns to the green border while focused.
     */
    OnFocusChangeListener focusListenerMessageB2CError = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                messageB2cErrorMessage.setText(null);
                messageB2cErrorMessage.setVisibility(View.GONE);
                Log.d(TAG, "message_input Has no Focus");
                if (messageB2cInput.getText().toString() != null && !"".equals(messageB2cInput.getText().toString())) {
                    // For example, 4001 characters go to messageValidation, while 4000 characters
                    // are accepted on blur.
                    if (messageB2cInput.getText().length() > 4000) {
                        Log.d(TAG, "message input has more then 4000");
                        validator.messageValidation(errorLayout, messageB2cErrorMessage, messageB2cInput, messageB2cInput);
                    } else {
                        Log.d(TAG, "message_input is not null ");
                        messageB2cInput.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                        errorLayout.setVisibility(View.GONE);
                    }
                } else {
                    Log.d(TAG, "message_input is null ");
                    validator.messageValidation(errorLayout, messageB2cErrorMessage, messageB2cInput, messageB2cInput);
                }
            } else {
                messageB2cErrorMessage.setText(null);
                messageB2cErrorMessage.setVisibility(View.GONE);
                Log.d(TAG, "subject_input Has Focus");
                if (messageB2cErrorMessage.getText().toString() == null || "".equals(messageB2cErrorMessage.getText().toString())) {
                    Log.d(TAG, "Error message for Cod Client is not found");
                    messageB2cInput.setBackground(getResources().getDrawable(R.drawable.green_ontouch_input_border));
                }
            }
        }
    };

    /**
     * B2B copy of the B2C subject check: clear the label, accept 1 to 80 characters, otherwise
     * call subjectValidation against subject_b2b_layout.
     */
    OnFocusChangeListener focusListenerSubjectB2BError = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                subjectB2bInvalidMessage.setText(null);
                subjectB2bInvalidMessage.setVisibility(View.GONE);
                Log.d(TAG, "subject_b2b_input Has no Focus");
                Log.d(TAG, "subject length: " + subjectB2BInput.getText().toString().length());

                if (subjectB2BInput.getText().toString() != null && !"".equals(subjectB2BInput.getText().toString())) {
                    if (subjectB2BInput.getText().length() > 80) {
                        Log.d(TAG, "subject_input has more then 80");
                        validator.subjectValidation(errorLayout, subjectB2bInvalidMessage, subjectB2BInput, subject_b2b_layout);
                    } else {
                        Log.d(TAG, "subject_input is not null ");
                        subject_b2b_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                        errorLayout.setVisibility(View.GONE);
                    }

                } else {
                    Log.d(TAG, "subject_b2b_input is null ");
                    validator.subjectValidation(errorLayout, subjectB2bInvalidMessage, subjectB2BInput, subject_b2b_layout);
                }
            } else {
                subjectB2bInvalidMessage.setText(null);
                subjectB2bInvalidMessage.setVisibility(View.GONE);
                if (subjectB2bInvalidMessage.getText().toString() == null || "".equals(subjectB2bInvalidMessage.getText().toString())) {
                    Log.d(TAG, "Error message for Cod Client is not found");
                    subject_b2b_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
                }

            }
        }
    };

    /**
     * B2B copy of the B2C message check: clear the label, accept 1 to 4000 characters, otherwise
     * call messageValidation; the input gets the green border on focus.
     */
    OnFocusChangeListener focusListenerMessageB2BError = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                messageB2bInvalidMessage.setText(null);
                messageB2bInvalidMessage.setVisibility(View.GONE);
                Log.d(TAG, "message_b2b_input Has no Focus");
                if (messageB2BInput.getText().toString() != null && !"".equals(messageB2BInput.getText().toString())) {
                    if (messageB2BInput.getText().length() > 4000) {
                        Log.d(TAG, "B2B message input has more then 4000");
                        validator.messageValidation(errorLayout, messageB2bInvalidMessage, messageB2BInput, messageB2BInput);
                    } else {
                        Log.d(TAG, "subject_input is not null ");
                        messageB2BInput.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                        errorLayout.setVisibility(View.GONE);
                    }

                } else {
                    Log.d(TAG, "subject_b2b_input is null ");
                    validator.messageValidation(errorLayout, messageB2bInvalidMessage, messageB2BInput, messageB2BInput);
                }
            } else {
                messageB2bInvalidMessage.setText(null);
                messageB2bInvalidMessage.setVisibility(View.GONE);
                Log.d(TAG, "b2b_subject_input Has Focus");
                if (messageB2bInvalidMessage.getText().toString() == null || "".equals(messageB2bInvalidMessage.getText().toString())) {
                    Log.d(TAG, "Error message for Cod Client is not found");
                    messageB2BInput.setBackground(getResources().getDrawable(R.drawable.green_ontouch_input_border));
                }
            }
        }
    };

    /**
     * On blur, any non-empty name is accepted without further checks; only an empty field goes to
     * nameValidation. Every value is checked in full by formValidation at send time.
     */
    OnFocusChangeListener focusListenerNameError = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                nameInvalidMessage.setText(null);
                nameInvalidMessage.setVisibility(View.GONE);
                Log.d(TAG, "name_b2b_input Has no Focus");
                if (nameInput.getText().toString() != null && !"".equals(nameInput.getText().toString())) {
                    Log.d(TAG, "subject_input is not null ");
                    name_b2b_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                    errorLayout.setVisibility(View.GONE);
                } else {
                    Log.d(TAG, "subject_b2b_input is null ");
                    validator.nameValidation(errorLayout, nameInvalidMessage, nameInput, name_b2b_layout);
                }
            } else {
                nameInvalidMessage.setText(null);
                nameInvalidMessage.setVisibility(View.GONE);
                if (nameInvalidMessage.getText().toString() == null || "".equals(nameInvalidMessage.getText().toString())) {
                    Log.d(TAG, "Error message for Cod Client is not found");
                    name_b2b_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
                }
            }
        }
    };

    /**
     * On blur, any non-empty text is accepted. assistanceEmailValidation runs here only for an
     * empty field, and for every value in formValidation.
     */
    OnFocusChangeListener focusListenerEmailError = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                emailInvalidMessage.setText(null);
                emailInvalidMessage.setVisibility(View.GONE);
                Log.d(TAG, "subject_b2b_input Has no Focus");
                if (emailInput.getText().toString() != null && !"".equals(emailInput.getText().toString())) {
                    Log.d(TAG, "subject_input is not null ");
                    mail_b2b_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                    errorLayout.setVisibility(View.GONE);
                } else {
                    Log.d(TAG, "subject_b2b_input is null ");
                    validator.assistanceEmailValidation(errorLayout, emailInvalidMessage, emailInput, mail_b2b_layout);
                }
            } else {
                emailInvalidMessage.setText(null);
                emailInvalidMessage.setVisibility(View.GONE);
                if (emailInvalidMessage.getText().toString() == null || "".equals(emailInvalidMessage.getText().toString())) {
                    Log.d(TAG, "Error message for Cod Client is not found");
                    mail_b2b_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
                }
            }
        }
    };

    /**
     * On blur, any non-empty text is accepted. phoneValidation runs here only for an empty field,
     * and for every value in formValidation.
     */
    OnFocusChangeListener focusListenerPhoneError = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                phoneInvalidMessage.setText(null);
                phoneInvalidMessage.setVisibility(View.GONE);
                Log.d(TAG, "subject_b2b_input Has no Focus");
                if (phoneInput.getText().toString() != null && !"".equals(phoneInput.getText().toString())) {
                    Log.d(TAG, "subject_input is not null ");
                    phone_b2b_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                    errorLayout.setVisibility(View.GONE);
                } else {
                    Log.d(TAG, "subject_b2b_input is null ");
                    validator.phoneValidation(errorLayout, phoneInvalidMessage, phoneInput, phone_b2b_layout);
                }
            } else {
                phoneInvalidMessage.setText(null);
                phoneInvalidMessage.setVisibility(View.GONE);
                if (phoneInvalidMessage.getText().toString() == null || "".equals(phoneInvalidMessage.getText().toString())) {
                    Log.d(TAG, "Error message for Cod Client is not found");
                    phone_b2b_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
                }
            }
        }
    };

    /**
     * Shared by domainLayout and topicSpinnerLayout. It hides errorLayout on every focus change
     * and then branches on the view's id to pick the spinner being judged.
     */
    OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            errorLayout.setVisibility(View.GONE);
            Log.d(TAG, " On Focus Channge");
            if (!hasFocus) {
                spinnerInvalidMessage.setText(null);
                spinnerInvalidMessage.setVisibility(View.GONE);
                Log.d(TAG, " Has No Focus");
                // B2C on blur: a selected value that is neither null nor empty is accepted;
                // anything else goes to spinnerValidation.
                if (v.getId() == R.id.domain_layout) {
                    Log.d(TAG, "spinner b2c Has no Focus");
                    if (spinnerB2C.getSelectedValue() != null && !"".equals(spinnerB2C.getSelectedValue())) {
                        Log.d(TAG, "subject_input is not null ");
                        domainLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        Log.d(TAG, "subject_b2c_input is null ");
                        validator.spinnerValidation(errorLayout, spinnerInvalidMessage, spinnerB2C.getSelectedValue(), domainLayout);
                    }

                } else {
                    // B2B on blur: only a value equal to the placeholder string
                    // assistance_default_drop_down_select_category is sent to spinnerValidation.
                    // Any other value, null included, is accepted, since equals returns false for
                    // null.
                    if (v.getId() == R.id.topic_spinner_layout) {
                        Log.d(TAG, "spinner b2b Has no Focus");
                        String defaultValue = context.getResources().getString(R.string.assistance_default_drop_down_select_category);
                        if (defaultValue.equals(spinnerB2B.getSelectedValue())) {
                            Log.d(TAG, "subject_b2b_input equals to default value ");
                            validator.spinnerValidation(errorLayout, topicSpinnerInvalidMessage, spinnerB2B.getSelectedValue(), topicSpinnerLayout);
                        } else {
                            Log.d(TAG, "subject_input is not null ");
                            topicSpinnerLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                            errorLayout.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                spinnerInvalidMessage.setText(null);
                spinnerInvalidMessage.setVisibility(View.GONE);
                Log.d(TAG, " Has Focus");
                // On focus, only the ids domain_selection_container and topic_selection_spinner
                // change a background, and only when their spinner's selected value is null or
                // empty: B2C gets the error background, B2B the on-touch one.
                if (v.getId() == R.id.domain_selection_container) {
                    Log.d(TAG, "b2c_spinner Has Focus");
                    if (spinnerB2C.getSelectedValue() == null || "".equals(spinnerB2C.getSelectedValue())) {
                        Log.d(TAG, "Error message for Cod Client is not found");
                        domainLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_error_bg));
                    }

                } else {
                    if (v.getId() == R.id.topic_selection_spinner) {
                        Log.d(TAG, "b2b_spinner Has Focus");
                        if (spinnerB2B.getSelectedValue() == null || "".equals(spinnerB2B.getSelectedValue())) {
                            Log.d(TAG, "Error message for Cod Client is not found");
                            topicSpinnerLayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
                        }

                    }
                }
            }
        }
    };

    /**
     * Every validator of the chosen type runs and its result is stored before the results are
     * combined, so all failing fields show their errors in one pass instead of the check stopping
     * at the first failure. contactType must be non-null, because equals is called on it.
     */
    public boolean formValidation(String contactType) {
        Log.d(TAG, "formValidation()+ contactType: " + contactType);

        boolean isValid = false, subjectB2c = false, messageB2cValid = false, domainValid = false,
                //B2B
                subjectB2b = false, messageB2bValid = false,
                nameValid = false, topicSpinnerValid = false, mailValid = false, phoneValid = false;

        // B2C uses three checks: subject, message and the domain spinner's selected value.
        if (contactType.equals("B2C")) {
            subjectB2c = validator.subjectValidation(errorLayout, subjectB2cErrorMessage, subjectB2cInput, subjectLayout);
            messageB2cValid = validator.messageValidation(errorLayout, messageB2cErrorMessage, messageB2cInput, messageB2cInput);
            domainValid = validator.spinnerValidation(errorLayout, spinnerInvalidMessage, spinnerB2C.getSelectedValue(), domainLayout);
            if (subjectB2c && messageB2cValid && domainValid) {
                isValid = true;
            }

        } else if (contactType.equals("B2B")) {
            // B2B uses six checks: subject, message, name, email, phone and the topic spinner's
            // selected value. All six must pass.
            subjectB2b = validator.subjectValidation(errorLayout, subjectB2bInvalidMessage, subjectB2BInput, subject_b2b_layout);
            messageB2bValid = validator.messageValidation(errorLayout, messageB2bInvalidMessage, messageB2BInput, messageB2BInput);
            nameValid = validator.nameValidation(errorLayout, nameInvalidMessage, nameInput, name_b2b_layout);
            mailValid = validator.assistanceEmailValidation(errorLayout, emailInvalidMessage, emailInput, mail_b2b_layout);
            phoneValid = validator.phoneValidation(errorLayout, phoneInvalidMessage, phoneInput, phone_b2b_layout);
            topicSpinnerValid = validator.spinnerValidation(errorLayout, topicSpinnerInvalidMessage, spinnerB2B.getSelectedValue(), topicSpinnerLayout);
            if (subjectB2b && messageB2bValid && nameValid && mailValid && phoneValid && topicSpinnerValid) {
                isValid = true;
            }
        }
        Log.d(TAG, "Validation Result: " + isValid);
        return isValid;
    }

    /**
     * Returns true when any of eight error labels holds non-empty text: both subjects, both
     * messages, name, email, phone and the B2C spinner. A label cleared with setText(null) reads
     * back as an empty string from TextView, so it counts as no error.
     */
    private boolean checkErrorMessages() {
        boolean result = false;
        if (!subjectB2cErrorMessage.getText().toString().equals("")) {
            result = true;
        }
        if (!messageB2cErrorMessage.getText().toString().equals("")) {
            result = true;
        }
        if (!subjectB2bInvalidMessage.getText().toString().equals("")) {
            result = true;
        }
        if (!messageB2bInvalidMessage.getText().toString().equals("")) {
            result = true;
        }
        if (!nameInvalidMessage.getText().toString().equals("")) {
            result = true;
        }
        if (!emailInvalidMessage.getText().toString().equals("")) {
            result = true;
        }
        if (!phoneInvalidMessage.getText().toString().equals("")) {
            result = true;
        }
        if (!spinnerInvalidMessage.getText().toString().equals("")) {
            result = true;
        }
        return result;
    }

    /**
     * Loads the topics for contactType and configures the matching form from the result. The
     * request is bracketed by groupServiceCalled(true) and a groupServiceFinished(true) call on
     * each callback path.
     */
    public void getTopics() {
        groupServiceCalled(true);
        ServiceClient.getTopics(contactType,
                new AuthenticatedResponseHandler<GetTopicsResponse>(GetTopicsResponse.class,
                        AssistanceFragment.this) {

            protected void onSuccess(GetTopicsResponse response) {
                Log.d(TAG, "Get Topics Succes");
                Log.d(TAG, "Topics response.getTopics().size(): " + response.getTopics().size());
                Log.d(TAG, "Topics response: " + response);
                // The levels array gets one slot more than the topic count, with "2-3" for the
                // placeholder at index 0 and topic i's level at i+1. For example, levels "1", "2",
                // "3" become {"2-3","1","2","3"}.
                spinnerTopicsLevels = new String[response.getTopics().size() + 1];
                spinnerTopicsLevels[0] = "2-3";
                for (int i = 0; i < response.getTopics().size(); i++) {

                    Log.d(TAG, "Topics LEVEL: " + response.getTopics().get(i).getLevel() + " = " + response.getTopics().get(i).getValue());
                    spinnerTopicsLevels[i + 1] = response.getTopics().get(i).getLevel();
                    Log.d(TAG, "spinnerTopicsLevels[i]: " + spinnerTopicsLevels[i]);
                }
                Log.d(TAG, "Topics response.getTopics: " + response.getTopics());
                List<Topic> topicsList = response.getTopics();
                Log.d(TAG, "topicsList: " + topicsList);
                int spinnerTopicsSize = topicsList.size() + 1;
                // spinnerTopics has the same length as the levels array, so the B2C adapter can
                // look up a level for every position.
                spinnerTopics = new String[spinnerTopicsSize];
                Log.d(TAG, "Topics Size: " + spinnerTopics.length);
                // The placeholder prompt takes position 0, which is why topics are placed from
                // index 1 and read back as topicsList.get(i - 1).
                spinnerTopics[0] = getResources().getString(R.string.assistance_default_drop_down_select_category);
                if (contactType.equals("B2C")) {
                    for (int i = 1; i < spinnerTopicsSize; i++) {
                        Topic topic = topicsList.get(i - 1);
                        Log.d(TAG, "Topic " + i + " Key: " +
                                topic.getKey() + " Value: " + topic.getValue());
                        // B2C labels are indented by level: "2" or "2-3" gets four leading spaces,
                        // "3" gets eight, and any other level none. A topic of level "3" is shown
                        // as eight spaces followed by its value. A null level would throw.
                        if (topic.getLevel().equals("2") || topic.getLevel().equals("2-3")) {
                            spinnerTopics[i] = "    " + topic.getValue();
                        } else if (topic.getLevel().equals("3")) {
                            spinnerTopics[i] = "        " + topic.getValue();
                        } else {
                            spinnerTopics[i] = topic.getValue();
                        }
                    }
                    // Configured only now, after both arrays are complete, because the adapter
                    // built here indexes them.
                    configureB2CView();
                } else if (contactType.equals("B2B")) {
                    for (int i = 1; i < spinnerTopicsSize; i++) {
                        Topic topic = topicsList.get(i - 1);
                        Log.d(TAG, "Topic " + i + " Key: " +
                                topic.getKey() + " Value: " + topic.getValue());
                        // B2B labels are the plain topic values with no indentation; the levels
                        // array is filled anyway, but the B2B adapter never reads it.
                        spinnerTopics[i] = topic.getValue();
                    }
                    configureB2BView();
                }
                // Called after the form is configured, so the request's bracket closes only once
                // the spinner is ready.
                groupServiceFinished(true);
            }

            protected void onFailure(String errorCode) {
                Log.d(TAG, "Get Topics Fail");
                groupServiceFinished(true);
                // With no connection, only the popup appears and neither form is configured. Other
                // failures fall back to a single assistance_b2c_drop_down_all_category entry, with
                // the placeholder's level, and still show the form.
                if (errorCode != null && errorCode.equals(CustomJSONCallBack.NO_INTERNET_CONNECTION_STATUS)) {
                    displayNoInternetConnectionPopup();
                } else {
                    // Both fallback arrays have length 1, so the B2C adapter's level lookup stays
                    // in range.
                    spinnerTopics = new String[1];
                    spinnerTopics[0] = getResources().getString(R.string.assistance_b2c_drop_down_all_category);
                    spinnerTopicsLevels = new String[1];
                    spinnerTopicsLevels[0] = "2-3";
                    if (contactType.equals("B2C")) {
                        configureB2CView();
                    } else if (contactType.equals("B2B")) {
                        configureB2BView();
                    }
                }
            }
        });

    }

    /**
     * Shows the PopupDialogFragmenet initialised with "connectionProblem" through the activity's
     * framework FragmentManager, under the tag "Popup Fragment". It needs the fragment to be
     * attached, since getActivity() is dereferenced directly.
     */
    protected void displayNoInternetConnectionPopup() {
        FragmentManager fm = getActivity().getFragmentManager();
        PopupDialogFragmenet popup = new PopupDialogFragmenet();
        popup.init("connectionProblem", null);
        popup.show(fm, "Popup Fragment");
    }
}

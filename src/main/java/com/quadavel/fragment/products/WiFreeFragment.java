/*
 * Builds and runs a screen where a residential customer picks a password, repeats it, accepts
 * terms and submits an activation request. onCreateView inflates the layout, swaps the host's
 * shared banner popup for a new one, and wires the listeners. It also starts an asynchronous
 * customer-details call that fills modifyUserBean, and mounts a navigation child fragment. While
 * the user types or leaves a field, inputWatcher and focusListener run Validator checks, repaint
 * field borders and the five strength bars, and hide the error layout once checkErrorMessages
 * finds nothing left. The activate button sends the password through ServiceClient; the returned
 * status either shows an inline error or is written into the host's settingsBundle before
 * navigating to the confirmation view.
 */
package com.quadavel.fragment.products;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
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
import com.quadavel.activity.TermsAndConditionsActivity;
import com.quadavel.beans.ModifyUserBean;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.quadavel.services.StrengthPassword;
import com.quadavel.services.Validator;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.GetResidentialCustomerDetailsResponse;
import com.quadavel.services.object.StartConsumingWiFreeResponse;
import com.upc.quadavel.ro.R;

/**
 * The fragment holds its host DashBoard in a field set by create rather than passed through
 * arguments, so the host must be supplied before onCreateView runs.
 */
public class WiFreeFragment extends MainContentAbstractFragment {

    public static final String TAG = "WiFreeFragment";

    /**
     * Host activity set through create or setHostActivity; onCreateView dereferences it for the
     * application context, and the submit callbacks use it for settingsBundle and navigation.
     */
    DashBoard dashBoard;

    private TextView generalError;

    private LinearLayout errorLayout;

    private LinearLayout box_layout_password;

    private LinearLayout rewrite_pass_boxlayout;

    private EditText confirmPasswordInput, currentPasswordInput;

    private CheckBox termsCheckBox;

    private View currentPasswordFieldLine, confirmPasswordFieldLine;

    /**
     * A path rather than a full address; it is handed unchanged to the terms activity under the
     * TERMS_URL_EXTRA key.
     */
    public static final String termsUrl = "/vodafone.ro";

    private ImageView currentPasswordCheckmark, confirmPasswordCheckmark;

    private ImageView wifreeicon;

    private LinearLayout activateButton, termsField;

    /**
     * checkErrorMessages decides whether errors remain by reading the text of these views, not
     * their visibility, so clearing an error means setting its text to null or empty.
     */
    private TextView currentPasswordErrorMessage, confirmPasswordErrorMessage, checkboxErrorMessage;

    private TextView aboutMoreWifree, termsTextView;

    /**
     * Five strength segments; for a strength score N from 1 to 5, checkPasswordStrength colours
     * the first N as checked and the rest as default.
     */
    private View password_security_lvl_1, password_security_lvl_2, password_security_lvl_3, password_security_lvl_4,
            password_security_lvl_5;

    private Validator validator;

    /**
     * Filled by the getCustomerDetails response and read when the activate button is pressed;
     * until that response arrives it holds only its initial values.
     */
    ModifyUserBean modifyUserBean = new ModifyUserBean();

    /**
     * Factory used in place of a constructor argument, so the returned fragment already knows its
     * DashBoard when the framework calls onCreateView.
     */
    public static WiFreeFragment create(DashBoard dashB) {
        WiFreeFragment f = new WiFreeFragment();
        f.setHostActivity(dashB);
        return f;
    }

    @Override
    public void setHostActivity(final DashBoard hostActivity) {
        dashBoard = hostActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // The fragment layout is inflated without attaching to the container; the framework
        // attaches the returned view itself.
        final View view = inflater.inflate(R.layout.fragment_wi_free, container, false);

        View bannerView = inflater.inflate(R.layout.new_bill_banner, null);
        // The banner popup lives in a static field on DashBoard and is shared between screens;
        // dismissing the current one first keeps only one banner showing, and it assumes the field
        // is already non-null.
        DashBoard.popupWindow.dismiss();
        DashBoard.popupWindow =
                new PopupWindow(
                        bannerView,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        false);

        // showAtLocation needs the anchor view to be attached to a window, so the call is posted
        // to run after the view has been laid out rather than made directly here.
        view.findViewById(R.id.fragment_wi_free_main_layout).post(new Runnable() {
            public void run() {
                DashBoard.popupWindow.showAtLocation(
                        (View) view.findViewById(R.id.fragment_wi_free_main_layout),
                        Gravity.TOP, 0, 0);
            }
        });

        ImageView closeBanner = (ImageView) bannerView.findViewById(R.id.banner_close_btn);
        CardView bannerDetailsCard = (CardView) bannerView.findViewById(R.id.banner_details_cv);

        closeBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the banner only dismisses the popup; the static field still references
                // it, and the next screen dismisses and replaces it.
                DashBoard.popupWindow.dismiss();
            }
        });

        bannerDetailsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vodafone.ro/personal/campanii/aplicatia-myvodafone/index.htm"));
                startActivity(browserIntent);
            }
        });

        // Requires dashBoard to have been set, otherwise this line fails before any listener is
        // wired.
        validator = new Validator(dashBoard.getApplicationContext());

        // The handler fills modifyUserBean only when the call responds, so the account type logged
        // next may still be unset at this point.
        getCustomerDetails();

        Log.d( TAG, "customerType is : " + modifyUserBean.getAccountType());


        generalError = (TextView) view.findViewById(R.id.general_error);

        errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);

        currentPasswordErrorMessage = (TextView) view.findViewById(R.id.current_password_invalid_message);

        confirmPasswordErrorMessage = (TextView) view.findViewById(R.id.confirm_password_invalid_message);

        checkboxErrorMessage = (TextView) view.findViewById(R.id.accept_condition_required_message);

        box_layout_password = (LinearLayout) view.findViewById(R.id.box_layout_password);

        rewrite_pass_boxlayout = (LinearLayout) view.findViewById(R.id.rewrite_pass_boxlayout);

        currentPasswordInput = (EditText) view.findViewById(R.id.your_pass_input);

        confirmPasswordInput = (EditText) view.findViewById(R.id.rewrite_pass_input);

        currentPasswordFieldLine = view.findViewById(R.id.current_password_field_line_settings);

        confirmPasswordFieldLine = view.findViewById(R.id.confirm_password_field_line_settings);

        wifreeicon = (ImageView) view.findViewById(R.id.wi_free_icon);

        password_security_lvl_1 = view.findViewById(R.id.password_security_lvl_1_settings);

        password_security_lvl_2 = view.findViewById(R.id.password_security_lvl_2_settings);

        password_security_lvl_3 = view.findViewById(R.id.password_security_lvl_3_settings);

        password_security_lvl_4 = view.findViewById(R.id.password_security_lvl_4_settings);

        password_security_lvl_5 = view.findViewById(R.id.password_security_lvl_5_settings);


        // One focus listener and one text watcher serve both password inputs; each tells the
        // fields apart by view id or by comparing the changed text.
        currentPasswordInput.setOnFocusChangeListener(focusListener);

        /** Editable fields listener **/
        currentPasswordInput.addTextChangedListener(inputWatcher);

        confirmPasswordInput.setOnFocusChangeListener(focusListener);

        confirmPasswordInput.addTextChangedListener(inputWatcher);

        termsCheckBox = (CheckBox) view.findViewById(R.id.agree_to_terms);
        // The error is cleared on any click, including one that unchecks the box; the error layout
        // stays visible in that case, because checkErrorMessages treats an unchecked box as an
        // error.
        termsCheckBox.setOnClickListener(new View.OnClickListener() {

            /*
             * Terms Listener here: if the checkbox error message is shown then hide it
             * And hide the error layout if no errors were left
             */

            @Override
            public void onClick(View v) {

                // Only acts if a checkbox error is currently showing; otherwise a click changes
                // nothing beyond the checked state.
                if (checkboxErrorMessage.getText().toString() != null && !"".equals(checkboxErrorMessage.getText().toString())) {
                    hideCheckboxError();
                    if (!checkErrorMessages()) {
                        Log.d(TAG, "Error messages is not found");
                        errorLayout.setVisibility(View.GONE);
                    }
                }

            }
        });

        aboutMoreWifree = (TextView) view.findViewById(R.id.about_more_wifree);

        /*
         * aboutMoreWifree listener here to open internet
         */

        aboutMoreWifree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The text is recoloured before the browser opens, so on return it shows as
                // already followed.
                aboutMoreWifree.setTextColor(Color.BLACK);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("https://www.vodafone.ro/"));
                startActivity(browserIntent);

            }
        });

        termsTextView = (TextView) view.findViewById(R.id.agree_to_terms_text);

        /* Listener here for TextView with Hyperlink to open TermsAndConditions in WebView Activity */
        termsTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same visited-style recolouring as the link above, then the terms page opens in
                // an in-app activity rather than in an external browser.
                termsTextView.setTextColor(Color.BLUE);

                Intent termsIntent = new Intent(getActivity(), TermsAndConditionsActivity.class);
                termsIntent.putExtra("TERMS_URL_EXTRA", termsUrl);
                startActivity(termsIntent);

            }
        });


        /* Listener here for ActivateButton Submit Button */
        activateButton = (LinearLayout) view.findViewById(R.id.activate_button);
        activateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // formValidation returns true as soon as any one of its three checks passes, so
                // checkErrorMessages is what requires every message to be empty and the box to be
                // checked; for example, a valid password with a mismatched confirmation passes
                // formValidation but is stopped by the non-empty confirmation message.
                if (formValidation() && !checkErrorMessages()) {

                    errorLayout.setVisibility(View.GONE);

                    final String accountType = modifyUserBean.getAccountType();
                    final String email = modifyUserBean.getEmail();
                    final String token = modifyUserBean.getToken();
                    // Only the first password field is sent; the confirmation field is used just
                    // for the local match check.
                    final String password = currentPasswordInput.getText().toString();


                    Log.d(TAG, "Information to registered account :");
                    Log.d(TAG, "accountType is :" + accountType);
                    Log.d(TAG, "customerId is :" + email);
                    // The token is logged only as a placeholder or null, so its value never
                    // reaches the log.
                    Log.d(TAG, "token is  :" + (token != null ? "[hidden]" : null));

                    // Only the Residential account type triggers the request; any other value, or
                    // an account type not yet filled in by getCustomerDetails, makes the press do
                    // nothing and show no message.
                    if("Residential".equals(accountType)) {
                        Log.d(TAG, "inplace wifree test");


                        ServiceClient.startConsumingWiFree(
                                password,
                                new AuthenticatedResponseHandler<StartConsumingWiFreeResponse>(StartConsumingWiFreeResponse.class, WiFreeFragment.this) {

                                    @Override
                                    protected void onSuccess(StartConsumingWiFreeResponse response) {
                                        Log.d(TAG, "begin");

                                        // Status "13", "1" and "2" each map to an inline error
                                        // string and keep the user on this screen; every other
                                        // status counts as success, so for example status "0" is
                                        // stored in settingsBundle and the confirmation view
                                        // opens.
                                        if (response.getStatus().equals("13")) {

                                            /* General Error Message */
                                            Validator.showErrors(errorLayout, generalError, getResources()
                                                    .getString(R.string.general_error), null);

                                        } else if (response.getStatus().equals("1")) {

                                            /* Email already exist */
                                            Validator.showErrors(errorLayout, generalError, getResources()
                                                    .getString(R.string.error_email_exists), null);

                                        }  else if (response.getStatus().equals("2")) {

                                        /* Not input data */
                                            Validator.showErrors(errorLayout, generalError, getResources()
                                                    .getString(R.string.error_input_data), null);

                                        } else {

                                            Log.d(TAG, "succes");
                                            // settingsBundle belongs to the host and outlives this
                                            // fragment; the confirmation view reads the marker
                                            // entry and the status from it after navigation.
                                            dashBoard.settingsBundle.putString("modifyUserBean", "modifyUserBean");
                                            dashBoard.settingsBundle.putString("status", response.getStatus());

                                            Log.d(TAG, "bundle is: " + dashBoard.settingsBundle);
                                            dashBoard.navigateToWiFreeConfirmationView();
                                        }

                                    }

                                    @Override
                                    protected void onFailure(String errorMessage) {
                                        // A transport failure is stored as status "13", the same
                                        // code the server uses for a general error, so the
                                        // confirmation view handles both cases alike.
                                        dashBoard.settingsBundle.putString("modifyUserBean", "modifyUserBean");
                                        dashBoard.settingsBundle.putString("status", "13");

                                        Log.d(TAG, "bundle is: " + dashBoard.settingsBundle);
                                        dashBoard.navigateToWiFreeConfirmationView();

                                        Log.e(TAG, "startConsumingWiFree failed");
                                        // This error is set on this fragment's views after
                                        // navigation has already been requested.
                                        Validator.showErrors(errorLayout, generalError, getResources()
                                                .getString(R.string.general_error), null);
                                    }
                                });

                    }

                } else {
                    /* Manage the generall error layout */
                    if (!generalError.getText().toString().equals("")) {
                        // A general error left over from the last attempt is cleared here, so
                        // checkErrorMessages does not keep counting it on the next press once the
                        // field errors are fixed.
                        generalError.setText(null);
                        generalError.setVisibility(View.GONE);
                    }
                }

            }
        });


        // Each onCreateView call puts a fresh NavigationFragment into the container through this
        // fragment's own fragment manager.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.wi_free_navigation_container, new NavigationFragment())
                .commit();

        // The layout, banner and all listeners are ready at this point, but modifyUserBean may
        // still be waiting on the customer-details response.
        return view;
    }

    /**
     * Copies the contact type, customer id and token from the response into modifyUserBean for the
     * activate button to read later; on failure nothing is copied and the password field's hint
     * shows a fixed failure text instead.
     */
    private void getCustomerDetails() {

        ServiceClient.getResidentialCustomerDetails(
                new AuthenticatedResponseHandler<GetResidentialCustomerDetailsResponse>(GetResidentialCustomerDetailsResponse.class, this) {
                    @Override
                    protected void onSuccess(GetResidentialCustomerDetailsResponse customerDetails) {

                        modifyUserBean.setAccountType(customerDetails.getContactType());
                        modifyUserBean.setCustomerID(customerDetails.getCustomerId());
                        modifyUserBean.setToken(customerDetails.getToken());

                    }

                    @Override
                    protected void onFailure(String errorMessage) {
                        currentPasswordInput
                                .setHint("Failed to get customer details");

                    }
                });
    }

    /**
     * All three validators run every time, with no short-circuit, so each one can show its own
     * message in a single press. The result is true when at least one returns true; for example, a
     * rejected password, a rejected confirmation and a ticked box still return true, leaving
     * checkErrorMessages to block the request.
     */
    public boolean formValidation() {

        boolean isValid = false;

        Log.d(TAG, "formValidation()");

        // This is the only place the WiFree-specific password rule is applied; the watcher and
        // focus listener re-check with newPasswordInputValidation instead.
        if (validator.newPasswordWiFreeInputValidation(
                errorLayout, currentPasswordErrorMessage, currentPasswordInput, box_layout_password, currentPasswordCheckmark, confirmPasswordCheckmark)) {
            isValid = true;
        }

        if (validator.confirmPasswordInputValidation(
                errorLayout, confirmPasswordErrorMessage, currentPasswordInput, confirmPasswordInput, rewrite_pass_boxlayout, confirmPasswordCheckmark, currentPasswordCheckmark)) {
            isValid = true;
        }

        if (validator.checkAcceptConditionCheckbox(
                errorLayout, checkboxErrorMessage, termsCheckBox)) {
            isValid = true;
        }


        return isValid;
    }

    /*
     * checkErrorMessages() used to check fields error messages if they are found then return TRUE else return FALSE
     */
    private boolean checkErrorMessages() {

        Log.d(TAG, "Entering checkErrorMessages");

        boolean res = false;

        if (!currentPasswordErrorMessage.getText().toString().equals("")) {

            res = true;

        }

        if (!confirmPasswordErrorMessage.getText().toString().equals("")) {

            res = true;
        }

        if (!termsCheckBox.isChecked()) {

            res = true;
        }

        if (!generalError.getText().toString().equals("")) {
            res = true;

        }

        Log.d(TAG, "res = " + res);

        return res;
    }

    /**
     * Strength is scored only from 6 characters upward; a shorter password, for example "abc" with
     * length 3, resets all five bars to the default colour. Otherwise StrengthPassword returns a
     * score, and scores 1 to 5 colour that many leading bars.
     */
    private void checkPasswordStrength() {
        int strengthP;
        Log.d(TAG, "checkPasswordStrength()");
        if (currentPasswordInput.getText().toString().length() >= 6) {

            StrengthPassword strengthPass = new StrengthPassword();

            strengthP = strengthPass.checkPasswordStrength(currentPasswordInput.getText().toString());
            Log.d(TAG, "strengthP =" + strengthP);

            // A score outside 1 to 5 falls to the default branch and leaves the bars exactly as
            // the previous keystroke painted them.
            switch (strengthP) {
                case 1:

                    Log.d(TAG, "111111111111 =");
                    password_security_lvl_1.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_checked));
                    password_security_lvl_2.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_default));
                    password_security_lvl_3.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_default));
                    password_security_lvl_4.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_default));
                    password_security_lvl_5.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_default));
                    break;

                case 2:

                    Log.d(TAG, "22222222222222222 =");
                    password_security_lvl_1.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_checked));
                    password_security_lvl_2.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_checked));
                    password_security_lvl_3.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_default));
                    password_security_lvl_4.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_default));
                    password_security_lvl_5.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_default));
                    break;

                case 3:

                    Log.d(TAG, "33333333333333333 =");
                    password_security_lvl_1.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_checked));
                    password_security_lvl_2.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_checked));
                    password_security_lvl_3.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_checked));
                    password_security_lvl_4.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_default));
                    password_security_lvl_5.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_default));
                    break;

                case 4:

                    Log.d(TAG, "4444444444444444444 =");
                    password_security_lvl_1.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_checked));
                    password_security_lvl_2.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_checked));
                    password_security_lvl_3.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_checked));
                    password_security_lvl_4.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_checked));
                    password_security_lvl_5.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_default));
                    break;

                case 5:

                    Log.d(TAG, "55555555555555 =");
                    password_security_lvl_1.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_checked));
                    password_security_lvl_2.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_checked));
                    password_security_lvl_3.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_checked));
                    password_security_lvl_4.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_checked));
                    password_security_lvl_5.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_checked));
                    break;

                default:
                    break;

            }

        } else {
            password_security_lvl_1.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_default));
            password_security_lvl_2.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_default));
            password_security_lvl_3.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_default));
            password_security_lvl_4.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_default));
            password_security_lvl_5.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_default));
        }
    }

    /**
     * Clearing the text, not just hiding the view, is what lets checkErrorMessages stop counting
     * the checkbox error.
     */
    private void hideCheckboxError() {
        termsCheckBox.setBackgroundResource(R.drawable.bg_check_box);
        checkboxErrorMessage.setText(null);
        checkboxErrorMessage.setVisibility(View.GONE);
    }

    /*
     * Listener to manage every editable field and hide or show message errors according inputs
     */
    private final TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            Log.d(TAG, "Entering TextWatcher inputWatcher beforeTextChanged");

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Log.d(TAG, "Entering TextWatcher inputWatcher onTextChanged");

            // A change to the password also re-checks the confirmation when that field is
            // non-empty, since whether the two match depends on both values.
            if (currentPasswordInput.getText().hashCode() == s.hashCode()) {

                Log.d(TAG, "Entering TextWatcher inputWatcher afterTextChanged - checking currentPasswordInput");
                Log.d(TAG, "Checking checkPasswordStrength");
                checkPasswordStrength();

                // Re-validation runs only while an error is already showing, so typing can clear
                // an existing error but does not raise a new one before the field loses focus.
                if ((currentPasswordErrorMessage.getText().toString() != null) && !"".equals(currentPasswordErrorMessage.getText().toString())) {

                    Log.d(TAG, "Error message current password  found");

                    // When the validator now passes, the border is reset to the default drawable,
                    // replacing the error border set on blur.
                    if (validator.newPasswordInputValidation(
                            errorLayout, currentPasswordErrorMessage, currentPasswordInput, box_layout_password, currentPasswordCheckmark, confirmPasswordCheckmark)) {
                        box_layout_password.setBackground(getResources().getDrawable(
                                R.drawable.inputfield_layout_default_bg));
                        Log.d(TAG, "current Password Validation Passed Well");
                    }

                }


                // Unlike the password itself, the confirmation is re-checked whenever it has text,
                // whether or not its error is showing, so a mismatch appears as soon as the
                // password is edited.
                if ((confirmPasswordInput.getText().toString() != null) && !"".equals(confirmPasswordInput.getText().toString())) {

                    Log.d(TAG, "Entering TextWatcher inputWatcher afterTextChanged - checking confirmPasswordInput");
                    if (validator.confirmPasswordInputValidation(
                            errorLayout, confirmPasswordErrorMessage, currentPasswordInput, confirmPasswordInput, rewrite_pass_boxlayout, currentPasswordCheckmark, confirmPasswordCheckmark)) {
                        rewrite_pass_boxlayout.setBackground(getResources().getDrawable(
                                R.drawable.inputfield_layout_default_bg));
                    }

                }
            }

            else if (confirmPasswordInput.getText().hashCode() == s.hashCode()) {

                Log.d(TAG, "Entering TextWatcher inputWatcher afterTextChanged - checking else if(confirmPasswordInput)");
                if ((confirmPasswordErrorMessage.getText().toString() != null) && !"".equals(confirmPasswordErrorMessage.getText().toString())) {

                    Log.d(TAG, "Error message for confirm password  found");
                    if (validator.confirmPasswordInputValidation(
                            errorLayout, confirmPasswordErrorMessage, currentPasswordInput, confirmPasswordInput, rewrite_pass_boxlayout, confirmPasswordCheckmark, currentPasswordCheckmark)) {
                        rewrite_pass_boxlayout.setBackground(getResources().getDrawable(
                                R.drawable.inputfield_layout_default_bg));
                        Log.d(TAG, "Confirm password Validation Passed Well");
                    }

                }

            }


            Log.d(TAG, "Passed all check in TextWatcher inputWatcher , checking errors in checkErrorMessages if");

            // When no error text remains and the box is ticked, the whole error layout is hidden;
            // otherwise any server-side general error is dropped once the user starts editing.
            if (!checkErrorMessages()) {
                Log.d(TAG, "Error messages is not found");
                errorLayout.setVisibility(View.GONE);
            } else {

                /* Manage the generall error layout */
                if (!generalError.getText().toString().equals("")) {
                    Log.d(TAG, "hide generall error");
                    generalError.setText(null);
                    generalError.setVisibility(View.GONE);

                }
            }

        }

        // Repeats the onTextChanged logic against the final Editable, so any state left by the
        // earlier callback is recomputed here.
        @Override
        public void afterTextChanged(Editable s) {
            Log.d(TAG, "Entering TextWatcher inputWatcher afterTextChanged");

            // Same field check as in onTextChanged; a password edit again refreshes the strength
            // bars and may re-check the confirmation.
            if (currentPasswordInput.getText().hashCode() == s.hashCode()) {

                Log.d(TAG, "Entering TextWatcher inputWatcher afterTextChanged - checking currentPasswordInput");
                Log.d(TAG, "Checking checkPasswordStrength");
                checkPasswordStrength();

                if ((currentPasswordErrorMessage.getText().toString() != null) && !"".equals(currentPasswordErrorMessage.getText().toString())) {

                    Log.d(TAG, "Error message current password  found");

                    if (validator.newPasswordInputValidation(
                            errorLayout, currentPasswordErrorMessage, currentPasswordInput, box_layout_password, currentPasswordCheckmark, confirmPasswordCheckmark)) {
                        box_layout_password.setBackground(getResources().getDrawable(
                                R.drawable.inputfield_layout_default_bg));
                        Log.d(TAG, "current Password Validation Passed Well");
                    }

                }

                if ((confirmPasswordInput.getText().toString() != null) && !"".equals(confirmPasswordInput.getText().toString())) {

                    Log.d(TAG, "Entering TextWatcher inputWatcher afterTextChanged - checking confirmPasswordInput");
                    if (validator.confirmPasswordInputValidation(
                            errorLayout, confirmPasswordErrorMessage, currentPasswordInput, confirmPasswordInput, rewrite_pass_boxlayout, currentPasswordCheckmark, confirmPasswordCheckmark)) {
                        rewrite_pass_boxlayout.setBackground(getResources().getDrawable(
                                R.drawable.inputfield_layout_default_bg));
                    }

                }
            }

            else if (confirmPasswordInput.getText().hashCode() == s.hashCode()) {

                Log.d(TAG, "Entering TextWatcher inputWatcher afterTextChanged - checking else if(confirmPasswordInput)");
                if ((confirmPasswordErrorMessage.getText().toString() != null) && !"".equals(confirmPasswordErrorMessage.getText().toString())) {

                    Log.d(TAG, "Error message for confirm password  found");
                    if (validator.confirmPasswordInputValidation(
                            errorLayout, confirmPasswordErrorMessage, currentPasswordInput, confirmPasswordInput, rewrite_pass_boxlayout, confirmPasswordCheckmark, currentPasswordCheckmark)) {
                        rewrite_pass_boxlayout.setBackground(getResources().getDrawable(
                                R.drawable.inputfield_layout_default_bg));
                        Log.d(TAG, "Confirm password Validation Passed Well");
                    }

                }

            }


            Log.d(TAG, "Passed all check in TextWatcher inputWatcher , checking errors in checkErrorMessages if");

            // Same final step as in onTextChanged: hide the error layout if nothing is left, or
            // else clear any general error.
            if (!checkErrorMessages()) {
                Log.d(TAG, "Error messages is not found");
                errorLayout.setVisibility(View.GONE);
            } else {

                /* Manage the generall error layout */
                if (!generalError.getText().toString().equals("")) {
                    Log.d(TAG, "hide generall error");
                    generalError.setText(null);
                    generalError.setVisibility(View.GONE);

                }
            }

        }
    };


    /*
     * focusListener = Listener for EditText field , on focus event
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            Log.d(TAG, "Entering focusListener");

            // An empty field is not validated on blur, so skipping a field raises no error until
            // the activate button runs formValidation.
            if (!hasFocus) {

                if (v.getId() == R.id.your_pass_input) {

                    /* Validation for current password */
                    if (currentPasswordInput.getText().toString() != null && !"".equals(currentPasswordInput.getText().toString())
                            && !validator.newPasswordInputValidation(errorLayout, currentPasswordErrorMessage, currentPasswordInput, box_layout_password, currentPasswordCheckmark, confirmPasswordCheckmark)) {
                        box_layout_password.setBackground(getResources()
                                .getDrawable(R.drawable.inputfield_layout_error_bg));
                    } else if ((currentPasswordErrorMessage.getText() == null) ||
                            "".equals(currentPasswordErrorMessage.getText())) {

                        box_layout_password.setBackground(getResources()
                                .getDrawable(R.drawable.inputfield_layout_default_bg));
                    }

                } else if (v.getId() == R.id.rewrite_pass_input) {

                    /* Validation check for re-introduce password */
                    if (confirmPasswordInput.getText().toString() != null && !"".equals(confirmPasswordInput.getText().toString())
                            && !validator.confirmPasswordInputValidation(errorLayout, confirmPasswordErrorMessage, currentPasswordInput, confirmPasswordInput, rewrite_pass_boxlayout, confirmPasswordCheckmark, currentPasswordCheckmark)) {
                        rewrite_pass_boxlayout.setBackground(getResources()
                                .getDrawable(R.drawable.inputfield_layout_error_bg));

                    } else if ((confirmPasswordErrorMessage.getText() == null) ||
                            "".equals(confirmPasswordErrorMessage.getText())) {

                        rewrite_pass_boxlayout.setBackground(getResources()
                                .getDrawable(R.drawable.inputfield_layout_default_bg));
                    }


                }

                // After a field error has been raised or kept, a server general error is cleared
                // so the field error is the message left showing.
                if (checkErrorMessages() && !generalError.getText().toString().equals("")) {
                    generalError.setText(null);
                    generalError.setVisibility(View.GONE);

                }

            } else {

                // On gaining focus, the field's border is switched to the touch style.
                if (v.getId() == R.id.your_pass_input) {

                    // The touch border is applied only when no error message is showing, so a
                    // field in error keeps its error border while the user edits it.
                    if ((currentPasswordErrorMessage.getText().toString() == null) ||
                            "".equals(currentPasswordErrorMessage.getText().toString())) {
                        Log.d(TAG, "Error message for Cod Client is not found");
                        box_layout_password.setBackground(getResources()
                                .getDrawable(R.drawable.inputfield_layout_ontouch_bg));
                    }

                } else if (v.getId() == R.id.rewrite_pass_input) {

                    // Same rule for the confirmation field: an error border stays until its
                    // message is cleared.
                    if ((confirmPasswordErrorMessage.getText().toString() == null) ||
                            "".equals(confirmPasswordErrorMessage.getText().toString())) {
                        Log.d(TAG, "Error message for Cod Client is not found");
                        rewrite_pass_boxlayout.setBackground(getResources()
                                .getDrawable(R.drawable.inputfield_layout_ontouch_bg));
                    }
                }

            }
        }
    };

}

/*
 * Shows a screen where the user types a new password twice, checks both fields as they type and
 * when focus leaves them, and sends the password through ServiceClient.startConsumingWiFree before
 * moving on to the confirmation view. On creation it also swaps DashBoard's shared static popup
 * for a new banner, and it asks the server for customer details that fill modifyUserBean. The
 * change-password click reads that bean later. Results go to the host through
 * dashBoard.settingsBundle before navigateToWiFreeConfirmationView is called. The host must be set
 * through create() before onCreateView runs, because the validator and every server callback use
 * dashBoard.
 */
package com.quadavel.fragment.products;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavel.activity.DashBoard;
import com.quadavel.beans.ModifyUserBean;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.quadavel.services.StrengthPassword;
import com.quadavel.services.Validator;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.GetResidentialCustomerDetailsResponse;
import com.quadavel.services.object.StartConsumingWiFreeResponse;
import com.quadavel.tealium.TealiumHelper;
import com.upc.quadavel.ro.R;

/**
 * Host-specific state lives in the dashBoard field, not in the fragment arguments, so instances
 * should come from create().
 */
public class WiFreeChangePassFragment extends MainContentAbstractFragment{

    /**
     * Log tag used by every Log call in this class.
     */
    public static final String TAG = "WiFreeChangePassFrag";
    FragmentActivity activity;

    private TextView aboutMoreWifree;
    private TextView activateButtonTextview;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private ImageView newPasswordCheckmark;
    private ImageView confirmPasswordCheckmark;
    private LinearLayout box_layout_password;
    private LinearLayout rewrite_pass_boxlayout;
    private LinearLayout errorLayout;
    private LinearLayout changePassButton;
    private TextView generalError;
    private TextView newPasswordErrorMessage;
    private TextView confirmPasswordErrorMessage;
    private View newPasswordFieldLine;
    private View confirmPasswordFieldLine;
    private View password_security_lvl_1;
    private View password_security_lvl_2;
    private View password_security_lvl_3;
    private View password_security_lvl_4;
    private View password_security_lvl_5;
    private TextView wifreeMessageTextView;

    private RelativeLayout termsField;

    /**
     * Filled asynchronously by getCustomerDetails and read when the change-password button is
     * clicked, so its fields may still be unset if the user clicks before the details request has
     * returned.
     */
    ModifyUserBean modifyUserBean = new ModifyUserBean();

    /**
     * Built in onCreateView from the host's application context. It both decides validity and
     * writes the error texts that checkErrorMessages later inspects.
     */
    private Validator validator;

    /**
     * Set by setHostActivity. onCreateView needs it for the Validator context, and the service
     * callbacks need it for settingsBundle and navigation.
     */
    DashBoard dashBoard;

    /**
     * Factory that wires the host into the new instance. Calling it is what makes dashBoard
     * non-null before onCreateView needs it.
     */
    public static WiFreeChangePassFragment create(DashBoard dashboard) {
        WiFreeChangePassFragment fragment = new WiFreeChangePassFragment();
        fragment.setHostActivity(dashboard);
        return fragment;
    }

    @Override
    public void setHostActivity(DashBoard activity) {
        // Only stores the reference. The fragment is not attached yet when create() calls this.
        dashBoard = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate");
        // By onCreate the fragment is attached, so getActivity returns the hosting activity here.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG,"onCreateView");
        final View view = inflater.inflate(R.layout.fragment_wi_free,
                container, false);
        // Reports a page view using the localized page-name string, with no extra data.
        TealiumHelper.trackView(getActivity().getResources().getString(R.string.page_name_wi_free), null);

        // The banner is inflated with no parent, so its size comes only from the PopupWindow
        // dimensions given below.
        View contentView = inflater.inflate(R.layout.new_bill_banner, null);
        // The previous banner is dismissed before the static reference is overwritten; otherwise
        // the old popup would stay on screen with nothing left able to close it.
        DashBoard.popupWindow.dismiss();
        // Full width, height of its content, and not focusable, so the popup does not take
        // keyboard focus away from the password fields.
        DashBoard.popupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, false);
        // show the banner at the top of the main layout once it has been laid out
        view.findViewById(R.id.fragment_wi_free_main_layout).post(new Runnable() {
            public void run() {
                // Runs from the posted Runnable because showAtLocation needs an anchor already
                // attached to a window, which the freshly inflated view is not during
                // onCreateView.
                DashBoard.popupWindow.showAtLocation((View) view.findViewById(R.id.fragment_wi_free_main_layout), Gravity.TOP, 0,
                        0);
            }
        });
        ImageView closeButton = (ImageView) contentView.findViewById(R.id.banner_close_btn);
        CardView detailsButton = (CardView) contentView.findViewById(R.id.banner_details_cv);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dismiss the popup window
                DashBoard.popupWindow.dismiss();

            }

        });
        // Opens the campaign page in an external viewer through ACTION_VIEW. The banner itself
        // stays shown.
        detailsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent campaignIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.telecom.example/personal/campanii/aplicatia/index.htm"));
                startActivity(campaignIntent);
            }

        });
        // Must come after create() has set dashBoard, or this line throws.
        validator = new Validator(dashBoard.getApplicationContext());
        // Starts the details request. Its result lands in modifyUserBean at some later point,
        // which is why the click handler reads the bean only when the button is pressed.
        getCustomerDetails();
        Log.d(TAG,"customerType is : "+modifyUserBean.getAccountType());

        // Error related.
        generalError = (TextView)  view.findViewById(R.id.general_error);
        errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);
        newPasswordErrorMessage = (TextView) view.findViewById(R.id.current_password_invalid_message);
        confirmPasswordErrorMessage = (TextView) view.findViewById(R.id.confirm_password_invalid_message);

        wifreeMessageTextView = (TextView) view.findViewById(R.id.wifreemessage);
        wifreeMessageTextView.setText(R.string.wifreesubtitle2);
        // password related.
        box_layout_password =(LinearLayout) view.findViewById(R.id.box_layout_password);
        rewrite_pass_boxlayout =(LinearLayout) view.findViewById(R.id.rewrite_pass_boxlayout);
        newPasswordInput =(EditText) view.findViewById(R.id.your_pass_input);
        confirmPasswordInput =(EditText) view.findViewById(R.id.rewrite_pass_input);
        newPasswordFieldLine = view.findViewById(R.id.current_password_field_line_settings);
        confirmPasswordFieldLine = view.findViewById(R.id.confirm_password_field_line_settings);
        password_security_lvl_1 = view.findViewById(R.id.password_security_lvl_1_settings);
        password_security_lvl_2 = view.findViewById(R.id.password_security_lvl_2_settings);
        password_security_lvl_3 = view.findViewById(R.id.password_security_lvl_3_settings);
        password_security_lvl_4 = view.findViewById(R.id.password_security_lvl_4_settings);
        password_security_lvl_5 = view.findViewById(R.id.password_security_lvl_5_settings);

        // The same listener and watcher objects serve both fields. They tell the fields apart by
        // view id (focus) or by comparing text (watcher).
        newPasswordInput.setOnFocusChangeListener(focusListener);
        newPasswordInput.addTextChangedListener(inputWatcher);
        confirmPasswordInput.setOnFocusChangeListener(focusListener);
        confirmPasswordInput.addTextChangedListener(inputWatcher);

        termsField = (RelativeLayout) view.findViewById(R.id.agree_to_terms_field);
        // The terms row from the layout plays no part in this flow, so it is removed from the
        // layout entirely rather than just made invisible.
        termsField.setVisibility(View.GONE);

        aboutMoreWifree = (TextView) view.findViewById(R.id.about_more_wifree);
        aboutMoreWifree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the link text black once tapped, then opens the general site in an
                // external viewer.
                aboutMoreWifree.setTextColor(Color.BLACK);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.telecom.example/"));
                startActivity(intent);
            }
        });

        changePassButton = (LinearLayout) view.findViewById(R.id.activate_button);
        activateButtonTextview = (TextView) view.findViewById(R.id.activate_button_text);
        // Overrides the button label from the layout with this screen's literal text.
        activateButtonTextview.setText("Schimba parola");
        changePassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must pass formValidation, and none of the three error views may hold
                // text, before the request is sent.
                if (formValidation() && !(checkErrorMessages())) {
                    errorLayout.setVisibility(View.GONE);
                    // These values are taken from the bean at click time, so they reflect whatever
                    // getCustomerDetails has stored by then.
                    final String accountType = modifyUserBean.getAccountType();
                    final String customerId = modifyUserBean.getEmail();
                    final String token = modifyUserBean.getToken();
                    final String password = newPasswordInput.getText().toString();
                    Log.d(TAG, "Information to registered account :");
                    Log.d(TAG, "accountType is :" + accountType);
                    Log.d(TAG, "customerId is :" + customerId);
                    // Only whether a token exists is logged; the value itself is replaced by
                    // asterisks.
                    Log.d(TAG, "token is  :" + (token == null ? "null" : "***"));
                    // An empty account type means no request is sent. The click then only hides
                    // the error layout.
                    if (!accountType.equals("")){
                        Log.d(TAG,"inplace wifree test");

                        // The typed new password is the only value passed to the service here.
                        ServiceClient.startConsumingWiFree(password, new AuthenticatedResponseHandler<StartConsumingWiFreeResponse>(StartConsumingWiFreeResponse.class,WiFreeChangePassFragment.this) {
                            @Override
                            protected void onSuccess(StartConsumingWiFreeResponse aResponse) {

                                Log.d(TAG, "begin");
                                // Status strings are matched exactly. "13" shows the general
                                // error, "1" shows the email-exists error and "2" shows the
                                // input-data error, all in the general error view, and the user
                                // stays on this screen.
                                if (aResponse.getStatus().equals("13")) {
                                    Validator.showErrors(errorLayout, generalError, getResources().getString(R.string.general_error), null);
                                } else if (aResponse.getStatus().equals("1")) {
                                    Validator.showErrors(errorLayout, generalError, getResources().getString(R.string.error_email_exists), null);
                                } else if (aResponse.getStatus().equals("2")) {
                                    Validator.showErrors(errorLayout, generalError, getResources().getString(R.string.error_input_data), null);
                                } else {
                                    Log.d(TAG, "succes");
                                    // Stores a marker entry under the "modifyUserBean" key; the
                                    // bean itself is not placed in the bundle.
                                    dashBoard.settingsBundle.putString("modifyUserBean","modifyUserBean");
                                    dashBoard.settingsBundle.putString("status",aResponse.getStatus());
                                    Log.d(TAG,"bundle is: "+dashBoard.settingsBundle);
                                    dashBoard.navigateToWiFreeConfirmationView();
                                }
                            }

                            @Override
                            protected void onFailure(String aErrorMessage) {
                                // On a failed call the bundle gets status "13", the same value
                                // onSuccess treats as a general error, and the user is sent to the
                                // confirmation view anyway.
                                dashBoard.settingsBundle.putString("modifyUserBean","modifyUserBean");
                                dashBoard.settingsBundle.putString("status","13");
                                Log.d(TAG,"bundle is: "+dashBoard.settingsBundle);
                                dashBoard.navigateToWiFreeConfirmationView();
                                Log.e(TAG, "startConsumingWiFree failed");
                                // Runs after navigation has been requested, so it writes into this
                                // fragment's error views while the confirmation view is being
                                // shown.
                                Validator.showErrors(errorLayout, generalError, getResources().getString(R.string.general_error), null);
                            }
                        });
                    }

                } else {
                    // When validation fails, any server-side general error text is cleared so that
                    // only the field errors from the validator stay visible.
                    if (!generalError.getText().toString().equals("")) {
                        generalError.setText(null);
                        generalError.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The navigation fragment goes into a container inside this fragment's own layout,
        // through this fragment's own fragment manager.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.wi_free_navigation_container, new NavigationFragment()).commit();

        return view;
    }

    /**
     * Fills account type, customer id and token in modifyUserBean from the residential-details
     * response. On failure the bean is left as it was and the reason is shown as the new-password
     * field's hint.
     */
    private void getCustomerDetails(){
        ServiceClient.getResidentialCustomerDetails(new AuthenticatedResponseHandler<GetResidentialCustomerDetailsResponse>(GetResidentialCustomerDetailsResponse.class,WiFreeChangePassFragment.this) {
            @Override
            protected void onSuccess(GetResidentialCustomerDetailsResponse aResponse) {
                modifyUserBean.setAccountType(aResponse.getContactType());
                modifyUserBean.setCustomerID(aResponse.getCustomerId());
                modifyUserBean.setToken(aResponse.getToken());

            }
            @Override
            protected void onFailure(String aErrorMessage) {
                // Shows the failure in the hint, which is visible only while the new-password
                // field is empty.
                newPasswordInput.setHint("Failed to get customer details");
            }
        });
    }

    /**
     * Runs both field validators, each of which updates its own error message and box, then
     * combines their results into one flag for the click handler.
     */
    public boolean formValidation(){
        Log.d(TAG, "formValidation()");


        // Both calls are made before the results are combined, so each field's error state is
        // refreshed on every click.
        boolean newPasswordValidation =  validator.newPasswordInputValidation(
                errorLayout, newPasswordErrorMessage, newPasswordInput, box_layout_password,
                newPasswordCheckmark, confirmPasswordCheckmark);
        boolean confirmPasswordValidation =  validator.confirmPasswordInputValidation(
                errorLayout, confirmPasswordErrorMessage, newPasswordInput, confirmPasswordInput,
                rewrite_pass_boxlayout, confirmPasswordCheckmark, newPasswordCheckmark);

        boolean res = false;

        if(confirmPasswordValidation){
            res = true;
        }
        else if(newPasswordValidation){
            res = true;
        }

        return res;
    }

    /**
     * Paints the five strength bars from the new-password text. Below 6 characters all bars are
     * reset; otherwise StrengthPassword's score picks how many bars to light.
     */
    private void checkPasswordStrength() {
        Log.d(TAG, "checkPasswordStrength()");
        // The length check comes before scoring, so a 5-character password always shows zero bars,
        // whatever its content.
        if(newPasswordInput.getText().toString().length() >=6){

            int strengthP = new StrengthPassword().checkPasswordStrength(newPasswordInput.getText().toString());
            Log.d(TAG, "strengthP ="+strengthP);
            // light up one indicator bar per strength level
            switch (strengthP) {
                // Each case lights the first n bars and resets the rest. For a score of 3, bars 1
                // to 3 get the checked colour and bars 4 and 5 the default colour.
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

                // A score outside 1 to 5 leaves the bars as they were from the previous keystroke.
                default:
                    break;
            }
        }

        else{
            // Resetting every bar here makes the indicator go blank again when the user deletes
            // back below 6 characters.
            password_security_lvl_1.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_default));
            password_security_lvl_2.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_default));
            password_security_lvl_3.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_default));
            password_security_lvl_4.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_default));
            password_security_lvl_5.setBackgroundColor(getResources().getColor(R.color.enroll_strength_password_default));

        }
    }



    /**
     * One watcher shared by both password fields. On each edit it redraws the strength bars,
     * re-runs a validator only for a field that already shows an error, so errors clear as the
     * user fixes them without new ones appearing while typing, and finally hides or trims the
     * error area.
     */
    private final TextWatcher inputWatcher = new TextWatcher() {
        @SuppressLint("ResourceAsColor")
        public void afterTextChanged(Editable s) {
            Log.d(TAG, "Entering TextWatcher inputWatcher afterTextChanged");

            // Decides which field fired by comparing the editable's hash with each field's text.
            // If neither matches, only the final error-area update runs.
            if (newPasswordInput.getText().hashCode() == s.hashCode()) {
                Log.d(TAG, "Entering TextWatcher inputWatcher afterTextChanged - checking newPasswordInput");
                Log.d(TAG, "Checking checkPasswordStrength");
                checkPasswordStrength();
                // The new-password validator is re-run only while its error message is non-empty,
                // so a field without an error is not flagged mid-typing.
                if (newPasswordErrorMessage.getText().toString() != null && !"".equals(newPasswordErrorMessage.getText().toString())) {
                    Log.d(TAG, "Error message current password " + " found");
                    if (validator.newPasswordInputValidation(errorLayout, newPasswordErrorMessage, newPasswordInput, box_layout_password, newPasswordCheckmark, confirmPasswordCheckmark)) {
                        box_layout_password.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                        Log.d(TAG, "current Password Validation Passed Well");
                    }
                }
                // Changing the new password can make a filled-in confirmation match or stop
                // matching, so the confirmation is rechecked whenever it is non-empty.
                if (confirmPasswordInput.getText().toString() != null && !"".equals(confirmPasswordInput.getText().toString())) {
                    Log.d(TAG, "Entering TextWatcher inputWatcher afterTextChanged - checking confirmPasswordInput");
                    if (validator.confirmPasswordInputValidation(errorLayout, confirmPasswordErrorMessage,
                            newPasswordInput,confirmPasswordInput, rewrite_pass_boxlayout, newPasswordCheckmark, confirmPasswordCheckmark)) {
                        rewrite_pass_boxlayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                    }
                }

            } else if (confirmPasswordInput.getText().hashCode() == s.hashCode()) {
                // Edits in the confirmation field only recheck the confirmation, and only while it
                // already shows an error.
                Log.d(TAG, "Entering TextWatcher inputWatcher afterTextChanged - checking else if(confirmPasswordInput)");

                // A successful revalidation resets the box background to default; a failing one
                // leaves whatever the validator set.
                if (confirmPasswordErrorMessage.getText().toString() != null && !"".equals(confirmPasswordErrorMessage.getText().toString())) {
                    Log.d(TAG, "Error message for confirm password "  + " found");
                    if (validator.confirmPasswordInputValidation(errorLayout, confirmPasswordErrorMessage,
                            newPasswordInput, confirmPasswordInput, rewrite_pass_boxlayout, confirmPasswordCheckmark, newPasswordCheckmark)) {
                        rewrite_pass_boxlayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                        Log.d(TAG, "Confirm password Validation Passed Well");
                    }
                }
            }

            Log.d(TAG, "Passed all check in TextWatcher inputWatcher , checking errors in checkErrorMessages if");
            // With no error text anywhere the whole error layout is hidden. Otherwise only the
            // general, server-side message is cleared, so field errors stay while an old server
            // error disappears as soon as the user edits.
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

        // Not used for validation; only logs.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.d(TAG, "Entering TextWatcher inputWatcher beforeTextChanged");

        }

        // Repeats the afterTextChanged checks, so every keystroke runs the strength check and any
        // revalidation twice, once from each callback.
        @SuppressLint("ResourceAsColor")
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d(TAG, "Entering TextWatcher inputWatcher onTextChanged");

            if (newPasswordInput.getText().hashCode() == s.hashCode()) {
                Log.d(TAG, "Entering TextWatcher inputWatcher afterTextChanged - checking newPasswordInput");
                Log.d(TAG, "Checking checkPasswordStrength");
                checkPasswordStrength();
                if (newPasswordErrorMessage.getText().toString() != null && !"".equals(newPasswordErrorMessage.getText().toString())) {
                    Log.d(TAG, "Error message current password " + " found");
                    if (validator.newPasswordInputValidation(errorLayout, newPasswordErrorMessage, newPasswordInput, box_layout_password, newPasswordCheckmark, confirmPasswordCheckmark)) {
                        box_layout_password.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                        Log.d(TAG, "current Password Validation Passed Well");
                    }
                }
                if (confirmPasswordInput.getText().toString() != null && !"".equals(confirmPasswordInput.getText().toString())) {
                    Log.d(TAG, "Entering TextWatcher inputWatcher afterTextChanged - checking confirmPasswordInput");
                    if (validator.confirmPasswordInputValidation(errorLayout, confirmPasswordErrorMessage,
                            newPasswordInput,confirmPasswordInput, rewrite_pass_boxlayout, newPasswordCheckmark, confirmPasswordCheckmark)) {
                        rewrite_pass_boxlayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                    }
                }

            } else if (confirmPasswordInput.getText().hashCode() == s.hashCode()) {
                Log.d(TAG, "Entering TextWatcher inputWatcher afterTextChanged - checking else if(confirmPasswordInput)");

                if (confirmPasswordErrorMessage.getText().toString() != null && !"".equals(confirmPasswordErrorMessage.getText().toString())) {
                    Log.d(TAG, "Error message for confirm password "  + " found");
                    if (validator.confirmPasswordInputValidation(errorLayout, confirmPasswordErrorMessage,
                            newPasswordInput, confirmPasswordInput, rewrite_pass_boxlayout, confirmPasswordCheckmark, newPasswordCheckmark)) {
                        rewrite_pass_boxlayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                        Log.d(TAG, "Confirm password Validation Passed Well");
                    }
                }

            }

            Log.d(TAG, "Passed all check in TextWatcher inputWatcher , checking errors in checkErrorMessages if");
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
    };

    /**
     * On leaving a field it validates that field if it is non-empty and paints the box with the
     * error or default background. On entering a field without an error it paints the touch
     * highlight. The shared general error is cleared on leave when any error text exists.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @SuppressLint("ResourceAsColor")
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Log.d(TAG,"Entering focusListener");
            // Focus loss is where a field is first judged; while typing, the watcher only
            // re-checks fields that already show an error.
            if (!hasFocus) {
                if (v.getId() == R.id.your_pass_input) {

                    // The validator runs only for a non-empty field, so leaving an empty field
                    // never marks it as an error.
                    if (newPasswordInput.getText().toString() != null && !"".equals(newPasswordInput.getText().toString())
                            && !validator.newPasswordInputValidation(errorLayout, newPasswordErrorMessage, newPasswordInput, box_layout_password, newPasswordCheckmark, confirmPasswordCheckmark)) {
                        box_layout_password.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_error_bg));

                    } else if (newPasswordErrorMessage.getText() == null || "".equals(newPasswordErrorMessage.getText())) {
                        box_layout_password.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                    }

                } else if (v.getId() == R.id.rewrite_pass_input) {

                    // The confirmation check uses both inputs, so its outcome depends on the
                    // current new-password text as well.
                    if (confirmPasswordInput.getText().toString() != null && !"".equals(confirmPasswordInput.getText().toString())
                            && !validator.confirmPasswordInputValidation(errorLayout, confirmPasswordErrorMessage,
                                newPasswordInput, confirmPasswordInput, rewrite_pass_boxlayout, confirmPasswordCheckmark, newPasswordCheckmark)) {
                        rewrite_pass_boxlayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_error_bg));

                    } else if (confirmPasswordErrorMessage.getText() == null || "".equals(confirmPasswordErrorMessage.getText())) {
                        rewrite_pass_boxlayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));

                    }
                }
                // Runs after either field loses focus. When field errors exist, the general
                // message is removed so it does not sit beside them.
                if (checkErrorMessages() && !generalError.getText().toString().equals("")) {
                    generalError.setText(null);
                    generalError.setVisibility(View.GONE);
                }
            } else {
                // On gaining focus, a field that already shows an error keeps its error background
                // rather than switching to the highlight.
                if (v.getId() == R.id.your_pass_input) {
                    if (newPasswordErrorMessage.getText().toString() == null || "".equals(newPasswordErrorMessage.getText().toString())) {
                        Log.d(TAG, "Error message for Cod Client is not found");
                        box_layout_password.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));

                    }
                } else if (v.getId() == R.id.rewrite_pass_input) {
                    if (confirmPasswordErrorMessage.getText().toString() == null || "".equals(confirmPasswordErrorMessage.getText().toString())) {
                        Log.d(TAG, "Error message for Cod Client is not found");

                        rewrite_pass_boxlayout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));

                    }
                }
            }
        }
    };

    /**
     * Reports true when any of the three error views (new password, confirmation, general) holds
     * non-empty text. Callers treat true as "errors are showing", which blocks submission and
     * decides whether the error layout is hidden.
     */
    private boolean checkErrorMessages() {
        Log.d(TAG, "Entering checkErrorMessages");
        boolean res = false;

        // All three checks run without returning early, but the result only needs one of them to
        // hold text.
        if (!newPasswordErrorMessage.getText().toString().equals("")) {
            res = true;
        }
        if (!confirmPasswordErrorMessage.getText().toString().equals("")) {
            res = true;
        }

        if (!generalError.getText().toString().equals("")) {
            res = true;
        }
        Log.d(TAG, "res = " + res);
        return res;
    }
}

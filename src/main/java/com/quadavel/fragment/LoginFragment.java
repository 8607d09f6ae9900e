/*
 * Runs the login screen: it binds the form views, checks the email and password through Validator,
 * and sends the credentials to ServiceClient.authenticateUser. A numeric captcha becomes mandatory
 * once the attemps counter reaches its limit. On an "OK" status it stores the session data in
 * Preferences, saves or clears the remembered credentials, sets up push-token registration and
 * replaces itself with DashBoard. The text watcher, the focus listener and onLogin share the
 * message TextViews: an empty message means the field is valid, and errorLayout is hidden only
 * when all of them are empty. onCreateView must run before any other method because it binds every
 * view field.
 */
package com.quadavel.fragment;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.quadavel.activity.DashBoard;
import com.quadavel.services.Capcha;
import com.quadavel.services.QuadaVelApplication;
import com.quadavel.services.Preferences;
import com.quadavel.services.Validator;
import com.quadavel.services.client.CustomJSONCallBack;
import com.quadavel.services.client.Hosts;
import com.quadavel.services.client.ResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.gcm.RegistrationIntentService;
import com.quadavel.services.object.AuthenticateResponse;
import com.quadavel.tealium.TealiumHelper;
import com.quadavel.utils.Utils;
import com.upc.quadavel.ro.R;

import java.util.Random;

public class LoginFragment extends MainContentAbstractFragment {

    /**
     * Threshold for attemps: when attemps >= 5, onLogin shows the captcha and validates it. Both a
     * failed local password check and a rejected server response add to the count. For example,
     * five server rejections bring attemps to 5, so the sixth press requires the captcha.
     */
    private final static int MAXIM_NUMBER_OF_ATTEMPS = 5;
    /**
     * PREF_USERNAME and PREF_PASSWORD are keys inside the PREFS_NAME preferences file. rememberMe
     * writes them and getUser reads them back to prefill the form.
     */
    public static String PREF_USERNAME = "username";
    public static String PREF_PASSWORD = "password";
    public static String PREFS_NAME = "quadavel";
    public static String TAG = "LoginActivity";
    private static String quadavelURL = Hosts.getUPCHost();
    Bitmap bmp;
    /**
     * Holds the number currently drawn in the captcha image, and it is passed to captchaValidation
     * as the expected answer. It stays null until changeCapcha first runs in onCreateView.
     */
    Integer capthcaValidation = null;
    private LinearLayout loginFragment;
    private LinearLayout errorLayout;
    private LinearLayout capchaLayout;
    private LinearLayout unavailableDataLayout;
    private EditText loginInput;
    private TextView loginInputInvalidMessage;
    private EditText passwordInput;
    private TextView passwordInputInvalidMessage;
    private TextView loginFailed;
    private EditText capchaInput;
    private TextView invalidCapchaMessage;
    private ProgressDialogFragment progressDialog;
    private CheckBox rememberMeCheckBox;
    /**
     * Reset to 0 in onCreateView and after an "OK" login, so the count only covers failures within
     * the current view and since the last success.
     */
    private int attemps;
    private ImageView captchaView;
    private Validator validator;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private TextView createAccount;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Keeps registerReceiver from registering mRegistrationBroadcastReceiver more than once for
     * this fragment instance.
     */
    private boolean isReceiverRegistered;
    private View emailFieldLine;
    private View passwordFieldLine;
    private View capchaFieldLine;

    /**
     * Re-check input errors while the user types in order to keep the
     * EditText containers in correct state
     */
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Finds the edited field by comparing the changed Editable's hash with those of the login
        // and password inputs. Any other Editable is taken as the captcha input, the only other
        // field this watcher is attached to (added in onLogin).
        @Override
        public void afterTextChanged(Editable s) {

            if (loginInput.getText().hashCode() == s.hashCode()) {
                // Re-validates only while an error message is shown. Typing into a field with no
                // error therefore never raises one, and a check that now passes restores the
                // focused-line colour.
                if (loginInputInvalidMessage.getText().toString() != null && !"".equals(loginInputInvalidMessage.getText().toString())) {
                    Log.d(TAG, "Error message for login  found");
                    if (validator.loginValidation(errorLayout, loginInputInvalidMessage, loginInput, emailFieldLine)) {
                        emailFieldLine.setBackgroundColor(getResources().getColor(R.color.on_focus_line_color));

                        Log.d(TAG, "Login Validation Passed Well");
                    }
                }


            } else if (passwordInput.getText().hashCode() == s.hashCode()) {

                if (passwordInputInvalidMessage.getText().toString() != null && !"".equals(passwordInputInvalidMessage.getText().toString())) {
                    Log.d(TAG, "Error message for password found");
                    if (validator.passwordInputValidation(errorLayout, passwordInputInvalidMessage, passwordInput, passwordFieldLine)) {
                        passwordFieldLine.setBackgroundColor(getResources().getColor(R.color.on_focus_line_color));

                        Log.d(TAG, "Password validation Passed Well");
                    }
                }


            } else {


                // Captcha branch, compared against capthcaValidation, so a new changeCapcha call
                // changes what counts as correct.
                if (invalidCapchaMessage.getText().toString() != null && !"".equals(invalidCapchaMessage.getText().toString())) {
                    Log.d(TAG, "Error message for capcha found");
                    if (validator.captchaValidation(errorLayout, invalidCapchaMessage, capchaInput, capchaFieldLine, capthcaValidation)) {
                        capchaFieldLine.setBackgroundColor(getResources().getColor(R.color.on_focus_line_color));

                        Log.d(TAG, "Password validation Passed Well");
                    }
                }
            }

            // errorLayout is hidden only when all four messages are empty. Because loginFailed is
            // part of the check, a server-side error stays visible until it is cleared.
            if (loginInputInvalidMessage.getText().toString().equals("") && passwordInputInvalidMessage.getText().toString().equals("")
                    && loginFailed.getText().toString().equals("") && invalidCapchaMessage.getText().toString().equals("")) {
                Log.d(TAG, "Error messages is not found");

                errorLayout.setVisibility(View.GONE);

            }

            // When a field-level error and the server failure message are both present, the server
            // message is cleared so that only the field errors remain.
            if ((!loginInputInvalidMessage.getText().toString().equals("") || !passwordInputInvalidMessage.getText().toString().equals("")
                    || !invalidCapchaMessage.getText().toString().equals(""))
                    && !loginFailed.getText().toString().equals(""))

            {

                loginFailed.setText(null);
                loginFailed.setVisibility(View.GONE);

            }


        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");

        // Binding order matters: getUser and changeCapcha at the end write into loginInput,
        // passwordInput and captchaView, so every findViewById must come first.
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        /*TealiumHelper*/
        TealiumHelper.trackView(getActivity().getResources().getString(R.string.page_name_log_in), null);

        /*Validator obj*/
        validator = new Validator(getContext());

        /*attemps*/
        attemps = 0;

        /*login button*/
        RelativeLayout loginBtn = (RelativeLayout) view.findViewById(R.id.login_button);
        // The button only delegates to onLogin, which performs validation, captcha handling and
        // the request.
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onLogin(v);
            }
        });


        /*TextViews initialization*/

        loginInput = (EditText) view.findViewById(R.id.login_input);

        passwordInput = (EditText) view.findViewById(R.id.password_input);

        capchaInput = (EditText) view.findViewById(R.id.captcha_code_input);


        loginInputInvalidMessage = (TextView) view.findViewById(R.id.login_input_invalid_message);

        passwordInputInvalidMessage = (TextView) view.findViewById(R.id.password_input_invalid_message);

        loginFailed = (TextView) view.findViewById(R.id.login_failed);

        invalidCapchaMessage = (TextView) view.findViewById(R.id.invalid_capcha_message);

        errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);

        capchaLayout = (LinearLayout) view.findViewById(R.id.capcha_layout);

        loginFragment = (LinearLayout) view.findViewById(R.id.login_fragment);

        unavailableDataLayout = (LinearLayout) view.findViewById(R.id.unavailable_data_layout);


        //Line views initialization

        emailFieldLine = view.findViewById(R.id.email_field_line);

        passwordFieldLine = view.findViewById(R.id.password_field_line);

        capchaFieldLine = view.findViewById(R.id.cod_captcha_line);


        /*Remember check box*/
        rememberMeCheckBox = (CheckBox) view.findViewById(R.id.remember_me_checkBox);

        /*focus listener*/
        loginInput.setOnFocusChangeListener(focusListener);

        // focusListener is a field initializer declared further down, but instance initializers
        // run before onCreateView, so it is non-null here. The captcha input gets its listeners
        // later, in onLogin, once the captcha is shown.
        passwordInput.setOnFocusChangeListener(focusListener);

        /*add watcher*/
        loginInput.addTextChangedListener(inputWatcher);

        passwordInput.addTextChangedListener(inputWatcher);


        /*capcha image*/
        captchaView = (ImageView) view.findViewById(R.id.login_captcha_view);

        /*get user preferences*/
        getUser();
        // Draws the first captcha now so that capthcaValidation is set before any captcha
        // validation. capchaLayout stays hidden until the attempt threshold is reached.
        changeCapcha(captchaView);

        return view;
    }

    /**
     * Login button submit
     */
    public void onLogin(View v) {

        Log.d(TAG, "onLogin() start");
        // resutlCapcha starts true so that the captcha does not block the submit until the
        // threshold makes it required.
        boolean validationLoginForm = false, resultPass = false, resutlCapcha = true;

        Log.d(TAG, "Trying to make validation of the input");

        // Both validators run without short-circuiting, so the email and password errors can
        // appear together after one press.
        validationLoginForm = validator.loginValidation(errorLayout, loginInputInvalidMessage, loginInput, emailFieldLine);
        resultPass = validator.passwordInputValidation(errorLayout, passwordInputInvalidMessage, passwordInput, passwordFieldLine);

        // Only a failed password check counts toward the threshold; an invalid email alone does
        // not change attemps.
        if (!resultPass) {

            Log.d(TAG, "Attemps incrementation");
            attemps++;
        }
        // Once attemps reaches the limit, every later press shows and validates the captcha. The
        // counter only drops back to 0 on a successful login.
        if (attemps >= MAXIM_NUMBER_OF_ATTEMPS) {
            capchaLayout.setVisibility(View.VISIBLE);
            capchaInput.setOnFocusChangeListener(focusListener);

            capchaInput.addTextChangedListener(inputWatcher);

            resutlCapcha = validator.captchaValidation(errorLayout, invalidCapchaMessage, capchaInput, capchaFieldLine, capthcaValidation);

        }


        // The request is sent only when the email, the password and (when required) the captcha
        // all pass.
        if (validationLoginForm && resultPass && resutlCapcha) {


            Log.d(TAG, "Validation Passed Well");
            errorLayout.setVisibility(View.GONE);
            // A new captcha number is drawn and the input cleared before the request. If the login
            // then fails, the next required captcha shows a fresh code rather than the one just
            // typed.
            changeCapcha(captchaView);
            capchaInput.setText("");
            capchaLayout.setVisibility(View.GONE);

            final String login = loginInput.getText().toString();
            final String password = passwordInput.getText().toString();

            // The soft keyboard is hidden only if a view holds focus, since
            // hideSoftInputFromWindow needs that view's window token.
            View focusedView = getActivity().getCurrentFocus();

            if (focusedView != null) {
                Log.d(TAG, "KeyBoard Must close");
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);

            }


            // Paired with groupServiceFinished(false), which both onSuccess (after every status
            // branch) and onFailure call.
            groupServiceCalled(false);
            ServiceClient.authenticateUser(login, password, (new ResponseHandler<AuthenticateResponse>(AuthenticateResponse.class) {

                                                                                      @Override
                                                                                      protected void onSuccess(AuthenticateResponse response) {

                                                                                          // Three outcomes: "OK" logs the user in, the general
                                                                                          // error status shows a generic message, and any
                                                                                          // other status is a credential rejection that adds
                                                                                          // to attemps.
                                                                                          if ("OK".equals(response.getStatus())) {
                                                                                              //reset atempts number on sucess login
                                                                                              attemps = 0;

                                                                                              // The "Islogin" flag is written before anything else
                                                                                              // on the success path.
                                                                                              saveIsLoginStatus();

                                                                                              // With the box unchecked, empty strings overwrite
                                                                                              // the stored pair. getUser then sees non-null but
                                                                                              // empty values, so it fills empty text and leaves
                                                                                              // the box unticked.
                                                                                              if (rememberMeCheckBox.isChecked()) {
                                                                                                  rememberMe(login, password);
                                                                                              } else {
                                                                                                  rememberMe("", "");
                                                                                              }
                                                                                              // The receiver only reads the "sentTokenToServer"
                                                                                              // flag from the default preferences and logs it when
                                                                                              // a "registrationComplete" local broadcast arrives.
                                                                                              mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                                                                                                  @Override
                                                                                                  public void onReceive(Context context, Intent intent) {
                                                                                                      Log.d("Entered onCreate", "Yes");
                                                                                                      SharedPreferences sharedPreferences =
                                                                                                              PreferenceManager.getDefaultSharedPreferences(context);
                                                                                                      boolean sentToken = sharedPreferences
                                                                                                              .getBoolean("sentTokenToServer", false);
                                                                                                      if (sentToken) {
                                                                                                          Log.d(TAG, "TOKEN SENT" + sentToken);

                                                                                                      } else {

                                                                                                          Log.d(TAG, "TOKEN SENT" + sentToken);

                                                                                                      }
                                                                                                  }
                                                                                              };

                                                                                              // Registering BroadcastReceiver
                                                                                              registerReceiver();
                                                                                              // The GCM registration service starts only when Play
                                                                                              // Services is available. checkPlayServices may show
                                                                                              // an error dialog or finish the activity instead.
                                                                                              if (checkPlayServices()) {
                                                                                                  // Start IntentService to register this application with GCM.
                                                                                                  Intent intent = new Intent(getActivity(), RegistrationIntentService.class);
                                                                                                  getActivity().startService(intent);
                                                                                              }


                                                                                              // Session data is written to Preferences before
                                                                                              // DashBoard is started.
                                                                                              saveUserDataInPreferences(login, password, response);

                                                                                              Intent dashboard = new Intent(getActivity(), DashBoard.class);
                                                                                              startActivity(dashboard);
                                                                                              // Finishing the host activity takes the login screen
                                                                                              // off the back stack after the dashboard opens.
                                                                                              getActivity().finish();
                                                                                          } else if (CustomJSONCallBack.GENERAL_ERROR_STATUS.equals(response.getStatus())) {
                                                                                              Log.d(TAG, "Wrong status from server when try to authentificate");
                                                                                              Validator.showErrors(errorLayout, loginFailed, getResources().getString(R.string.general_error), null);

                                                                                          } else {
                                                                                              Log.d(TAG, "Authentication failed");

                                                                                              /*Display error message */
                                                                                              attemps++;
                                                                                              // A rejection by the server counts as a failed
                                                                                              // attempt, so repeated wrong credentials also lead
                                                                                              // to the captcha on a later press.
                                                                                              Validator.showErrors(errorLayout, loginFailed, getResources().getString(R.string.error_wrong_status_login), null);

                                                                                          }


                                                                                          groupServiceFinished(false);
                                                                                      }

                                                                                      @Override
                                                                                      protected void onFailure(String error) {
                                                                                          Log.e(TAG, "Error occured");
                                                                                          groupServiceFinished(false);

                                                                                          // A lost connection gets the popup; any other
                                                                                          // failure shows the authentication-failed message in
                                                                                          // errorLayout.
                                                                                          if (!Utils.isNetworkAvailable(QuadaVelApplication.getAppContext())) {
                                                                                              displayNoInternetConnectionPopup();
                                                                                          } else {

                                                                                              Validator.showErrors(errorLayout, loginFailed, getResources().getString(R.string.error_authentication_failed), null);
                                                                                          }
                                                                                      }
                                                                                  }

            ));
        } else {
            // When local validation fails, any server message left from an earlier attempt is
            // cleared so it does not sit beside the field errors.
            if (!loginFailed.getText().toString().equals("")) {
                loginFailed.setText(null);
                loginFailed.setVisibility(View.GONE);
            }
        }

        Log.d(TAG, "onLogin() Exit");
    }

    /**
     * Function that stores data in preferences
     **/
    private void saveUserDataInPreferences(String login, String password, AuthenticateResponse response) {
        //store user data
        Preferences.setCustomerId(response.getCustomerId());
        Preferences.setToken(response.getToken());
        Preferences.setLastName(response.getFamilyName());
        Preferences.setFirstName(response.getFirstName());
        Preferences.setUserId(login);
        Preferences.setPassword(password);
        // B2B is chosen only when the flag is exactly the string "true"; null or any other value
        // gives B2C.
        if (response.getCustTypeB2B() != null && response.getCustTypeB2B().equals("true")) {
            Preferences.setContactType("B2B");
        } else {
            Preferences.setContactType("B2C");
        }
        Log.d(TAG, "Contact type is : " + Preferences.getContactType());

        // The WiFree and remember-me flags are only set here, never cleared, so a login without
        // them leaves any earlier values in place.
        if (response.isWifreeEnabled()) {
            Preferences.setWiFreeEnabled();
        }
        if (rememberMeCheckBox.isChecked()) {
            Preferences.setRememberMe();
        }
    }

    /**
     * change captcha value
     */

    public void changeCapcha(View v) {

        // Draws a four-digit value between 1000 and 9999 inclusive and renders its decimal text as
        // the captcha bitmap. The View argument is ignored; the image always goes to captchaView.
        capthcaValidation = randInt(1000, 9999);
        String captchaText = capthcaValidation.toString();

        bmp = new Capcha().image(captchaText);

        captchaView.setImageBitmap(bmp);

    }

    /**
     * generates random number verification capcha
     *
     * @param min
     * @param max
     */
    public int randInt(int min, int max) {

        Random rand = new Random();

        // nextInt(bound) returns 0 to bound-1. For min 1000 and max 9999 the bound is 9000, so the
        // result runs from 0 + 1000 to 8999 + 1000 = 9999. If min exceeds max, the bound is not
        // positive and nextInt throws IllegalArgumentException.
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * opens the dashboard
     */
    public void dasboard(View v) {

        // Opens the dashboard without finishing the host activity, unlike the success path in
        // onLogin.
        Intent dashboard = new Intent(getActivity(), DashBoard.class);
        startActivity(dashboard);

    }

    /**
     * on focus change listener
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {


            /*Check for invalid entry from login/password inputs */
            if (!hasFocus) {
                // On focus loss, a field is validated only when it holds text. An empty field with
                // no error message just gets the default line colour, so leaving a blank field
                // never shows an error.
                if (v.getId() == R.id.login_input) {

                    Log.d(TAG, "Focus Out login input");
                    // The red line follows a failed check. The else branch resets the colour only
                    // when no error message is set, so an earlier error keeps its highlight.
                    if (loginInput.getText().toString() != null && !"".equals(loginInput.getText().toString())
                            && !validator.loginValidation(errorLayout, loginInputInvalidMessage, loginInput, emailFieldLine)) {

                        emailFieldLine.setBackgroundColor(getResources().getColor(R.color.error_alert_color));

                    } else if (loginInputInvalidMessage.getText() == null || "".equals(loginInputInvalidMessage.getText())) {
                        emailFieldLine.setBackgroundColor(getResources().getColor(R.color.default_line_color));
                    }


                } else if (v.getId() == R.id.password_input) {


                    if (passwordInput.getText().toString() != null && !"".equals(passwordInput.getText().toString())
                            && !validator.passwordInputValidation(errorLayout, passwordInputInvalidMessage, passwordInput, passwordFieldLine)) {

                        passwordFieldLine.setBackgroundColor(getResources().getColor(R.color.error_alert_color));

                        Log.d(TAG, "Attemps incrementation");

                    } else if (passwordInputInvalidMessage.getText() == null || "".equals(passwordInputInvalidMessage.getText())) {
                        passwordFieldLine.setBackgroundColor(getResources().getColor(R.color.default_line_color));
                    }
                } else {

                    // Any other view using this listener is the captcha input, which onLogin
                    // registers once the threshold is reached.
                    Log.d(TAG, "Focus Out capcha input");
                    if (capchaInput.getText().toString() != null && !"".equals(capchaInput.getText().toString())
                            && !validator.captchaValidation(errorLayout, invalidCapchaMessage, capchaInput, capchaFieldLine, capthcaValidation)) {

                        capchaFieldLine.setBackgroundColor(getResources().getColor(R.color.error_alert_color));

                    } else if (invalidCapchaMessage.getText() == null || "".equals(invalidCapchaMessage.getText())) {
                        capchaFieldLine.setBackgroundColor(getResources().getColor(R.color.default_line_color));
                    }
                }

                // Same rule as in the text watcher: a field-level error hides the server failure
                // message.
                if ((!loginInputInvalidMessage.getText().toString().equals("") || !passwordInputInvalidMessage.getText().toString().equals("")
                        || !invalidCapchaMessage.getText().toString().equals(""))
                        && !loginFailed.getText().toString().equals(""))

                {

                    loginFailed.setText(null);
                    loginFailed.setVisibility(View.GONE);

                }

            } else {

                //login input is focused
                if (v.getId() == R.id.login_input) {

                    Log.d(TAG, "Focus On login input");
                    // On focus gain the line is highlighted only when the field has no error, so
                    // the error colour survives refocusing.
                    if (loginInputInvalidMessage.getText().toString() == null || "".equals(loginInputInvalidMessage.getText().toString())) {
                        Log.d(TAG, "Error message for login is not found");
                        emailFieldLine.setBackgroundColor(getResources().getColor(R.color.on_focus_line_color));
                    }

                    //password input
                } else if (v.getId() == R.id.password_input) {

                    Log.d(TAG, "Focus On password input");
                    if (passwordInputInvalidMessage.getText().toString() == null || "".equals(passwordInputInvalidMessage.getText().toString())) {
                        Log.d(TAG, "Error message for password is not found");
                        passwordFieldLine.setBackgroundColor(getResources().getColor(R.color.on_focus_line_color));
                    }


                }
                //capcha invalid input
                else {

                    Log.d(TAG, "Focus On capcha input");
                    if (invalidCapchaMessage.getText().toString() == null || "".equals(invalidCapchaMessage.getText().toString())) {
                        Log.d(TAG, "Error message for capcha is not found");
                        capchaFieldLine.setBackgroundColor(getResources().getColor(R.color.on_focus_line_color));
                    }


                }

            }


        }
    };


    /**
     * Fill in the saved user credentials, if any
     */
    public void getUser() {
        // Reads the pair that rememberMe stores. Both values are null when nothing was ever saved.
        SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String username = settings.getString(PREF_USERNAME, null);
        String password = settings.getString(PREF_PASSWORD, null);

        if (username != null || password != null) {
            Log.d(TAG, "username" + username);
            Log.d(TAG, "password found");
            // The checkbox is ticked only when both stored values are non-empty, which tells a
            // remembered login apart from the empty pair written when remember-me was off.
            if (username.length() != 0 && password.length() != 0) {
                rememberMeCheckBox.setChecked(true);
            }
            loginInput.setText(username);

            passwordInput.setText(password);

        }
    }


    public void rememberMe(String username, String password) {

        SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Both keys are written in a single commit, so the username and password are updated
        // together and synchronously.
        settings.edit().putString(PREF_USERNAME, username).putString(PREF_PASSWORD, password).commit();

    }

    private void saveIsLoginStatus() {
        // This flag lives in the default shared preferences, not in the PREFS_NAME file that holds
        // the remembered credentials.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("Islogin", true).commit();
    }

    protected void displayNoInternetConnectionPopup() {
        FragmentManager fm = getActivity().getFragmentManager();
        PopupDialogFragmenet popup = new PopupDialogFragmenet();
        // The popup is set up with the "connectionProblem" key and shown through the activity's
        // FragmentManager.
        popup.init("connectionProblem", null);
        popup.show(fm, "Popup Fragment");
    }

    public void showLoginErrorFragment() {

        // Swaps the whole login form for the unavailable-data layout.
        loginFragment.setVisibility(View.GONE);
        unavailableDataLayout.setVisibility(View.VISIBLE);
    }

    private void registerReceiver() {
        Log.d(TAG, "registerReceiver");
        // The flag is set right after registering, so later successful logins in this fragment
        // keep the first registered receiver.
        if (!isReceiverRegistered) {
            Log.d(TAG, "isReceiverRegistered = false");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("registrationComplete"));
            isReceiverRegistered = true;
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. A user-resolvable error shows the Play
     * Services dialog with request code 9000; any other error finishes the host activity. Both
     * error cases return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(getContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(getActivity(), resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                Log.i(TAG, "This device is not supported.");
                getActivity().finish();
            }
            return false;
        }
        return true;
    }
}

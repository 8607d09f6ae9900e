/*
 * Runs the browser-based sign-in. Each resume reads the intent's callback URI and then starts
 * authorization, exchanges a returned code, or shows the error screen. The chain is authorize,
 * then a Chrome custom tab, then the callback intent (onNewIntent followed by onResume), then
 * authcode, then userDetails with at most one refreshToken retry, then userAccounts, and finally
 * DashBoard. Non-zero statuses and most request failures end in checkReceivedStatus, which picks
 * between the error layout and the restricted-user dashboard. Tokens, state, the logout URL and
 * account data are passed to the rest of the app through Preferences.
 */
package com.quadavel.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.quadavel.fragment.PopupDialogFragmenet;
import com.quadavel.fragment.settings.Loading;
import com.quadavel.services.QuadaVelApplication;
import com.quadavel.services.Preferences;
import com.quadavel.services.client.CustomJSONCallBack;
import com.quadavel.services.client.Hosts;
import com.quadavel.services.client.ResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.customTabHelper.CustomTabActivityHelper;
import com.quadavel.services.gcm.RegistrationIntentService;
import com.quadavel.services.object.AuthcodeResponse;
import com.quadavel.services.object.RefreshTokenResponse;
import com.quadavel.services.object.UserAccountsResponse;
import com.quadavel.services.object.UserAuthorizationResponse;
import com.quadavel.services.object.UserDetailsResponse;
import com.quadavel.utils.Utils;
import com.quadavel.view.QuadaVelTextView;
import com.upc.quadavel.ro.R;

public class LoginActivity extends FragmentActivity {


	public static LoginActivity instance;
	

	public static String TAG = "LoginActivity";
	private static String quadavelURL = Hosts.getUPCHost();
	/**
	 * Created anew by each getDeepLink call, so it is null until the first onResume. onPause and
	 * checkReceivedStatus depend on that call having already run.
	 */
	Loading loading;

	/**
	 * Holds the custom tabs service connection; it is created once in onCreate and bound and
	 * unbound with each start and stop.
	 */
	CustomTabActivityHelper mCustomTabActivityHelper;

	@Override
	public void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		Log.d(TAG, "onNewIntent");
		// Replacing the stored intent lets the getDeepLink call in the following onResume read
		// this callback's URI instead of the URI that first started the activity.
		setIntent(intent);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Log.d(TAG, "onCreate()");


		super.onCreate(savedInstanceState);
		// No layout is set and no request is made here, because onResume calls getDeepLink, which
		// sets the layout and starts the flow.
		mCustomTabActivityHelper = new CustomTabActivityHelper();

	}

	/**
	 * Picks the next sign-in step from the dashboard flag and the intent's URI. It first replaces
	 * the layout and shows a fresh loading indicator, so every resume starts from the same screen.
	 */
	protected void getDeepLink() {

		// change layout
		setContentView(R.layout.activity_login_uxp);

		loading = new Loading(this);
		loading.show();
		if(!Preferences.isFromDashboard()) {
			Uri data = this.getIntent().getData();
			Log.i("MyApp", "data =  " + data);
			// A non-hierarchical URI such as mailto: cannot carry query parameters
			// (getQueryParameter would throw on it), so it is treated like no URI and
			// authorization starts.
			if (data != null && data.isHierarchical()) {
				String uri = this.getIntent().getDataString();
				Log.i("MyApp", "Deep link clicked " + uri);
				String scheme = this.getIntent().getScheme();
				Log.d(TAG, "getScheme= " + scheme);
				String scheme2 = data.getScheme();
				Log.d(TAG, "getScheme2= " + scheme2);
				String host = data.getHost();
				Log.d(TAG, "getHost= " + host);
				String code = data.getQueryParameter("code");
				Log.d(TAG, "code= " + code);
				String state = data.getQueryParameter("state");
				Log.d(TAG, "state= " + state);
				String error = data.getQueryParameter("error");
				Log.d(TAG, "error= " + error);

				// no callback parameters: start a new authorization
				if (error == null && state == null && code == null) {
					authorize();
				} else if (error != null && !error.isEmpty()) {
						loading.hide();
					setContentView(R.layout.general_error);
					QuadaVelTextView logoutButton = (QuadaVelTextView) findViewById(R.id.logout);
					logoutButton.setVisibility(View.VISIBLE);

						Log.d(TAG, "Error from callback   " + error);

				} else if (state != null && state.equals(Preferences.getState())) {
					if (code == null) {
						loading.hide();
						setContentView(R.layout.general_error);
						QuadaVelTextView logoutButton = (QuadaVelTextView) findViewById(R.id.logout);
						logoutButton.setVisibility(View.VISIBLE);
						Log.d(TAG, "code =   " + code);

					} else {

						authcode(code);

					}

				} else {
					loading.hide();
					setContentView(R.layout.general_error);
					QuadaVelTextView logoutButton = (QuadaVelTextView) findViewById(R.id.logout);
					logoutButton.setVisibility(View.VISIBLE);
					Log.d(TAG, "Bad state received   " + state);
				}
			} else {
				authorize();
			}
		} else
        {
        	// With the dashboard flag set, the URI is ignored and logout runs instead; logout
        	// clears the flag and starts a new authorization.
        	logout();
        }
	}


    // request for authcode
	public void authcode(final String code) {

		ResponseHandler<AuthcodeResponse> rh = new ResponseHandler<AuthcodeResponse>(AuthcodeResponse.class) {

			@Override
			protected void onSuccess(AuthcodeResponse response) {

				Log.e(TAG, "onSuccess method authcode");

				// Status "0" stores both tokens and moves on to userDetails with isRefreshToken
				// set to false, so a "21" reply there can still try one token refresh.
				if ("0".equals(response.getStatus())) {
					Preferences.setAccessToken(response.getAccessToken());
					Preferences.setRefreshToken(response.getRefreshToken());
					userDetails(response.getAccessToken(), false);
					
				} else {
					checkReceivedStatus(response.getStatus(), "authcode");
				}
			}

			@Override
			protected void onFailure(final String message) {
				checkReceivedStatus(message,"authcode");
				Log.e(TAG, "onFailure method authcode");
			}
		};

		ServiceClient.authcode(code, rh);
	}


    // request for user details
	public void userDetails(final String accessToken, final boolean isRefreshToken) {

		// isRefreshToken marks a call made after a successful refreshToken, and it blocks a second
		// refresh.
		ResponseHandler<UserDetailsResponse> rh = new ResponseHandler<UserDetailsResponse>(UserDetailsResponse.class) {

			@Override
			protected void onSuccess(UserDetailsResponse response) {

				Log.e(TAG, "onSuccess method userdetails");

				if ("0".equals(response.getStatus())) {

					// The user id and preferred account id are stored, and the whole response goes
					// on to userAccounts, which sends both ids.
					Preferences.setUserId(response.getUserID());
					Preferences.setPreferredAccountId(response.getPreferredAccountId());
					userAccounts(response);

				} else {
				// Example: a stale token gets "21", which calls refreshToken, which obtains a new
				// token and calls userDetails(token, true). If that call also gets "21", it goes
				// to checkReceivedStatus instead of refreshing again, so the chain cannot loop.
				if("21".equals(response.getStatus()) && !isRefreshToken) {
					Log.d(TAG, "Invalid token call refreshToken");
					refreshToken(Preferences.getRefreshToken());
				}
				else {
					checkReceivedStatus(response.getStatus(),"userdetails");
				}
                }

			}

			@Override
			protected void onFailure(final String message) {

				Log.e(TAG, "onFailure method userdetails");
				checkReceivedStatus(message,"userdetails");
			}
		};
		ServiceClient.userdetails(accessToken, rh);
	}

	//request for refresh token
	public void refreshToken(final String refreshToken) {

		ResponseHandler<RefreshTokenResponse> rh = new ResponseHandler<RefreshTokenResponse>(RefreshTokenResponse.class) {
			@Override
			protected void onSuccess(RefreshTokenResponse response) {
				Log.e(TAG, "onSuccess method refreshToken");

				if ("0".equals(response.getStatus())) {
					// Only the access token is replaced here; the stored refresh token is kept.
					Preferences.setAccessToken(response.getAccessToken());
					userDetails(response.getAccessToken(), true);
				} else {
						checkReceivedStatus(response.getStatus(), "refreshToken");

				}
			}

			@Override
			protected void onFailure(String message) {
				Log.e(TAG, "onFailure method refreshToken");
			
			checkReceivedStatus(message,"refreshToken");
		}
		};
		ServiceClient.refreshToken(refreshToken, rh);
	}


	//request for user account information
	public void userAccounts(final UserDetailsResponse userResponse) {

		ResponseHandler<UserAccountsResponse> rh = new ResponseHandler<UserAccountsResponse>(UserAccountsResponse.class) {

			@Override
			protected void onSuccess(UserAccountsResponse response) {
				Log.e(TAG, "onSuccess method useraccounts");

				if ("0".equals(response.getStatus())) {

						// commit() writes synchronously, so the account data and the Islogin flag
						// are stored before the dashboard starts.
						saveUserDataInPreferences(response);
						PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
								.putBoolean("Islogin", true).commit();
						// Push registration starts only when Play services report SUCCESS;
						// otherwise the login still goes on to the dashboard.
						if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(LoginActivity.this) == ConnectionResult.SUCCESS) {
							startService(new Intent(LoginActivity.this, RegistrationIntentService.class));
						}
						startActivity(new Intent(LoginActivity.this, DashBoard.class));
						finish();
				}
				else {
					    checkReceivedStatus(response.getStatus(), "useraccounts");

				}
			}

			@Override
			protected void onFailure(final String message) {
				Log.e(TAG, "onFailure method useraccounts");
			checkReceivedStatus(message, "useraccounts");

					}
		};

		// Both ids come from the userDetails response passed in, not from Preferences.
		ServiceClient.useraccounts(userResponse.getPreferredAccountId(), userResponse.getUserID(), rh);
	}


	//request for authorize
	public void authorize() {

		ResponseHandler<UserAuthorizationResponse> rh = new ResponseHandler<UserAuthorizationResponse>(
				UserAuthorizationResponse.class) {
			@Override
			protected void onSuccess(UserAuthorizationResponse response) {
				Log.e(TAG, "onSuccess method authorize");

				// The state and logout URL are saved before the browser opens, because getDeepLink
				// compares the callback's state with the saved one and logout reads the saved URL.
				if ("0".equals(response.getStatus())) {
					// If status is "0" but the URL is missing or empty, nothing further happens.
					if (response.getAuthorizationURL() != null && !response.getAuthorizationURL().isEmpty()) {
						Preferences.setState(response.getState());
						Preferences.setLogoutUrl(response.getLogoutURL());
						chromeTabLauncher(response.getAuthorizationURL());
					}
				} else {
					checkReceivedStatus(response.getStatus(),"authorize");
				}
			}

			@Override
			protected void onFailure(final String message) {
				Log.e(TAG, "Error occured");

				// Without network, the popup appears after 2000 ms, unless the screen was left
				// meanwhile (the next onResume authorizes again). Otherwise the error screen
				// shows with the logout button INVISIBLE, which keeps its layout space.
				if (!Utils.isNetworkAvailable(QuadaVelApplication.getAppContext())) {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!getSupportFragmentManager().isStateSaved())
								displayNoInternetConnectionPopup();

							loading.hide();

						}
					}, 2000);
				} else {

					loading.hide();

					setContentView(R.layout.general_error);
					QuadaVelTextView logoutButton = (QuadaVelTextView) findViewById(R.id.logout);
					logoutButton.setVisibility(View.INVISIBLE);
				}
			}
		};

		ServiceClient.authorize(rh);
	}

    //check status return from server
	private void checkReceivedStatus(String status, String methodName) {
		loading.hide();

		Log.d(TAG, "checkReceivedStatus()");
		if (CustomJSONCallBack.GENERAL_ERROR_STATUS.equals(status)) {
				loading.hide();

			Log.d(TAG, "Wrong status from server when try to authentificate in " + methodName + " method");
			setContentView(R.layout.general_error);
			QuadaVelTextView logoutButton = (QuadaVelTextView) findViewById(R.id.logout);
			logoutButton.setVisibility(View.VISIBLE);
		} else if (CustomJSONCallBack.AUTHENTICATION_ERROR_STATUS.equals(status)) {
				loading.hide();


			// unauthorized access, no user info
			Log.d(TAG, "Unauthorized access,  no user info " + methodName + " method");
			// The authentication error status is kept in Preferences in addition to showing the
			// error layout.
			Preferences.setStatus(CustomJSONCallBack.AUTHENTICATION_ERROR_STATUS);
			setContentView(R.layout.general_error);
			QuadaVelTextView logoutButton = (QuadaVelTextView) findViewById(R.id.logout);
			logoutButton.setVisibility(View.VISIBLE);
		} else if ("22".equals(status)) {
				loading.hide();

			// restricted user
			Log.d(TAG, "restricted user in " + methodName + " method");
			// The contact type is forced to NON_CUSTOMER because on this path
			// saveUserDataInPreferences has not stored account data.
			Preferences.setStatus("22");
			Preferences.setContactType("NON_CUSTOMER");
			startActivity(new Intent(this, DashBoard.class));
			finish();
		} else {

			Log.d(TAG, "Authentication failed");
			loading.hide();

			setContentView(R.layout.general_error);
			QuadaVelTextView logoutButton = (QuadaVelTextView) findViewById(R.id.logout);
			logoutButton.setVisibility(View.VISIBLE);
		}

	}

    //load the chrome tabs activity
	private void chromeTabLauncher(String authorizationUrl) {
		Log.e(TAG, "URL_Accessed: = " + authorizationUrl);
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo("com.android.chrome", 0);
		} catch (PackageManager.NameNotFoundException e) {
			loading.hide();

			setContentView(R.layout.general_error);
			QuadaVelTextView logoutButton = (QuadaVelTextView) findViewById(R.id.logout);
			logoutButton.setVisibility(View.VISIBLE);
		}

		if (info != null) {
			try {

				CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
				// Setting the package pins the tab to Chrome instead of letting the system choose
				// a browser.
				customTabsIntent.intent.setPackage("com.android.chrome");
				customTabsIntent.launchUrl(LoginActivity.this, Uri.parse(authorizationUrl));


			} catch (Exception e) {
				// Any exception from building or launching the tab shows the same error layout.
				loading.hide();

				setContentView(R.layout.general_error);
				QuadaVelTextView logoutButton = (QuadaVelTextView) findViewById(R.id.logout);
				logoutButton.setVisibility(View.VISIBLE);

			}
		}
	}

    //save userdata in preferences
	private void saveUserDataInPreferences(UserAccountsResponse response) {
		// The flags below are only ever set here and never cleared; logoutListener removes them.
		Preferences.setCustomerId(response.getCustomerID());
		Preferences.setAccountRole(response.getAccountDetails().getAccountRole());
		Preferences.setToken(response.getToken());
		if(response.isTerminatedUser())
		Preferences.setTerminatedUser();
		if(response.getAccountDetails().isHasAccess())
		Preferences.setHasAccess();
		// custTypeB2B maps as follows: null gives NON_CUSTOMER, "true" gives B2B, and "false" or
		// any other text gives B2C.
		if(response.getCustTypeB2B() == null)
			Preferences.setContactType("NON_CUSTOMER");
		else if(response.getCustTypeB2B().equals("true"))
			Preferences.setContactType("B2B");
		else
			Preferences.setContactType("B2C");

		Log.d(TAG,"Contact type is : "+Preferences.getContactType());

		if (response.isHasWiFreeSubscription())
			Preferences.setHasWiFreeSubscription();
	}

    //request for logout
	private void logout() {

		// Opens the stored logout URL when one exists. It then clears the dashboard flag, so the
		// next getDeepLink reads the URI instead of logging out again, and starts a fresh
		// authorization, which may open a second tab.
		Log.e(TAG, "URL logout: "+Preferences.getLogoutUrl());
		if(Preferences.getLogoutUrl()!=null) {
			chromeTabLauncher(Preferences.getLogoutUrl());
		}
		Preferences.removeIsFromDashboard();
		authorize();
	}

	View.OnClickListener logoutListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clears the cached user values listed below and commits Islogin as false. It cancels
			// ServiceClient requests before logout starts the new authorize request.
			Log.i(TAG, "logout");
			// remove cached userdata
			Preferences.removeCustomerId();
			Preferences.removeLastName();
			Preferences.removeFirstName();
			Preferences.removeToken();
			Preferences.removeEbillActivated();
			Preferences.removeRememberMe();
			Preferences.removePassword();
			Preferences.removeUserId();
			Preferences.removeBillPeriod();
			Preferences.removeBillRun();
			Preferences.removeDirectBill();
			Preferences.removeEmailForEbill();
            Preferences.removeCurrentAmount();
			Preferences.removeBalanceAmount();
            Preferences.removeLastBillValue();
			Preferences.removeContactType();
			Preferences.removeWiFreeEnabled();
			Preferences.removeTerminatedUser();
			Preferences.removeHasWiFreeSubscription();
			Preferences.removeIsFromDashboard();
			Preferences.removeHasAccess();
			Preferences.removeAccessToken();
			Preferences.removeRefreshToken();
			Preferences.removeStatus();
			Preferences.removePreferredAccountId();
			Preferences.removeCustomerNumber();

			PreferenceManager.getDefaultSharedPreferences(LoginActivity.this.getApplicationContext()).edit()
					.putBoolean("Islogin", false).commit();
			ServiceClient.cancelRequests();
			logout();

		}
	};

	/**
	 * Runs logoutListener for this tap and attaches it for later taps.
	 */
	public void logoutButtonAction(View view) {

		QuadaVelTextView logoutButton = (QuadaVelTextView) findViewById(R.id.logout);
		logoutButton.setOnClickListener(logoutListener);
		logoutListener.onClick(view);

	}

    //display no internet popup
	protected void displayNoInternetConnectionPopup() {
		// Shows PopupDialogFragmenet, initialised with the "connectionProblem" key and no second
		// argument, under the tag "Popup Fragment".
		final FragmentManager fragmentManager = getFragmentManager();
		PopupDialogFragmenet externalNegativeFragment = new PopupDialogFragmenet();
		externalNegativeFragment.init("connectionProblem", null);
		externalNegativeFragment.show(fragmentManager, "Popup Fragment");
	}


	@Override
	protected void onResume(){
		Log.d(TAG, "onResume()");
		super.onResume();

		// Also runs on return from the Chrome tab, which resets the layout and recreates the
		// loading indicator; an error page that getDeepLink shows (it has the logout button)
		// keeps the indicator hidden.
		getDeepLink();
		if(!loading.isShowing() && findViewById(R.id.logout) == null)
		loading.show();

	}

	@Override
	protected void onSaveInstanceState (Bundle outState) {
		Log.d(TAG, "onSaveInstanceState()");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d(TAG, "onRestoreInstanceState()");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onRestart() {
		Log.d(TAG, "onRestart()");
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop()");
		super.onStop();
		mCustomTabActivityHelper.unbindCustomTabsService(this);
	}

	@Override
	protected void onStart() {

		super.onStart();
		// Binding here and unbinding in onStop keeps the two calls paired across every start and
		// stop cycle.
		mCustomTabActivityHelper.bindCustomTabsService(this);
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause()");
		super.onPause();
		// loading always exists at this point because onResume has run getDeepLink. It is hidden
		// while another screen such as the Chrome tab is in front, and the next onResume creates a
		// new one.
		loading.hide();

	}

}

/*
 * Exercises LoginActivity's sign-in flow through AppDriver. Each test starts the backend, opens
 * login, follows the browser tab the activity starts and hands the resulting deep link back to the
 * activity. A successful sign-in is checked through the values saved in Preferences, the backend's
 * view of the session token and the dashboard fragments shown. A failure is checked through the
 * error page's logout button, session values left null and the connection-problem popup, whose
 * timing depends on whether the activity is stopped.
 */
package com.quadavel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.quadavel.AppDriver;
import com.quadavel.services.Preferences;
import com.upc.quadavel.ro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void b2cSignInLandsOnDashboard() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		assertEquals("100001", Preferences.getCustomerId());
		// The session token stored on the device must map to the same customer on the backend
		// side, which ties the token to this sign-in.
		assertEquals("100001", backend.sessionCustomer(Preferences.getToken()));
		assertEquals("B2C", Preferences.getContactType());
		assertEquals("PRIMARY", Preferences.getAccountRole());
		assertTrue(isLoggedIn());
		assertNotNull(dashBoard.getSupportFragmentManager().findFragmentByTag("BalanceFragment2"));
	}

	@Test
	public void restrictedUserLandsOnRestrictedDashboard() throws Exception {
		AppDriver.backend();
		DashBoard dashBoard = AppDriver.signIn(AppDriver.RESTRICTED);
		assertEquals("22", Preferences.getStatus());
		assertEquals("NON_CUSTOMER", Preferences.getContactType());
		assertNotNull(dashBoard.getSupportFragmentManager().findFragmentByTag("RestrictedAccessFragment"));
		// A restricted user gets the restricted page and its own navigation fragment tag, and the
		// missing BalanceFragment2 shows that the normal dashboard was not built as well.
		assertNotNull(dashBoard.getSupportFragmentManager().findFragmentByTag("NavigationFragment6"));
		assertNull(dashBoard.getSupportFragmentManager().findFragmentByTag("BalanceFragment2"));
	}

	@Test
	public void expiredAccessTokenIsRefreshedOnceAndSignInGoesOn() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		AppDriver.signIn(AppDriver.B2B);
		// Two access tokens issued means the first one plus exactly one refresh, so any repeated
		// refreshing would raise this count.
		assertEquals(2, backend.accessTokensGiven(AppDriver.B2B));
		assertTrue(backend.accessTokenValid(Preferences.getAccessToken()));
		assertEquals("200001", backend.sessionCustomer(Preferences.getToken()));
		assertEquals("B2B", Preferences.getContactType());
	}

	@Test
	public void wrongPasswordShowsErrorPageWithLogout() throws Exception {
		AppDriver.backend();
		ActivityController<LoginActivity> login = AppDriver.startLogin();
		// The login activity opens the backend's sign-in page as a browser intent, and its data
		// string is the URL that browseSignIn then fills in.
		String tab = AppDriver.nextStarted(BackendStandIn.ensureStarted().baseUrl()).getDataString();
		String link = AppDriver.browseSignIn(tab, AppDriver.B2C, "wrong-password");
		// The link doubles as the assertion message, so a failure shows what came back.
		assertTrue(link, link.startsWith("quadavel://login?error="));
		AppDriver.deliverDeepLink(login, link);
		assertEquals(View.VISIBLE, login.get().findViewById(R.id.logout).getVisibility());
		// On the error path the loading dialog must be dismissed and not left over the error page.
		assertFalse(login.get().loading.isShowing());
		assertNull(Preferences.getAccessToken());
	}

	@Test
	public void callbackWithOtherStateShowsErrorPage() throws Exception {
		AppDriver.backend();
		ActivityController<LoginActivity> login = AppDriver.startLogin();
		String tab = AppDriver.nextStarted(BackendStandIn.ensureStarted().baseUrl()).getDataString();
		String link = AppDriver.browseSignIn(tab, AppDriver.B2C, AppDriver.password(AppDriver.B2C));
		// Only the state parameter is rewritten and the code and other parameters are kept, so any
		// rejection can come only from the state not matching the stored one.
		AppDriver.deliverDeepLink(login, link.replaceAll("state=[^&]*", "state=forged"));
		// The wait gives a token exchange time to run, so the null checks below show that no
		// session was stored at all, rather than that none was stored yet.
		AppDriver.settle(500);
		assertEquals(View.VISIBLE, login.get().findViewById(R.id.logout).getVisibility());
		assertNull(Preferences.getAccessToken());
		assertNull(Preferences.getCustomerId());
	}

	@Test
	public void noNetworkShowsConnectionProblemPopup() {
		AppDriver.backend().setOffline(true);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info the app sees itself as offline, which matches the backend's
		// offline mode set above.
		shadowOf(cm).setActiveNetworkInfo(null);
		final LoginActivity login = AppDriver.startLogin().get();
		AppDriver.waitUntil("the connection-problem popup", () -> {
			// Each poll advances the main looper by 100 ms so that delayed posts, such as the
			// popup, get their turn.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return login.getFragmentManager().findFragmentByTag("Popup Fragment") != null;
		});
		DialogFragment popup = (DialogFragment) login.getFragmentManager().findFragmentByTag("Popup Fragment");
		assertTrue(popup.getDialog().isShowing());
		popup.getDialog().findViewById(R.id.ok_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(popup.isAdded());
	}

	@Test
	public void connectionProblemPopupWaitsUntilTheUserIsBack() {
		AppDriver.backend().setOffline(true);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		final ActivityController<LoginActivity> login = AppDriver.startLogin();
		// Stopping and saving state before the failure arrives means the popup can't be shown yet,
		// and the test then checks it is held back rather than dropped.
		login.pause().stop().saveInstanceState(new Bundle());
		// the failed authorization posts the popup for two seconds later
		AppDriver.waitUntil("the failed authorization", () -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
		// Three seconds covers the two-second delay, so the null check proves the popup was
		// deferred and not merely not yet due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(login.get().getFragmentManager().findFragmentByTag("Popup Fragment"));

		// Bringing the activity back is what lets the deferred popup appear.
		login.restart().resume();
		AppDriver.waitUntil("the connection-problem popup", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return login.get().getFragmentManager().findFragmentByTag("Popup Fragment") != null;
		});
	}

	@Test
	public void signOutFromErrorPageClearsSessionAndSignsInAgain() throws Exception {
		AppDriver.backend();
		AppDriver.signIn(AppDriver.B2C);
		// The old state is kept so the test can prove that signing out produces a new state for
		// the next sign-in.
		String oldState = Preferences.getState();
		// The error deep link opens the error page directly, on top of a session that is still
		// signed in.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("quadavel://login?error=access_denied"))).setup().get();

		login.findViewById(R.id.logout).performClick();
		assertNull(Preferences.getCustomerId());
		assertNull(Preferences.getToken());
		assertNull(Preferences.getAccessToken());
		assertNull(Preferences.getContactType());
		assertFalse(isLoggedIn());
		String base = BackendStandIn.ensureStarted().baseUrl();
		// The browser must be sent to logout first and then to a fresh sign-in page whose URL
		// begins with a state parameter.
		AppDriver.nextStarted(base + "/auth/logout");
		AppDriver.nextStarted(base + "/auth/signin?state=");
		assertNotEquals(oldState, Preferences.getState());
	}

	/**
	 * Reads the raw "Islogin" flag from the default shared preferences, which gives false when the
	 * flag is absent.
	 */
	private static boolean isLoggedIn() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("Islogin", false);
	}
}

package com.quadavel;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quadavel.activity.DashBoard;
import com.quadavel.activity.LoginActivity;
import com.quadavel.beans.Child;
import com.quadavel.beans.Group;
import com.quadavel.services.client.ServiceClient;
import com.upc.quadavel.ro.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendStandIn;

/** Plays the device and the browser around the app: sign-in through the stand-in, waiting for its answers. */
public final class AppDriver {

	public static final String B2C = "ana@quadavel.test";
	public static final String B2B = "office@firma.test";
	public static final String RESTRICTED = "guest@quadavel.test";

	private AppDriver() {
	}

	/** The backend stand-in with its data reloaded. */
	public static BackendStandIn backend() {
		BackendStandIn backend = BackendStandIn.ensureStarted();
		// The previous test's app may still have calls out. Their answers (or, after the reset, refusals that sign the
		// user out) would reach this test's app, so they are let in and handled first, and this test starts clean.
		for (int i = 0; i < 2; i++) {
			ServiceClient.cancelRequests();
			backend.awaitQuiet(200);
			shadowOf(Looper.getMainLooper()).idle();
		}
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
		backend.reset();
		return backend;
	}

	/** Runs the main looper in real time until the condition holds (the app's HTTP answers arrive on other threads). */
	public static void waitUntil(String what, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 15000;
		boolean met;
		while (!(met = condition.getAsBoolean()) && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		assertTrue("timed out waiting for " + what, met);
	}

	/** Lets pending answers arrive for a while, for checks that nothing more happens. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Waits for the app to start an activity with this class, or with this intent data prefix. */
	public static Intent nextStarted(final String classOrUrl) {
		final Intent[] found = new Intent[1];
		waitUntil("an activity for " + classOrUrl, () -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				boolean byClass = i.getComponent() != null && i.getComponent().getClassName().equals(classOrUrl);
				boolean byUrl = i.getData() != null && i.getDataString().startsWith(classOrUrl);
				if (byClass || byUrl) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** The Chrome package is on the device, as on a phone. */
	public static void installChrome() {
		PackageInfo chrome = new PackageInfo();
		chrome.packageName = "com.android.chrome";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(chrome);
	}

	/** Starts the sign-in screen; it asks the stand-in for a sign-in URL and opens it in a tab. */
	public static ActivityController<LoginActivity> startLogin() {
		installChrome();
		return Robolectric.buildActivity(LoginActivity.class).setup();
	}

	/** Plays the browser: opens the sign-in page, submits the form, returns the redirect it answers. */
	public static String browseSignIn(String signInUrl, String user, String password) throws Exception {
		String page = read((HttpURLConnection) new URL(signInUrl).openConnection());
		String action = attribute(page, "action");
		URL post = new URL(new URL(signInUrl), action);
		StringBuilder form = new StringBuilder();
		Matcher hidden = Pattern.compile("<input[^>]*type=\"hidden\"[^>]*>").matcher(page);
		while (hidden.find()) {
			form.append(attribute(hidden.group(), "name")).append('=')
					.append(URLEncoder.encode(attribute(hidden.group(), "value"), "UTF-8")).append('&');
		}
		form.append("user=").append(URLEncoder.encode(user, "UTF-8"))
				.append("&password=").append(URLEncoder.encode(password, "UTF-8"));
		HttpURLConnection c = postForm(post, form.toString());
		c.getResponseCode();
		return c.getHeaderField("Location");
	}

	/** Hands the sign-in page's redirect back to the app as the deep link it declares. */
	public static void deliverDeepLink(ActivityController<LoginActivity> login, String link) {
		login.pause();
		login.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		login.resume();
	}

	/** Signs in through the whole flow and opens the dashboard the app starts, once its menu is there. */
	public static DashBoard signIn(String user) throws Exception {
		ActivityController<LoginActivity> login = startLogin();
		String tab = nextStarted(BackendStandIn.ensureStarted().baseUrl()).getDataString();
		deliverDeepLink(login, browseSignIn(tab, user, password(user)));
		Intent dashboard = nextStarted(DashBoard.class.getName());
		final DashBoard shown = Robolectric.buildActivity(DashBoard.class, dashboard).setup().get();
		// the menu is built once the dashboard's first answers arrive; a user opens pages from then on
		waitUntil("the dashboard's menu", () -> shown.menu != null);
		return shown;
	}

	/** Taps the side menu's entry (a child's id, or the page of a group without children), as the user does. */
	public static void openFromMenu(DashBoard dashBoard, String pageKey) {
		final ExpandableListView menu = (ExpandableListView) dashBoard.findViewById(R.id.expandableListView);
		waitUntil("the menu", () -> menu.getExpandableListAdapter() != null);
		ExpandableListAdapter a = menu.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			if (a.getChildrenCount(g) == 0 && pageKey.equals(((Group) a.getGroup(g)).getPageName())) {
				menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
				settle(100);
				return;
			}
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				if (pageKey.equals(((Child) a.getChild(g, c)).getId())) {
					menu.expandGroup(g);
					int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					menu.performItemClick(null, flat, a.getChildId(g, c));
					settle(100);
					return;
				}
			}
		}
		fail("no menu entry " + pageKey);
	}

	/** A finger's tap: down and up on the view, then its posted click; a disabled view takes it without a click. */
	public static void tap(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The page now shown in the dashboard's content area. */
	public static Fragment shown(DashBoard dashBoard) {
		return dashBoard.getSupportFragmentManager().findFragmentById(R.id.dashboard_fragment_container_layout);
	}

	/** Posts a url-encoded form as a browser does, without following the redirect it may answer. */
	public static HttpURLConnection postForm(URL url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setInstanceFollowRedirects(false);
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return c;
	}

	/** The user's password, from the stand-in's data file. */
	public static String password(String user) throws Exception {
		try (InputStream in = AppDriver.class.getResourceAsStream("/backend-data.json")) {
			for (JsonNode u : new ObjectMapper().readTree(in).path("users")) {
				if (user.equals(u.path("user").asText())) {
					return u.path("password").asText();
				}
			}
		}
		throw new IllegalArgumentException(user);
	}

	/** Every text shown under a view, in order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static String read(HttpURLConnection c) throws Exception {
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String attribute(String html, String name) {
		Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(html);
		return m.find() ? m.group(1).replace("&amp;", "&") : "";
	}
}

/*
 * Follows the dashboard's terms link to TermsAndConditionsActivity and checks that its WebView
 * loads the viewer URL held in googleUrl. That URL's url parameter must point at the backend's
 * download path, and the test fetches the document over HTTP to confirm it contains the expected
 * heading. Pressing back must finish the activity.
 */
package com.quadavel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.quadavel.AppDriver;
import com.quadavel.services.Preferences;
import com.quadavel.utils.menu.Pages;
import com.upc.quadavel.ro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class TermsAndConditionsActivityTest {

	@Test
	public void showsTheTermsDocumentFromTheDownloadHost() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		// The test opens the page only once the customer number stored after sign-in reaches its
		// expected value, so the page starts with sign-in data in place.
		AppDriver.waitUntil("the Wi-Free state", () -> "WF100001".equals(Preferences.getCustomerNumber()));
		dashBoard.redirectTo(Pages.WI_FREE);
		AppDriver.settle(200);
		dashBoard.findViewById(R.id.agree_to_terms_text).performClick();
		// The intent the dashboard started is reused to build the activity, so the activity
		// receives exactly the extras the app passed.
		Intent intent = AppDriver.nextStarted(TermsAndConditionsActivity.class.getName());

		TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class, intent).setup().get();
		String shown = shadowOf((WebView) terms.findViewById(R.id.terms_and_conditions_container)).getLastLoadedUrl();
		assertTrue(shown, shown.startsWith(TermsAndConditionsActivity.googleUrl));
		// The viewer URL carries the real document location in its url query parameter.
		String document = Uri.parse(shown).getQueryParameter("url");
		assertEquals(backend.baseUrl() + "/vodafone.ro", document);
		// Fetching the document proves the backend actually serves it, not just that the URL has
		// the right shape.
		try (InputStream in = new URL(document).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Termeni si conditii Wi-Free"));
		}
		terms.findViewById(R.id.back_button).performClick();
		assertTrue(terms.isFinishing());
	}
}

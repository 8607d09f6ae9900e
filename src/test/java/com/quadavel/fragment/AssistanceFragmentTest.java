/*
 * Drives the dashboard's assistance page for B2C and B2B users and checks what reaches the
 * backend's "feedback" records, keyed by customer id. Tests reach the form by signing in and
 * redirecting to "assistance", choose spinner rows from the popup list Robolectric records, and
 * fill fields by setting text directly. Each send is judged by polling until the thanks view is
 * visible and then reading the stored JSON back. The call buttons and help links are checked by
 * the intents they start.
 */
package com.quadavel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.quadavel.AppDriver;
import com.quadavel.activity.DashBoard;
import com.quadavel.services.Preferences;
import com.upc.quadavel.ro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class AssistanceFragmentTest {

	@Test
	public void b2cMessageOnALeveledTopicIsSentAndThanked() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		DashBoard dashBoard = open(AppDriver.B2C, R.id.b2c_container);
		ListAdapter topics = pick(dashBoard, R.id.domain_selection_spinner, 3);
		// There are nine rows, where rows 1 and 2 can't be picked and row 3, shown indented, can.
		assertEquals(9, topics.getCount());
		assertEquals("        Nu am semnal", topics.getItem(3));
		assertFalse(topics.isEnabled(1) || topics.isEnabled(2));
		assertTrue(topics.isEnabled(3) && topics.isEnabled(6));

		type(dashBoard, R.id.message_input, "Nu am semnal pe TV de ieri.");
		dashBoard.findViewById(R.id.send_message_container).performClick();
		TextView subjectError = (TextView) dashBoard.findViewById(R.id.subject_invalid_message);
		// A missing subject blocks sending: the inline error shows and, even after 500 ms, the
		// backend holds no feedback for this customer.
		assertEquals(View.VISIBLE, subjectError.getVisibility());
		assertEquals(dashBoard.getString(R.string.error_empty_subject), subjectError.getText().toString());
		AppDriver.settle(500);
		assertTrue(backend.received("100001", "feedback").isEmpty());

		type(dashBoard, R.id.subject_input, "Fara semnal");
		dashBoard.findViewById(R.id.send_message_container).performClick();
		waitVisible(dashBoard, R.id.thanks_container);
		List<JsonNode> kept = backend.received("100001", "feedback");
		assertEquals(1, kept.size());
		assertEquals("Fara semnal", kept.get(0).path("subject").asText());
		assertEquals("Nu am semnal pe TV de ieri.", kept.get(0).path("message").asText());
		// For B2C, topicIndex equals the picked spinner position, so position 3 is sent as 3.
		assertEquals(3, kept.get(0).path("topicIndex").asInt());
		assertEquals("B2C", kept.get(0).path("contactType").asText());
		assertEquals("ana@quadavel.test", kept.get(0).path("email").asText());
	}

	@Test
	public void b2bFormSendsTopicAndContactDetails() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		DashBoard dashBoard = open(AppDriver.B2B, R.id.b2b_container);
		// B2B users don't get the container that redirects to B2C services.
		assertEquals(View.GONE, dashBoard.findViewById(R.id.b2c_services_redirect_container).getVisibility());
		ListAdapter topics = pick(dashBoard, R.id.topic_selection_spinner, 2);
		assertEquals("Facturare", topics.getItem(2));
		type(dashBoard, R.id.b2b_subject_input, "Factura dubla");
		type(dashBoard, R.id.b2b_message_input, "Am primit doua facturi pentru noiembrie.");
		type(dashBoard, R.id.name_input, "Mihai Ionescu");
		type(dashBoard, R.id.email_input, "mihai@firma.test");
		type(dashBoard, R.id.phone_input, "0744555666");
		dashBoard.findViewById(R.id.b2b_send_message_container).performClick();
		waitVisible(dashBoard, R.id.thanks_container);
		assertEquals(dashBoard.getString(R.string.assistance_thx_b2b_details),
				((TextView) dashBoard.findViewById(R.id.thx_details_message)).getText().toString());

		JsonNode kept = backend.received("200001", "feedback").get(0);
		// The B2B form picked position 2 but sent topicIndex 1, so its index is one less than the
		// position, unlike the B2C form where position 3 went out as 3.
		assertEquals(1, kept.path("topicIndex").asInt());
		assertEquals("B2B", kept.path("contactType").asText());
		assertEquals("1", kept.path("b2bFlag1").asText());
		assertEquals("Mihai Ionescu|mihai@firma.test|0744555666",
				kept.path("name").asText() + "|" + kept.path("email").asText() + "|" + kept.path("phone").asText());
	}

	/** The topics request fails (the backend refuses a request without a session token): the form offers the one fallback topic. */
	@Test
	public void failedTopicsLeaveTheB2cFormWithItsFallbackTopic() throws Exception {
		AppDriver.backend();
		DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		// The token is cleared after sign-in, so the dashboard itself loads normally and only the
		// later topics request goes out without it.
		Preferences.setToken(null);
		dashBoard.redirectTo("assistance");
		waitVisible(dashBoard, R.id.b2c_container);
		ListAdapter topics = pick(dashBoard, R.id.domain_selection_spinner, 0);
		// Only the fallback row is left, and it stays selectable so the form can still be used.
		assertEquals(1, topics.getCount());
		assertEquals(dashBoard.getString(R.string.assistance_b2c_drop_down_all_category), topics.getItem(0));
		assertTrue(topics.isEnabled(0));
	}

	@Test
	public void callButtonsDialAndHelpLinksOpenTheirPages() throws Exception {
		AppDriver.backend();
		DashBoard dashBoard = open(AppDriver.B2C, R.id.b2c_container);
		// The permission is granted before the taps so the call buttons can start ACTION_CALL
		// intents.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		dashBoard.findViewById(R.id.contact_an_assistant_container).performClick();
		// The two call buttons use different string resources, each turned into a tel: URI.
		assertEquals(Intent.ACTION_CALL, AppDriver.nextStarted("tel:" + dashBoard.getString(R.string.assistance_phone_number)).getAction());
		dashBoard.findViewById(R.id.number_container).performClick();
		assertEquals(Intent.ACTION_CALL, AppDriver.nextStarted("tel:" + dashBoard.getString(R.string.assistance_phone_number_text)).getAction());

		// The two arrays are paired by index, so each redirect button must open the link string at
		// the same position.
		int[] buttons = {R.id.tv_redirect_button_container, R.id.internet_redirect_button_container, R.id.phone_redirect_button_container};
		int[] links = {R.string.assistance_tv_redirect_link, R.string.assistance_internet_redirect_link, R.string.assistance_phone_redirect_link};
		for (int i = 0; i < buttons.length; i++) {
			dashBoard.findViewById(buttons[i]).performClick();
			assertEquals(Intent.ACTION_VIEW, AppDriver.nextStarted(dashBoard.getString(links[i])).getAction());
		}
	}

	/**
	 * Signs in as the given user, opens the assistance page and returns the dashboard once the
	 * given form container is visible.
	 */
	private static DashBoard open(String user, int form) throws Exception {
		DashBoard dashBoard = AppDriver.signIn(user);
		dashBoard.redirectTo("assistance");
		waitVisible(dashBoard, form);
		return dashBoard;
	}

	/** Taps the spinner open and picks a row of its list; returns the list's adapter. */
	private static ListAdapter pick(DashBoard dashBoard, int spinner, int position) {
		// Tapping shows the spinner's rows in a popup window, so the list is taken from the latest
		// popup the application recorded and not from the view tree.
		AppDriver.tap(dashBoard.findViewById(spinner));
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// No row view is passed, and the click is identified by its position, with the id set to
		// the same number.
		list.performItemClick(null, position, position);
		return list.getAdapter();
	}

	/**
	 * Sets the text straight on the view, without focus changes or typing.
	 */
	private static void type(DashBoard dashBoard, int id, String text) {
		((TextView) dashBoard.findViewById(id)).setText(text);
	}

	/**
	 * Checks for null first because the view may not exist until the page is attached, and the
	 * view is looked up again on every poll.
	 */
	private static void waitVisible(final DashBoard dashBoard, final int id) {
		AppDriver.waitUntil("view " + id, () -> dashBoard.findViewById(id) != null
				&& dashBoard.findViewById(id).getVisibility() == View.VISIBLE);
	}
}

/*
 * Tests the new-address installation form in its two modes: a request for the signed-in customer
 * and a request for someone else. Each test opens the page from the menu and waits for the county
 * spinner to fill. The county choice then fills the city spinner, whose first item is the
 * "Selecteaza" placeholder. The first test checks the empty-form errors and the fields stored for
 * a complete request. The second pre-seeds a request with the same details and expects the failure
 * page with nothing new stored. The third checks a county that has a single city.
 */
package com.quadavel.fragment.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.quadavel.AppDriver;
import com.quadavel.activity.DashBoard;
import com.quadavel.utils.menu.Pages;
import com.quadavel.view.custom.spinner.CustomSpinner;
import com.upc.quadavel.ro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class NewAddressInstallationFragmentTest {

	@Test
	public void sendsTheCustomersRequestForTheChosenCountyAndCity() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		final DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		AppDriver.openFromMenu(dashBoard, Pages.NEW_ADDRESS_INSTALATION);
		// The email field is filled from the customer's profile, so its value shows the form has
		// loaded.
		AppDriver.waitUntil("the customer's details", () -> "ana@quadavel.test".equals(Screens.text(dashBoard, R.id.new_address_for_you_email_input)));
		final CustomSpinner county = (CustomSpinner) dashBoard.findViewById(R.id.new_address_for_you_county_spinner);
		CustomSpinner city = (CustomSpinner) dashBoard.findViewById(R.id.new_address_for_you_city_spinner);
		// A count above one means the spinner holds more than its placeholder item.
		AppDriver.waitUntil("the counties", () -> county.getAdapter() != null && county.getAdapter().getCount() > 1);

		// Sending the empty form must show the street error and the location error.
		dashBoard.findViewById(R.id.send_for_you_button).performClick();
		assertEquals(dashBoard.getString(R.string.error_empty_street_name), Screens.text(dashBoard, R.id.street_invalid_message));
		assertEquals(dashBoard.getString(R.string.error_empty_spinner_locations), Screens.text(dashBoard, R.id.spinner_county_invalid_message));

		// The county is chosen by its text, so the test does not depend on where Cluj sits in the
		// list.
		Screens.choose(county, items(county).indexOf("Cluj"));
		assertEquals(Arrays.asList("Selecteaza", "Cluj-Napoca", "Dej", "Turda"), items(city));
		// Index 3 is Turda: the placeholder, then Cluj-Napoca, Dej and Turda.
		Screens.choose(city, 3);
		((EditText) dashBoard.findViewById(R.id.new_address_for_you_street_input)).setText("Str. Avram Iancu");
		((EditText) dashBoard.findViewById(R.id.new_address_for_you_street_number_input)).setText("7");
		dashBoard.findViewById(R.id.send_for_you_button).performClick();

		AppDriver.waitUntil("the confirmation", () -> AppDriver.shown(dashBoard) instanceof NewAddressConfirmationFragment);
		// Gives the confirmation page time to fill its texts after it becomes the shown fragment.
		AppDriver.settle(100);
		assertEquals(dashBoard.getString(R.string.new_address_thank_you), Screens.text(dashBoard, R.id.ConfirmationPageTitle));
		assertEquals(dashBoard.getString(R.string.new_address_confirmation_for_you), Screens.text(dashBoard, R.id.ThxMessage));
		List<JsonNode> sent = backend.received("100001", "installRequests");
		assertEquals(1, sent.size());
		assertEquals("NewAddress", sent.get(0).path("leadType").asText());
		// The stored fields are joined with spaces so a single assertion checks them all in order;
		// the name, phone and email come from the profile, not from typed input.
		assertEquals("Popescu Ana 0722111222 ana@quadavel.test Cluj Turda Str. Avram Iancu 7", String.join(" ",
				sent.get(0).path("lastName").asText(), sent.get(0).path("firstName").asText(), sent.get(0).path("phone").asText(),
				sent.get(0).path("email").asText(), sent.get(0).path("county").asText(), sent.get(0).path("city").asText(),
				sent.get(0).path("street").asText(), sent.get(0).path("streetNumber").asText()));
	}

	@Test
	public void aFriendsRequestAlreadyOnFileEndsOnTheFailurePage() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		((ObjectNode) backend.customer("100001").withArray("installRequests").addObject()).put("leadType", "RecommendAFriend")
				.put("email", "dan@mail.test").put("county", "Iasi").put("city", "Pascani").put("street", "Str. Lunga").put("streetNumber", "3");
		final DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		AppDriver.openFromMenu(dashBoard, Pages.NEW_ADDRESS_INSTALATION);
		AppDriver.waitUntil("the customer's details", () -> "ana@quadavel.test".equals(Screens.text(dashBoard, R.id.new_address_for_you_email_input)));
		// The someone-else mode has its own spinners and inputs, looked up by their own ids.
		dashBoard.findViewById(R.id.for_someone_else_button).performClick();
		final CustomSpinner county = (CustomSpinner) dashBoard.findViewById(R.id.new_address_for_someone_else_county_spinner);
		CustomSpinner city = (CustomSpinner) dashBoard.findViewById(R.id.new_address_for_someone_else_city_spinner);
		AppDriver.waitUntil("the counties", () -> county.getAdapter() != null && county.getAdapter().getCount() > 1);
		type(dashBoard, R.id.new_address_for_someone_else_contact_lastname_input, "Pop");
		type(dashBoard, R.id.new_address_for_someone_else_contact_firstname_input, "Dan");
		type(dashBoard, R.id.new_address_for_someone_else_phone_input, "0744000111");
		type(dashBoard, R.id.new_address_for_someone_else_email_input, "dan@mail.test");
		Screens.choose(county, items(county).indexOf("Iasi"));
		Screens.choose(city, items(city).indexOf("Pascani"));
		type(dashBoard, R.id.new_address_for_someone_else_street_input, "Str. Lunga");
		type(dashBoard, R.id.new_address_for_someone_else_street_number_input, "3");
		dashBoard.findViewById(R.id.send_for_someone_else_button).performClick();

		AppDriver.waitUntil("the confirmation", () -> AppDriver.shown(dashBoard) instanceof NewAddressConfirmationFragment);
		AppDriver.settle(100);
		assertEquals(dashBoard.getString(R.string.new_address_request_failed), Screens.text(dashBoard, R.id.ThxMessage));
		assertTrue(dashBoard.findViewById(R.id.new_address_contact_assistant_button).isShown());
		// The only request is the seeded one, so the failed send added nothing.
		assertEquals(1, backend.received("100001", "installRequests").size());
	}

	@Test
	public void aCountyWithASingleCityOffersThatCity() throws Exception {
		AppDriver.backend();
		final DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		AppDriver.openFromMenu(dashBoard, Pages.NEW_ADDRESS_INSTALATION);
		final CustomSpinner county = (CustomSpinner) dashBoard.findViewById(R.id.new_address_for_you_county_spinner);
		CustomSpinner city = (CustomSpinner) dashBoard.findViewById(R.id.new_address_for_you_city_spinner);
		AppDriver.waitUntil("the counties", () -> county.getAdapter() != null && county.getAdapter().getCount() > 1);
		Screens.choose(county, items(county).indexOf("Ilfov"));
		// A county with one city still has the placeholder first, followed by that city.
		assertEquals(Arrays.asList("Selecteaza", "Voluntari"), items(city));
	}

	/**
	 * Reads every adapter item as a String, including the placeholder at index 0, so indexes line
	 * up with those passed to Screens.choose.
	 */
	private static List<String> items(CustomSpinner spinner) {
		String[] out = new String[spinner.getAdapter().getCount()];
		for (int i = 0; i < out.length; i++) {
			out[i] = (String) spinner.getAdapter().getItem(i);
		}
		return Arrays.asList(out);
	}

	private static void type(DashBoard dashBoard, int id, String text) {
		((EditText) dashBoard.findViewById(id)).setText(text);
	}
}

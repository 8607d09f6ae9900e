/*
 * Tests the offer details page and the activation status page that follows it. The first test
 * opens details from the products tile, activates a different offer from the others list, and
 * expects a packId at the activations endpoint. The second opens an extra option's details from
 * the offers page, confirms taking it, and expects a vasCode. The third shows a positive status
 * page and then a negative one, and goes back to check that the first still shows its own outcome.
 */
package com.quadavel.fragment.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;
import com.quadavel.AppDriver;
import com.quadavel.activity.DashBoard;
import com.quadavel.utils.menu.Pages;
import com.upc.quadavel.ro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class OfferDetailsFragmentTest {

	@Test
	public void opensFromTheProductsTileAndActivatesAnotherOffer() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		final DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		AppDriver.waitUntil("the offer on the products tile", () -> "TV Plus".equals(Screens.text(dashBoard, R.id.want_more_content_text)));
		// The choose-offer button id is also used in list rows, so the search starts in the tile's
		// container.
		dashBoard.findViewById(R.id.want_more_container).findViewById(R.id.vas_button_choose_offer_container).performClick();
		// Both conditions are checked, because the details fragment can be shown before its
		// description is filled.
		AppDriver.waitUntil("the offer details", () -> AppDriver.shown(dashBoard) instanceof OfferDetailsFragment
				&& "TV Plus".equals(Screens.text(dashBoard, R.id.short_offer_details_description)));
		assertEquals("160 de canale, din care 60 HD", Screens.text(dashBoard, R.id.long_offer_details_description));
		assertEquals("+10 lei/luna", Screens.text(dashBoard, R.id.offer_details_price_text));

		ListView others = (ListView) dashBoard.findViewById(R.id.other_offers_list);
		// Row 1 of the other-offers list must be the internet offer that is activated next.
		assertTrue(AppDriver.texts(Screens.row(others, 1)).contains("Internet 1000 Mbps"));
		Screens.row(others, 1).findViewById(R.id.vas_button_choose_offer_container).performClick();
		Screens.waitFor(dashBoard, R.id.status_positive_container, "the activation status page");
		List<JsonNode> activations = backend.received("100001", "activations");
		assertEquals(1, activations.size());
		// An offer activated from the list is recorded by its packId.
		assertEquals("PK-NET-1000", activations.get(0).path("packId").asText());
	}

	@Test
	public void extraOptionFromItsDetailsGoesToTheExtraOptionEndpointAfterConfirmation() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		final DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		AppDriver.openFromMenu(dashBoard, Pages.OFFERS_FOR_YOU);
		final ListView extras = (ListView) dashBoard.findViewById(R.id.extra_offers_list);
		AppDriver.waitUntil("the extra options", () -> extras.getAdapter() != null);
		Screens.row(extras, 0).findViewById(R.id.vas_see_package_details_package).performClick();
		AppDriver.waitUntil("the details of HBO", () -> "HBO".equals(Screens.text(dashBoard, R.id.short_offer_details_description)));

		dashBoard.findViewById(R.id.button_take_offer_container).performClick();
		// The extra option is sent only after this confirmation.
		Screens.confirm();
		Screens.waitFor(dashBoard, R.id.status_positive_container, "the activation status page");
		assertEquals(dashBoard.getString(R.string.activate_offer_vas_thanks_details_text), Screens.text(dashBoard, R.id.thx_details_message));
		List<JsonNode> activations = backend.received("100001", "activations");
		assertEquals(1, activations.size());
		// An extra option is recorded by its vasCode, not by a packId.
		assertEquals("VAS-HBO", activations.get(0).path("vasCode").asText());
	}

	@Test
	public void aStatusPageShownAgainKeepsItsOwnOutcome() throws Exception {
		AppDriver.backend();
		final DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		// The first argument chooses the outcome: true shows the positive container and false the
		// negative one.
		dashBoard.navigateToOfferActivationStatusFragmentView(true, false);
		Screens.waitFor(dashBoard, R.id.status_positive_container, "the page of an activation");
		dashBoard.navigateToOfferActivationStatusFragmentView(false, false);
		Screens.waitFor(dashBoard, R.id.status_negative_container, "the page of a failed activation");
		// Going back must show the first page's positive outcome again, even though a negative
		// page was shown after it.
		dashBoard.onBackPressed();
		Screens.waitFor(dashBoard, R.id.status_positive_container, "the page of the activation again");
	}
}

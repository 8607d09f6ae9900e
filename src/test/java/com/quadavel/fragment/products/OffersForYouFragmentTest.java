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
public class OffersForYouFragmentTest {

	@Test
	public void listsOffersAndActivatesAnExtraOptionAfterConfirmation() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		AppDriver.openFromMenu(dashBoard, Pages.OFFERS_FOR_YOU);
		final ListView offers = (ListView) dashBoard.findViewById(R.id.package_list);
		final ListView extras = (ListView) dashBoard.findViewById(R.id.extra_offers_list);
		AppDriver.waitUntil("both offer lists", () -> offers.getAdapter() != null && extras.getAdapter() != null);
		assertTrue(AppDriver.texts(Screens.row(offers, 1)).contains("Internet 1000 Mbps"));
		assertEquals(3, extras.getAdapter().getCount());
		assertTrue(AppDriver.texts(Screens.row(extras, 2)).contains("IP fix"));

		Screens.row(extras, 2).findViewById(R.id.vas_button_choose_offer_container).performClick();
		assertTrue(Screens.confirm().contains("activezi"));
		Screens.waitFor(dashBoard, R.id.status_positive_container, "the activation status page");
		assertTrue(AppDriver.texts(dashBoard.findViewById(R.id.status_positive_container))
				.contains(dashBoard.getString(R.string.activate_offer_vas_thanks_details_text)));
		List<JsonNode> activations = backend.received("100001", "activations");
		assertEquals(1, activations.size());
		assertEquals("VAS-IP", activations.get(0).path("vasCode").asText());
		assertEquals("P-NET", activations.get(0).path("productId").asText());
	}
}

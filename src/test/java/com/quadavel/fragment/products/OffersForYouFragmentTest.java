/*
 * Robolectric tests of the offers page opened from the side menu as the AppDriver.B2C user. The
 * first test waits until both the offers list and the extras list have adapters, then checks a row
 * in each. It then activates the third extra through its confirmation dialog and checks the single
 * activation the backend received for customer 100001. The second test builds rows for position 0
 * and hands them back as convertView for position 1, whose image URL was cleared. It checks that
 * the reused rows lose their picture and take the text colour of a freshly built row.
 */
package com.quadavel.fragment.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.quadavel.AppDriver;
import com.quadavel.activity.DashBoard;
import com.quadavel.domain.Offers;
import com.quadavel.domain.VASOffers;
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
		// Both adapters must be set, because rows of both lists are read below and getAdapter()
		// would otherwise return null.
		AppDriver.waitUntil("both offer lists", () -> offers.getAdapter() != null && extras.getAdapter() != null);
		assertTrue(AppDriver.texts(Screens.row(offers, 1)).contains("Internet 1000 Mbps"));
		// There are exactly three extras, so position 2, read next, is the last one.
		assertEquals(3, extras.getAdapter().getCount());
		assertTrue(AppDriver.texts(Screens.row(extras, 2)).contains("IP fix"));

		Screens.row(extras, 2).findViewById(R.id.vas_button_choose_offer_container).performClick();
		// Screens.confirm reads the dialog's message and presses its positive button, so the
		// status page is awaited only after the answer is given.
		assertTrue(Screens.confirm().contains("activezi"));
		Screens.waitFor(dashBoard, R.id.status_positive_container, "the activation status page");
		assertTrue(AppDriver.texts(dashBoard.findViewById(R.id.status_positive_container))
				.contains(dashBoard.getString(R.string.activate_offer_vas_thanks_details_text)));
		// Exactly one activation is recorded for the customer, carrying the extra's code and the
		// product it belongs to.
		List<JsonNode> activations = backend.received("100001", "activations");
		assertEquals(1, activations.size());
		assertEquals("VAS-IP", activations.get(0).path("vasCode").asText());
		assertEquals("P-NET", activations.get(0).path("productId").asText());
	}

	@Test
	public void aRowReusedForAnOfferWithoutAPictureDropsThePictureAndWhiteText() throws Exception {
		AppDriver.backend();
		DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		AppDriver.openFromMenu(dashBoard, Pages.OFFERS_FOR_YOU);
		final ListView offers = (ListView) dashBoard.findViewById(R.id.package_list);
		final ListView extras = (ListView) dashBoard.findViewById(R.id.extra_offers_list);
		AppDriver.waitUntil("both offer lists", () -> offers.getAdapter() != null && extras.getAdapter() != null);
		((Offers) offers.getAdapter().getItem(1)).setImageUrl(null);
		((VASOffers) extras.getAdapter().getItem(1)).setImageUrl(null);
		// Rows are built for position 0 first so they can be passed back as convertView for
		// position 1, the way a scrolling list reuses them.
		View offerRow = offers.getAdapter().getView(0, null, offers);
		View extraRow = extras.getAdapter().getView(0, null, extras);
		// the pictures as Picasso puts them once loaded (it loads none here)
		((ImageView) offerRow.findViewById(R.id.vas_offer_type_image)).setImageResource(R.drawable.product_tv);
		((ImageView) extraRow.findViewById(R.id.background_image)).setImageResource(R.drawable.product_tv);

		// Passing the position-0 row as convertView makes the adapter redraw that same row for the
		// offer with no image URL.
		offers.getAdapter().getView(1, offerRow, offers);
		extras.getAdapter().getView(1, extraRow, extras);
		AppDriver.settle(300);
		assertNull(picture(offerRow, R.id.vas_offer_type_image));
		assertNull(picture(extraRow, R.id.background_image));
		// The expected colour comes from a row built from scratch for the same position, so no
		// colour is hard-coded and a colour left over from position 0 fails the check.
		assertEquals(color(offers.getAdapter().getView(1, null, offers), R.id.vas_offer_item_price), color(offerRow, R.id.vas_offer_item_price));
		assertEquals(color(extras.getAdapter().getView(1, null, extras), R.id.vas_offer_item_price), color(extraRow, R.id.vas_offer_item_price));
	}

	/**
	 * Null when the ImageView holds no drawable, which the reuse assertions require.
	 */
	private static Drawable picture(View row, int id) {
		return ((ImageView) row.findViewById(id)).getDrawable();
	}

	/**
	 * getCurrentTextColor returns the colour in effect as an ARGB int, so two rows compare by
	 * plain int equality.
	 */
	private static int color(View row, int id) {
		return ((TextView) row.findViewById(id)).getCurrentTextColor();
	}
}

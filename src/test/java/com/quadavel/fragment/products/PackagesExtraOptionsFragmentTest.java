/*
 * A Robolectric test of the extra-options page for the AppDriver.B2C user. It waits until that
 * fragment shows the first location's TV product, then checks the internet, phone and extra-TV
 * texts. It taps the single extra row and expects an activity to be started for its link. Finally
 * it picks the second location in the drop-down and checks that the internet product changes and
 * the TV and phone texts are hidden.
 */
package com.quadavel.fragment.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.quadavel.AppDriver;
import com.quadavel.activity.DashBoard;
import com.quadavel.utils.menu.Pages;
import com.quadavel.view.custom.spinner.CustomSpinner;
import com.upc.quadavel.ro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackagesExtraOptionsFragmentTest {

	@Test
	public void showsTheProductsOfEachLocationTheExtrasAndTheirLink() throws Exception {
		AppDriver.backend();
		final DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		AppDriver.openFromMenu(dashBoard, Pages.EXTRAOPTIONS);
		// The fragment type is checked first, so channels_text is read only on this page, and the
		// text check waits for the location's products rather than just the layout.
		AppDriver.waitUntil("the products of the first location", () -> AppDriver.shown(dashBoard) instanceof PackagesExtraOptionsFragment
				&& "TV Digital Start".equals(Screens.text(dashBoard, R.id.channels_text)));
		assertEquals("Internet Fiber 500", Screens.text(dashBoard, R.id.product_internet_details_text));
		assertEquals("Telefonie Fixa Nelimitat", Screens.text(dashBoard, R.id.product_phone_details_text));
		assertTrue(Screens.text(dashBoard, R.id.extraoption_tv_text).startsWith("+1 "));

		ListView extras = (ListView) dashBoard.findViewById(R.id.extra_list);
		assertEquals(1, extras.getAdapter().getCount());
		assertTrue(AppDriver.texts(Screens.row(extras, 0)).contains("HBO GO"));
		Screens.row(extras, 0).findViewById(R.id.vas_button_choose_offer_container).performClick();
		AppDriver.nextStarted("https://www.operator.example/hbo");

		CustomSpinner locations = (CustomSpinner) dashBoard.findViewById(R.id.spinner);
		assertEquals("Str. Lalelelor 12, Bucuresti", locations.getSelectedValue());
		// Screens.choose opens the drop-down and clicks row 1 of the latest popup list, so the
		// spinner's text becomes the second address.
		Screens.choose(locations, 1);
		assertEquals("Str. Viilor 3, Sinaia", locations.getText().toString());
		assertEquals("Internet Fiber 300", Screens.text(dashBoard, R.id.product_internet_details_text));
		assertFalse(dashBoard.findViewById(R.id.channels_text).isShown());
		assertFalse(dashBoard.findViewById(R.id.product_phone_details_text).isShown());
	}
}

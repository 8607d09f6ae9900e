/*
 * Robolectric tests of the Wi-Free menu entry. openWiFree signs a user in, waits until the app's
 * stored customer number is that user's, opens the entry and returns the fragment shown; the
 * change-password tests reuse it. One test checks which page each of three customers gets, based
 * on its backend state. The other submits an empty activation form, types a password and reads the
 * strength bars, accepts the terms and activates. It then expects the confirmation page and a
 * Pending state, and on reopening it gets the confirmation page again.
 */
package com.quadavel.fragment.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;

import com.quadavel.AppDriver;
import com.quadavel.activity.DashBoard;
import com.quadavel.fragment.products.stores.WiFreeDesactivationFragment;
import com.quadavel.services.Preferences;
import com.quadavel.utils.menu.Pages;
import com.upc.quadavel.ro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class WiFreeFragmentTest {

	@Test
	public void theMenuEntryOpensThePageOfEachCustomersState() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		// Two customers are marked as subscribed while 100001 keeps its default, which gives three
		// different pages below.
		backend.customer("200001").put("hasWiFreeSubscription", true);
		backend.customer("100002").put("hasWiFreeSubscription", true);
		assertTrue(openWiFree(AppDriver.B2C, "WF100001") instanceof WiFreeFragment);
		assertTrue(openWiFree(AppDriver.B2B, "WF200001") instanceof WiFreeChangePassFragment);
		assertTrue(openWiFree("ion@quadavel.test", "WF100002") instanceof WiFreeDesactivationFragment);
		// Screens.text returns null when DisactivatedPageTitle is absent, so the title check also
		// proves that page's layout is on screen.
		assertEquals(DashBoard.instance.getString(R.string.wi_free_disactivated_title), Screens.text(DashBoard.instance, R.id.DisactivatedPageTitle));
	}

	@Test
	public void activatesWithAGoodPasswordAndTheTermsThenShowsTheConfirmation() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		final WiFreeFragment form = (WiFreeFragment) openWiFree(AppDriver.B2C, "WF100001");
		final DashBoard dashBoard = DashBoard.instance;
		AppDriver.waitUntil("the customer's details", () -> "Residential".equals(form.modifyUserBean.getAccountType()));
		// Submitting with nothing typed and the terms unchecked shows the empty-password error and
		// the terms error together.
		dashBoard.findViewById(R.id.activate_button).performClick();
		assertEquals(dashBoard.getString(R.string.error_empty_new_password), Screens.text(dashBoard, R.id.current_password_invalid_message));
		assertEquals(dashBoard.getString(R.string.error_terms_and_conditions), Screens.text(dashBoard, R.id.accept_condition_required_message));

		((EditText) dashBoard.findViewById(R.id.your_pass_input)).setText("abXXX1!");
		// After typing "abXXX1!", four of the five strength bars are lit and the fifth is not.
		assertEquals(Arrays.asList(true, true, true, true, false), bars(dashBoard));
		((EditText) dashBoard.findViewById(R.id.rewrite_pass_input)).setText("abXXX1!");
		dashBoard.findViewById(R.id.agree_to_terms).performClick();
		dashBoard.findViewById(R.id.activate_button).performClick();
		AppDriver.waitUntil("the confirmation", () -> AppDriver.shown(dashBoard) instanceof WiFreeConfirmationFragment);
		AppDriver.settle(100);
		assertEquals(dashBoard.getString(R.string.wifree_confirmation1), Screens.text(dashBoard, R.id.ConfirmationPageTitle));
		assertEquals("Pending", backend.wiFreeState("100001"));
		assertEquals("abXXX1!", backend.received("100001", "wifreePasswords").get(0).asText());

		// Once the state is Pending, opening the entry again lands straight on the confirmation
		// page.
		assertTrue(openWiFree(AppDriver.B2C, "WF100001") instanceof WiFreeConfirmationFragment);
	}

	/** Signs in, waits for the user's Wi-Free state to reach the app, taps the menu entry and returns the page shown. */
	static Object openWiFree(String user, final String customerNumber) throws Exception {
		// The stored customer number is cleared first so the wait below ends only when this
		// sign-in has stored its own number, not on one left by an earlier sign-in; this is what
		// lets one test call openWiFree three times.
		Preferences.setCustomerNumber(null);
		final DashBoard dashBoard = AppDriver.signIn(user);
		AppDriver.waitUntil("the Wi-Free state", () -> customerNumber.equals(Preferences.getCustomerNumber()));
		AppDriver.openFromMenu(dashBoard, Pages.WI_FREE);
		AppDriver.settle(300);
		return AppDriver.shown(dashBoard);
	}

	/**
	 * A bar counts as lit when its background colour equals the checked colour; the cast throws
	 * ClassCastException if a bar's background is not a ColorDrawable.
	 */
	private static List<Boolean> bars(DashBoard dashBoard) {
		int checked = dashBoard.getResources().getColor(R.color.enroll_strength_password_checked);
		Boolean[] lit = new Boolean[5];
		int[] ids = {R.id.password_security_lvl_1_settings, R.id.password_security_lvl_2_settings, R.id.password_security_lvl_3_settings,
				R.id.password_security_lvl_4_settings, R.id.password_security_lvl_5_settings};
		for (int i = 0; i < 5; i++) {
			lit[i] = ((ColorDrawable) dashBoard.findViewById(ids[i]).getBackground()).getColor() == checked;
		}
		return Arrays.asList(lit);
	}
}

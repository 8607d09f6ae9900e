/*
 * Tests that each of the two payment pages accepts its first request and then turns the same
 * customer away. Both tests run the shared confirm helper twice against one signed-in dashboard.
 * The first run must end on the success layout and leave one recorded request at the backend. The
 * second run must end on the not-eligible layout and leave that count at one, which shows the
 * refused attempt sent nothing.
 */
package com.quadavel.fragment.billing;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.quadavel.AppDriver;
import com.quadavel.activity.DashBoard;
import com.quadavel.services.Preferences;
import com.upc.quadavel.ro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class PaymentAgreementAndConfirmationTest {

	@Test
	public void agreementIsMadeOnceThenNotEligible() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		DashBoard d = AppDriver.signIn(AppDriver.B2C);
		// The agreement is later expected to carry exactly this balance, so the test waits until
		// the balance is known before it opens the page.
		AppDriver.waitUntil("the dashboard balance", () -> "190.20".equals(Preferences.getBalanceAmount()));
		// A null amount means the agreement page is confirmed without typing anything.
		confirm(d, "PaymentAgreement", PaymentAgreementFragment.class, R.id.pa_confirm_button, null, R.id.pa_succes_layout);
		assertEquals("190.20", backend.received("100001", "paymentAgreements").get(0).path("amount").asText());
		confirm(d, "PaymentAgreement", PaymentAgreementFragment.class, R.id.pa_confirm_button, null, R.id.pa_not_eligible_layout);
		// A count of one after the second confirm shows the refused attempt reached no endpoint.
		assertEquals(1, backend.received("100001", "paymentAgreements").size());
	}

	@Test
	public void paymentConfirmationIsTakenOnceThenNotEligible() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		DashBoard d = AppDriver.signIn(AppDriver.B2C);
		// Confirmation needs a typed amount, and that same value is expected in the stored
		// request.
		confirm(d, "paymentConfirmation", PaymentConfirmationFragment.class, R.id.confirm_button, "95.10", R.id.pc_succes_layout);
		assertEquals("95.10", backend.received("100001", "paymentConfirmations").get(0).path("amount").asText());
		confirm(d, "paymentConfirmation", PaymentConfirmationFragment.class, R.id.confirm_button, "95.10", R.id.pc_not_eligible_layout);
		assertEquals(1, backend.received("100001", "paymentConfirmations").size());
	}

	/** Opens the page as the menu does, types the amount (if any), confirms and waits for the result layout. */
	private static void confirm(DashBoard d, String page, Class<? extends Fragment> screen, int button, String amount, int result) {
		View v = PayBillFragmentTest.open(d, page, screen);
		// Only the confirmation page is given an amount, and the input is looked up by that page's
		// id.
		if (amount != null) {
			((EditText) v.findViewById(R.id.pc_amount_input)).setText(amount);
		}
		v.findViewById(button).performClick();
		// The answer comes back asynchronously, so the helper polls until this outcome's layout is
		// visible; if the other outcome's layout appears instead, the wait does not end on it.
		AppDriver.waitUntil("the answer", () -> v.findViewById(result).getVisibility() == View.VISIBLE);
	}
}

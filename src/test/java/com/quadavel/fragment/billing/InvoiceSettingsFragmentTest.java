/*
 * Takes one B2C user's e-bill through a whole cycle against the backend. The user activates it
 * with the prefilled address, changes the address after first triggering the empty-address error,
 * returns to the dashboard to see the e-bill box hidden, and then deactivates. Each step reopens
 * the invoice settings page through PayBillFragmentTest.open, so v, w and x belong to separate
 * page instances, and each change is checked on the customer's stored eBill record.
 */
package com.quadavel.fragment.billing;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.quadavel.AppDriver;
import com.quadavel.activity.DashBoard;
import com.upc.quadavel.ro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class InvoiceSettingsFragmentTest {

	@Test
	public void eBillIsActivatedChangedAndDeactivated() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		DashBoard d = AppDriver.signIn(AppDriver.B2C);
		AppDriver.waitUntil("the dashboard e-bill box", () -> d.findViewById(R.id.e_bill_box) != null
				&& d.findViewById(R.id.e_bill_box).getVisibility() == View.VISIBLE);

		// the form offers the user's own e-mail, and activating with it succeeds
		View v = open(d);
		// The prefilled address equals AppDriver.B2C, the login the user signed in with.
		assertEquals(AppDriver.B2C, ((EditText) v.findViewById(R.id.inactive_ebill_email_input)).getText().toString());
		v.findViewById(R.id.activate_ebill_button).performClick();
		AppDriver.waitUntil("activated", () -> v.findViewById(R.id.b2c_successfuly_activated_ebill).getVisibility() == View.VISIBLE);
		JsonNode eBill = backend.customer("100001").path("eBill");
		assertEquals(true, eBill.path("subscribed").asBoolean());
		assertEquals(AppDriver.B2C, eBill.path("email").asText());

		View w = open(d);
		EditText email = (EditText) w.findViewById(R.id.activated_ebill_change_email_input);
		assertEquals(AppDriver.B2C, email.getText().toString());
		email.setText("");
		// Calling the listener with false acts as leaving the field, which is when the
		// empty-address error text is set.
		email.getOnFocusChangeListener().onFocusChange(email, false);
		assertEquals(d.getString(R.string.error_empty_email), ((TextView) w.findViewById(R.id.activated_ebill_change_email_error_message)).getText().toString());
		email.setText("ana@work.test");
		w.findViewById(R.id.change_email_button).performClick();
		AppDriver.waitUntil("email changed", () -> w.findViewById(R.id.update_email_adress_successfull_layout).getVisibility() == View.VISIBLE);
		assertEquals("ana@work.test", backend.customer("100001").path("eBill").path("email").asText());

		// back on the dashboard, the e-bill box follows the subscription
		d.onBackPressed();
		d.onBackPressed();
		// The box follows the subscription: with e-bill now active, the box must turn GONE.
		AppDriver.waitUntil("the e-bill box hidden", () -> d.findViewById(R.id.e_bill_box) != null
				&& d.findViewById(R.id.e_bill_box).getVisibility() == View.GONE);

		View x = open(d);
		x.findViewById(R.id.inactivate_ebill_button).performClick();
		AppDriver.waitUntil("deactivated", () -> x.findViewById(R.id.b2c_successfully_inactivated_ebill).getVisibility() == View.VISIBLE);
		assertEquals(false, backend.customer("100001").path("eBill").path("subscribed").asBoolean());
	}

	/**
	 * Opens the invoice settings page as the menu would, through the helper shared with the
	 * pay-bill tests.
	 */
	private static View open(DashBoard d) {
		return PayBillFragmentTest.open(d, "invoiceSettings", InvoiceSettingsFragment.class);
	}
}

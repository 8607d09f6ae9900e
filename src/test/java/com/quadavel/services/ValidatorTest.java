/*
 * Runs each Validator check on new views and compares the message it writes with the app's string
 * resources. setUp calls AppDriver.backend() and builds a Validator on the Robolectric application
 * context. check() puts the text in a new EditText, passes it with new layouts and a TextView to
 * the chosen check, and returns "ok" on a true result or else the TextView's text. Each test
 * covers the empty, zero, malformed and accepted inputs for one field.
 */
package com.quadavel.services;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavel.AppDriver;
import com.upc.quadavel.ro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The amount and e-mail checks that the billing screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {

	/**
	 * Matches the shape of the Validator methods under test, so each test can pass one as a method
	 * reference and run it through check() on the same kind of views.
	 */
	private interface Check {
		boolean run(Validator v, LinearLayout errorLayout, TextView message, EditText input, LinearLayout field);
	}

	private Context context;
	private Validator validator;

	@Before
	public void setUp() {
		AppDriver.backend();
		context = RuntimeEnvironment.getApplication();
		// JUnit makes a new test instance per test, so every test gets its own Validator.
		validator = new Validator(context);
	}

	/** "ok" when the text passes, else the message shown. */
	private String check(Check check, String text) {
		EditText input = new EditText(context);
		input.setText(text);
		TextView message = new TextView(context);
		// Only the message view is read back; the two layouts are new each time and are not
		// inspected.
		return check.run(validator, new LinearLayout(context), message, input, new LinearLayout(context)) ? "ok" : message.getText().toString();
	}

	private String s(int id) {
		return context.getString(id);
	}

	@Test
	public void amountToPay() {
		Check c = Validator::payBillAmountValidation;
		assertEquals(s(R.string.error_amount_mandatory), check(c, ""));
		assertEquals(s(R.string.error_amount_not_zero), check(c, "0.00"));
		// "0,00" is reported as zero while "12,50" below is a format error, so in these cases a
		// comma passes only for a zero amount.
		assertEquals(s(R.string.error_amount_not_zero), check(c, "0,00"));
		assertEquals(s(R.string.error_amount_not_zero), check(c, "0"));
		assertEquals(s(R.string.error_amount_not_zero), check(c, "0.0"));
		// "12,50" (comma), "12.345" (three decimals) and ".5" (no leading digit) fail on format,
		// while "7", "150" and "190.20" pass.
		assertEquals(s(R.string.error_amount_wrong_format), check(c, "12,50"));
		assertEquals(s(R.string.error_amount_wrong_format), check(c, "12.345"));
		assertEquals(s(R.string.error_amount_wrong_format), check(c, ".5"));
		assertEquals("ok", check(c, "7"));
		assertEquals("ok", check(c, "150"));
		assertEquals("ok", check(c, "190.20"));
	}

	@Test
	public void maximumAmountIsAtLeastTheLastBill() {
		// The maximum is compared with this stored last bill: "95.09" fails and "95.10" passes, so
		// a value equal to the last bill is accepted.
		Preferences.setLastBillValue("95.10");
		Check c = Validator::payBillMaximumAmountValidation;
		assertEquals(s(R.string.error_maximum_amount_mandatory), check(c, ""));
		assertEquals(s(R.string.error_maximum_amount_not_zero), check(c, "0"));
		// "1e3" fails as a format error even though Double.parseDouble would read it as 1000.
		assertEquals(s(R.string.error_maximum_amount_wrong_format), check(c, "1e3"));
		assertEquals(s(R.string.error_maximum_amount_must_be_greater_that_last_bill_value), check(c, "95.09"));
		assertEquals("ok", check(c, "95.10"));
		assertEquals("ok", check(c, "300"));
	}

	@Test
	public void paidAmountToConfirm() {
		// The paid-amount check is tested only for the empty and zero cases and one accepted
		// value.
		Check c = Validator::pcAmountValidation;
		assertEquals(s(R.string.error_pc_amount_mandatory), check(c, ""));
		assertEquals(s(R.string.error_pc_amount_not_zero), check(c, "0"));
		assertEquals(s(R.string.error_pc_amount_not_zero), check(c, "0.00"));
		assertEquals("ok", check(c, "95.10"));
	}

	@Test
	public void eBillEmail() {
		Check c = Validator::loginValidation;
		assertEquals(s(R.string.error_empty_email), check(c, ""));
		assertEquals(s(R.string.error_wrong_email), check(c, "ana@mail"));
		assertEquals(s(R.string.error_wrong_email), check(c, "ana pop@mail.test"));
		assertEquals("ok", check(c, "ana.pop@mail.test"));
	}
}

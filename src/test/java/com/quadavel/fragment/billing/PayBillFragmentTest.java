/*
 * Drives the pay-bill page for the B2C customer ANA against the backend, which also plays the
 * payment gateway. openPayBill signs in, waits for the dashboard amount of 190.20 and opens the
 * page with the saved cards loaded. Each test then pays by gateway, pay-on-time or a saved card,
 * and assertResult waits for the result page and checks its message. playGateway does the
 * browser's part: it posts the form the page loaded into the WebView and hands the redirect back
 * to the fragment's WebViewClient. Outcomes are checked through the backend's unpaid bills,
 * payments and card records.
 */
package com.quadavel.fragment.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.quadavel.AppDriver;
import com.quadavel.activity.DashBoard;
import com.quadavel.fragment.ProgressDialogFragment;
import com.quadavel.view.custom.spinner.CustomSpinner;
import com.upc.quadavel.ro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class PayBillFragmentTest {

	/**
	 * This customer id is used to read the backend's records.
	 */
	private static final String ANA = "100001";

	@Test
	public void payOnTimeThroughTheGatewayPaysAndKeepsTheSetup() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		// The gateway accepts only when this is set, and the declined-card test leaves it unset.
		backend.setGatewayAccepts(true);
		DashBoard d = openPayBill();
		View v = AppDriver.shown(d).getView();
		// The amount is prefilled with the dashboard amount loaded after sign-in.
		assertEquals("190.20", ((EditText) v.findViewById(R.id.amount_input)).getText().toString());
		v.findViewById(R.id.pay_on_time_checkbox).performClick();
		((EditText) v.findViewById(R.id.maximum_amount_input)).setText("300");
		CustomSpinner day = (CustomSpinner) v.findViewById(R.id.payment_day_spinner);
		day.showDropDown();
		ListView days = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Row 14 is day 15, because the list starts at day 1, so the stored dayOfMonth below reads
		// "15".
		days.performItemClick(days.getAdapter().getView(14, null, days), 14, 14);
		v.findViewById(R.id.pay_now_button).performClick();
		playGateway(backend, d);
		assertResult(d, R.string.pay_bill_succes_message);
		// Paying 190.20 settles both unpaid bills.
		assertEquals(Collections.emptyList(), backend.unpaidBills(ANA));
		// The pay-on-time setup is stored as the first payontime entry under cards, together with
		// the chosen day and the maximum of 300.
		JsonNode setup = backend.customer(ANA).path("cards").path("payontime").get(0);
		assertEquals("15", setup.path("dayOfMonth").asText());
		assertEquals("300", setup.path("maxAmount").asText());
		// After the page is reopened, the saved setup shows: the date text contains 15 and the
		// label reads as activated.
		open(d, "payBill", PayBillFragment.class);
		AppDriver.waitUntil("the recurring setup", () -> text(AppDriver.shown(d), R.id.pay_on_time_invoice_date).contains("15"));
		assertEquals(d.getString(R.string.pay_bill_pay_on_time_activated), text(AppDriver.shown(d), R.id.pay_on_time_label));
	}

	@Test
	public void cardPaymentDeclinedByTheGatewayLeavesTheBillsUnpaid() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		DashBoard d = openPayBill();
		// the user taps the card option, checked already, to choose it
		AppDriver.tap(AppDriver.shown(d).getView().findViewById(R.id.pay_with_card_checkbox));
		AppDriver.shown(d).getView().findViewById(R.id.pay_now_button).performClick();
		playGateway(backend, d);
		assertResult(d, R.string.pay_bill_error_message);
		// Both bills stay unpaid and the payment count stays at 3, the same as on the my-bills
		// page.
		assertEquals(Arrays.asList("RO2510100001", "RO2511100001"), backend.unpaidBills(ANA));
		assertEquals(3, backend.customer(ANA).path("payments").size());
	}

	@Test
	public void payByClickWithASavedCardPaysWithoutTheGatewayPage() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		backend.setGatewayAccepts(true);
		DashBoard d = openPayBill();
		View v = AppDriver.shown(d).getView();
		((EditText) v.findViewById(R.id.amount_input)).setText("95.10");
		ListView cards = savedCards(d);
		// Choosing row 1 must take the choice away from row 0, which the next check shows by
		// binding row 0 again.
		cards.getChildAt(1).findViewById(R.id.token_item).performClick();
		// the first row, bound again, no longer shows itself chosen
		View first = cards.getAdapter().getView(0, cards.getChildAt(0), cards);
		assertFalse(((RadioButton) first.findViewById(R.id.token_card_checkbox)).isChecked());
		v.findViewById(R.id.pay_now_button).performClick();
		// There is no playGateway step here, because a saved-card payment goes straight to the
		// result page.
		assertResult(d, R.string.pay_bill_succes_message);
		assertEquals(Collections.singletonList("RO2511100001"), backend.unpaidBills(ANA));
	}

	/** The saved cards can't be loaded (no network): the page comes back without its loading spinner. */
	@Test
	public void savedCardsFailingToLoadStillShowThePage() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		DashBoard d = AppDriver.signIn(AppDriver.B2C);
		// Going offline after sign-in lets the dashboard load normally while the page's
		// saved-cards request fails.
		backend.setOffline(true);
		open(d, "payBill", PayBillFragment.class);
		// The test waits for the log entry that PayBillFragment writes under its TAG when loading
		// the saved cards fails.
		AppDriver.waitUntil("the saved cards' failure", () -> ShadowLog.getLogsForTag(PayBillFragment.TAG).stream()
				.anyMatch(l -> "getToken() fail".equals(l.msg)));
		// Idling the looper lets work posted after the failure run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AppDriver.shown(d).isHidden());
		// No ProgressDialogFragment remains, so the loading spinner was removed on failure.
		assertNull(d.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG));
	}

	@Test
	public void removingSavedCardsDeletesThemAtTheBackend() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		DashBoard d = openPayBill();
		View v = AppDriver.shown(d).getView();
		v.findViewById(R.id.pay_by_click_checkbox).performClick();
		ListView cards = (ListView) v.findViewById(R.id.card_tokens_list);
		// Two cards plus the new-card row make 3 rows, then 2. Each pass waits for all the rows,
		// removes the first card and waits for the adapter to drop by one.
		for (int left = 2; left > 0; left--) {
			final int rows = left + 1;
			AppDriver.waitUntil("the saved cards", () -> cards.getChildCount() == rows);
			cards.getChildAt(0).findViewById(R.id.remove_card_button).performClick();
			AppDriver.waitUntil("a card removed", () -> cards.getAdapter().getCount() == rows - 1);
		}
		// Both tokens are deleted at the backend, and the label falls back to the prompt to
		// activate.
		assertEquals(0, backend.customer(ANA).path("cards").path("tokens").size());
		assertEquals(d.getString(R.string.pay_bill_activate_pay_by_click), text(AppDriver.shown(d), R.id.pay_by_click_label));
	}

	/** Token payment result mapping: a payTokenResultMessage from the backend means the payment failed. */
	@Test
	public void declinedSavedCardPaymentShowsTheError() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		DashBoard d = openPayBill();
		// Gateway acceptance is left unset, so paying with the card chosen by default is declined
		// and both bills stay unpaid.
		savedCards(d);
		AppDriver.shown(d).getView().findViewById(R.id.pay_now_button).performClick();
		assertResult(d, R.string.pay_bill_error_message);
		assertEquals(2, backend.unpaidBills(ANA).size());
	}

	/** Tapping the saved card that is shown chosen clears the choice: Continue pays with no card, which the backend refuses. */
	@Test
	public void tappingTheChosenCardAgainPaysWithNoCardAndShowsTheError() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		backend.setGatewayAccepts(true);
		DashBoard d = openPayBill();
		// Here the gateway accepts, so the error comes from the missing card and not from a
		// decline.
		savedCards(d).getChildAt(0).findViewById(R.id.token_item).performClick();
		AppDriver.shown(d).getView().findViewById(R.id.pay_now_button).performClick();
		assertResult(d, R.string.pay_bill_error_message);
		assertEquals(2, backend.unpaidBills(ANA).size());
	}

	/** Chooses pay-by-click and returns the list once it shows the two saved cards and the new-card row. */
	private static ListView savedCards(DashBoard d) {
		AppDriver.shown(d).getView().findViewById(R.id.pay_by_click_checkbox).performClick();
		ListView cards = (ListView) AppDriver.shown(d).getView().findViewById(R.id.card_tokens_list);
		// Waiting on the child count means the rows are laid out, so callers can use getChildAt.
		AppDriver.waitUntil("the saved cards", () -> cards.getChildCount() == 3);
		return cards;
	}

	/** Opens a page as the menu does and returns the view of the new screen, once shown. */
	static View open(DashBoard d, String page, Class<? extends Fragment> screen) {
		// The current screen is kept so the new one can be told apart from it even when it has the
		// same class, as when pay-bill is reopened.
		Fragment before = AppDriver.shown(d);
		d.redirectTo(page);
		// isResumed is also required, so the returned view belongs to a page that has started.
		AppDriver.waitUntil(page, () -> AppDriver.shown(d) != before && screen.isInstance(AppDriver.shown(d)) && AppDriver.shown(d).isResumed());
		return AppDriver.shown(d).getView();
	}

	/**
	 * The fragment must already have a view, and the id must name a TextView.
	 */
	static String text(Fragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	/** Signs in as the B2C user and opens "pay your bill" as the menu does, with the saved cards loaded. */
	private static DashBoard openPayBill() throws Exception {
		DashBoard d = AppDriver.signIn(AppDriver.B2C);
		// Waiting for 190.20 ensures that the amount the page prefills has loaded.
		AppDriver.waitUntil("the dashboard amount", () -> "190.20".equals(com.quadavel.services.Preferences.getCurrentAmount()));
		ListView cards = (ListView) open(d, "payBill", PayBillFragment.class).findViewById(R.id.card_tokens_list);
		// A set adapter means the saved-cards request has answered.
		AppDriver.waitUntil("the saved cards", () -> cards.getAdapter() != null);
		return d;
	}

	private static void assertResult(DashBoard d, int message) {
		// The result page replaces the pay-bill page for both success and error, and only its
		// message differs.
		AppDriver.waitUntil("the payment result", () -> AppDriver.shown(d) instanceof BillingPaymentFinishedFragment);
		assertEquals(d.getString(message), text(AppDriver.shown(d), R.id.pay_bill_result_message));
	}

	/**
	 * Plays the WebView: submits the form the fragment loaded to the gateway stand-in (the form's action path on the
	 * stand-in's host) and hands the return URL it redirects to over to the fragment's WebViewClient.
	 */
	private static void playGateway(BackendStandIn backend, DashBoard d) throws Exception {
		AppDriver.waitUntil("the gateway page", () -> AppDriver.shown(d) instanceof BillingWebViewFragment && AppDriver.shown(d).getView() != null);
		WebView web = (WebView) AppDriver.shown(d).getView().findViewById(R.id.billing_webview);
		// Reads the HTML that the fragment passed to loadData.
		String page = shadowOf(web).getLastLoadData().data;
		// Captures the form's action URL, and only its path is used below, placed on the backend's
		// host.
		Matcher action = Pattern.compile("<form[^>]*action=\"([^\"]*)\"").matcher(page);
		assertTrue(page, action.find());
		StringBuilder form = new StringBuilder();
		// The pattern needs name before value in each input tag. Each value is unescaped from
		// &amp; and then URL-encoded, so value="x&amp;y" under name="a" is sent as a=x%26y, and
		// the pairs are joined with &.
		Matcher input = Pattern.compile("<input[^>]*name=\"([^\"]*)\"[^>]*value=\"([^\"]*)\"").matcher(page);
		while (input.find()) {
			form.append(form.length() == 0 ? "" : "&").append(input.group(1)).append('=')
					.append(URLEncoder.encode(input.group(2).replace("&amp;", "&"), "UTF-8"));
		}
		HttpURLConnection c = AppDriver.postForm(new URL(backend.baseUrl() + new URL(action.group(1)).getPath()), form.toString());
		// The gateway answers with a 302, whose Location header is the return URL.
		assertEquals(302, c.getResponseCode());
		// The Location URL is passed to shouldInterceptRequest as the WebView would pass it when
		// following the redirect, so the fragment's client reads the payment outcome from it.
		shadowOf(web).getWebViewClient().shouldInterceptRequest(web, c.getHeaderField("Location"));
	}
}

/*
 * Robolectric tests of the message inbox and the alert settings for the AppDriver.B2C user. The
 * inbox tests open the list from the header button, check which titles are bold, and open messages
 * and step between them. They check that the unread count and the backend's read flags change only
 * on the first opening of an unread message. Another test redraws rows through convertView for the
 * other read state to check that no old styling survives. The alert tests toggle switches and pick
 * a day, then check the saved pushFlag and day values, what the page shows again and that no
 * progress dialog is left behind.
 */
package com.quadavel.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Switch;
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

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void openingUnreadMessagesMarksThemReadAndLowersTheCount() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		final DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		// The count view is absent until the header is built, so it is null-checked first; two of
		// the three messages start unread.
		AppDriver.waitUntil("the unread count", () -> dashBoard.findViewById(R.id.message_count) != null
				&& "2".equals(text(dashBoard, R.id.message_count)));
		dashBoard.findViewById(R.id.message_image_button).performClick();
		ListView list = messages(dashBoard);
		assertEquals(3, list.getAdapter().getCount());
		// Bold titles mark unread messages: the first two are bold and the third is not, matching
		// the count of 2.
		assertEquals("[true, true, false]", "[" + bold(list, 0) + ", " + bold(list, 1) + ", " + bold(list, 2) + "]");

		// performItemClick accepts a null view and still calls the list's item click listener with
		// position 0.
		list.performItemClick(null, 0, 0);
		AppDriver.waitUntil("message 11", () -> "Factura ta din noiembrie".equals(text(dashBoard, R.id.message_subject))
				&& "1".equals(text(dashBoard, R.id.message_count)));
		WebView body = (WebView) dashBoard.findViewById(R.id.messageWebViewContainer);
		// getLastLoadData returns the last string passed to the WebView's loadData.
		assertTrue(shadowOf(body).getLastLoadData().data.contains("95.10 lei"));
		assertTrue(backend.isMessageRead("100001", 11));

		// Stepping forward opens message 12, which was also unread, so it must be marked read too.
		dashBoard.findViewById(R.id.forward_message).performClick();
		AppDriver.waitUntil("message 12", () -> "Mentenanta retea".equals(text(dashBoard, R.id.message_subject))
				&& dashBoard.findViewById(R.id.image_message_button) != null);
		assertTrue(backend.isMessageRead("100001", 12));
		dashBoard.findViewById(R.id.image_message_button).performClick();
		list = messages(dashBoard);
		// Back in the list, neither of the two opened messages is bold.
		assertFalse(bold(list, 0) || bold(list, 1));
	}

	@Test
	public void openingAReadMessageAgainKeepsTheCount() throws Exception {
		AppDriver.backend();
		final DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		AppDriver.waitUntil("the unread count", () -> dashBoard.findViewById(R.id.message_count) != null
				&& "2".equals(text(dashBoard, R.id.message_count)));
		dashBoard.findViewById(R.id.message_image_button).performClick();
		// Opening message 12 lowers the count to 1; moving to 13, already read, and back to 12
		// must leave it at 1.
		messages(dashBoard).performItemClick(null, 1, 1);
		AppDriver.waitUntil("message 12", () -> "Mentenanta retea".equals(text(dashBoard, R.id.message_subject))
				&& "1".equals(text(dashBoard, R.id.message_count)));
		dashBoard.findViewById(R.id.forward_message).performClick();
		AppDriver.waitUntil("message 13", () -> "Bine ai venit".equals(text(dashBoard, R.id.message_subject)));
		dashBoard.findViewById(R.id.backward_message).performClick();
		AppDriver.waitUntil("message 12 again", () -> "Mentenanta retea".equals(text(dashBoard, R.id.message_subject)));
		assertEquals("1", text(dashBoard, R.id.message_count));
	}

	@Test
	public void alertSwitchAndDayAreSavedAndShownAgain() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		final DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		// A checked switch1 is the sign the alerts have loaded; switch2 starts off and switch3 on.
		openAlerts(dashBoard, R.id.switch1);
		assertFalse(((Switch) dashBoard.findViewById(R.id.switch2)).isChecked());
		assertTrue(((Switch) dashBoard.findViewById(R.id.switch3)).isChecked());

		AppDriver.tap(dashBoard.findViewById(R.id.location_spinner));
		ListView days = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Picking row 2 of the day popup is what the backend later stores as day "3".
		days.performItemClick(null, 2, 2);
		dashBoard.findViewById(R.id.switch2).performClick();
		// In the customer's alerts array, index 1 holds alert 2 and index 2 holds alert 3.
		final JsonNode alert2 = backend.customer("100001").get("alerts").get(1);
		// pushFlag is 1 for a switch turned on and 0 for one turned off, as this wait and the one
		// for alert 3 show.
		AppDriver.waitUntil("alert 2 saved", () -> alert2.path("pushFlag").asInt() == 1);
		assertEquals("3", alert2.path("day").asText());
		dashBoard.findViewById(R.id.switch3).performClick();
		final JsonNode alert3 = backend.customer("100001").get("alerts").get(2);
		AppDriver.waitUntil("alert 3 saved", () -> alert3.path("pushFlag").asInt() == 0);

		// The reopened page is awaited on switch2, now on, and must show the chosen day and alert
		// 3 switched off.
		openAlerts(dashBoard, R.id.switch2);
		assertEquals("3", ((CustomSpinner) dashBoard.findViewById(R.id.location_spinner)).getSelectedValue());
		assertFalse(((Switch) dashBoard.findViewById(R.id.switch3)).isChecked());
	}

	@Test
	public void twoAlertsChangedAtOnceLeaveNoSpinner() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		final DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		openAlerts(dashBoard, R.id.switch1);
		dashBoard.findViewById(R.id.switch2).performClick();
		// Both clicks happen before the main looper runs, so the two saves are under way at once.
		dashBoard.findViewById(R.id.switch3).performClick();
		// shows the spinner (the answers, if they are already back, are handled after it)
		shadowOf(Looper.getMainLooper()).idle();
		final JsonNode alerts = backend.customer("100001").get("alerts");
		// The wait ends only when both alerts are saved and no fragment with
		// ProgressDialogFragment.TAG remains.
		AppDriver.waitUntil("both alerts saved and the spinner gone", () -> alerts.get(1).path("pushFlag").asInt() == 1
				&& alerts.get(2).path("pushFlag").asInt() == 0
				&& dashBoard.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG) == null);
		// The alerts page must still be visible once the spinner is gone.
		assertTrue(AppDriver.shown(dashBoard).isVisible());
	}

	@Test
	public void rowsReusedForMessagesOfTheOtherStateShowTheirOwnState() throws Exception {
		AppDriver.backend();
		final DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		AppDriver.waitUntil("the unread count", () -> dashBoard.findViewById(R.id.message_count) != null);
		dashBoard.findViewById(R.id.message_image_button).performClick();
		ListView list = messages(dashBoard);
		// Position 2 is a read message and position 0 an unread one; each row is first built fresh
		// to record its look.
		View readRow = list.getAdapter().getView(2, null, list);
		View unreadRow = list.getAdapter().getView(0, null, list);
		String freshRead = look(readRow), freshUnread = look(unreadRow);
		// Each row is then redrawn for the other state through convertView and must look exactly
		// like a fresh row of that state.
		assertEquals(freshUnread, look(list.getAdapter().getView(0, readRow, list)));
		assertEquals(freshRead, look(list.getAdapter().getView(2, unreadRow, list)));
	}

	@Test
	public void alert2SendsTheStoredDayTheSpinnerShows() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		final DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		openAlerts(dashBoard, R.id.switch1);
		AppDriver.tap(dashBoard.findViewById(R.id.location_spinner));
		ListView days = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		days.performItemClick(null, 2, 2);

		final Fragment first = AppDriver.shown(dashBoard);
		// Routing to the alerts again gives a new fragment, which the wait tells apart from the
		// first one by identity.
		dashBoard.redirectTo("allerts");
		AppDriver.waitUntil("the alerts again", () -> AppDriver.shown(dashBoard) != first && AppDriver.shown(dashBoard).getView() != null
				&& ((Switch) AppDriver.shown(dashBoard).getView().findViewById(R.id.switch1)).isChecked());
		View page = AppDriver.shown(dashBoard).getView();
		// The day picked on the first page, with no switch touched, shows on the new page and is
		// sent with alert 2's save.
		assertEquals("3", ((CustomSpinner) page.findViewById(R.id.location_spinner)).getSelectedValue());
		page.findViewById(R.id.switch2).performClick();
		final JsonNode alert2 = backend.customer("100001").get("alerts").get(1);
		AppDriver.waitUntil("alert 2 saved", () -> alert2.path("pushFlag").asInt() == 1);
		assertEquals("3", alert2.path("day").asText());
	}

	private static void openAlerts(final DashBoard dashBoard, final int checkedSwitch) {
		dashBoard.redirectTo("allerts");
		// The expected switch being checked tells loaded data apart from a page still loading, so
		// callers pass the switch they expect to be on.
		AppDriver.waitUntil("the alerts", () -> dashBoard.findViewById(checkedSwitch) != null
				&& ((Switch) dashBoard.findViewById(checkedSwitch)).isChecked());
	}

	private static ListView messages(final DashBoard dashBoard) {
		AppDriver.waitUntil("the messages", () -> dashBoard.findViewById(R.id.messages_list) != null
				&& ((ListView) dashBoard.findViewById(R.id.messages_list)).getAdapter() != null);
		return (ListView) dashBoard.findViewById(R.id.messages_list);
	}

	private static boolean bold(ListView list, int position) {
		// A fresh row is built rather than reading a laid-out child, so the styling of a reused
		// row cannot affect the result.
		View row = list.getAdapter().getView(position, null, list);
		TextView title = (TextView) row.findViewById(R.id.messages_tittle);
		// A null typeface counts as not bold, and the bitmask test also accepts BOLD_ITALIC.
		return title.getTypeface() != null && (title.getTypeface().getStyle() & Typeface.BOLD) != 0;
	}

	/** The title's typeface style and the date's and title's text sizes of a row. */
	private static String look(View row) {
		TextView title = (TextView) row.findViewById(R.id.messages_tittle);
		TextView date = (TextView) row.findViewById(R.id.messages_data_text);
		// The style is 0 for a null typeface, and the sizes are float pixel values, so equal
		// strings mean all three values are equal.
		return (title.getTypeface() == null ? 0 : title.getTypeface().getStyle()) + " " + date.getTextSize() + " " + title.getTextSize();
	}

	private static String text(DashBoard dashBoard, int id) {
		View v = dashBoard.findViewById(id);
		// Returns null when the view is absent, which lets the wait conditions test text before
		// the page exists.
		return v == null ? null : ((TextView) v).getText().toString();
	}
}

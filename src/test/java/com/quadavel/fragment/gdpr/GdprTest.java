/*
 * Tests the GDPR consents page and the data-subject rights page, both reached through dashboard
 * redirects. The consents test reads the five tri-state switches as Da/Nu/Blank strings, clicks
 * two of them and sends the form. It then checks the stored values at the backend and reopens the
 * page to confirm they persisted. The rights test picks the first right from the spinner's popup,
 * fills the fields that choice reveals and checks the single stored request. The find helper walks
 * the view tree to collect visible views of a given type.
 */
package com.quadavel.fragment.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.fasterxml.jackson.databind.JsonNode;
import com.quadavel.AppDriver;
import com.quadavel.activity.DashBoard;
import com.quadavel.view.TriStateSwitch;
import com.quadavel.view.custom.ValidatedEditText;
import com.quadavel.view.custom.spinner.UPCSpiner;
import com.upc.quadavel.ro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class GdprTest {

	@Test
	public void consentsShowHeldStatesAndSendChanges() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		List<TriStateSwitch> switches = openConsents(dashBoard);
		List<String> texts = AppDriver.texts(dashBoard.findViewById(R.id.consents_list_view));
		assertTrue(texts.toString(), texts.contains("Oferte comerciale") && texts.contains("Studii de piata"));
		// Each switch is shown by its state's API name, in the list's order.
		assertEquals("[Da, Nu, Blank, Nu, Blank]", states(switches));

		// As the reopened page shows, a click moves switch 0 from Da to Nu and switch 2 from Blank
		// to Da.
		switches.get(0).performClick();
		switches.get(2).performClick();
		dashBoard.findViewById(R.id.send_button).performClick();
		waitForText(dashBoard, dashBoard.getString(R.string.consents_page_success_header));
		assertEquals("Nu", backend.consentState("100001", "MARKETING", "EMAIL"));
		assertEquals("Da", backend.consentState("100001", "MARKETING", "PHONE"));
		// A switch that was never clicked is stored unchanged as Blank.
		assertEquals("Blank", backend.consentState("100001", "SURVEYS", "PHONE"));

		// Reopening the page reads the states back, so this shows the sent changes were kept.
		assertEquals("[Nu, Nu, Da, Nu, Blank]", states(openConsents(dashBoard)));
	}

	@Test
	public void rightChosenInSpinnerShowsItsFieldsAndIsSent() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		final DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		dashBoard.redirectTo("rights");
		AppDriver.waitUntil("the rights", () -> dashBoard.findViewById(R.id.rights_spinner) != null
				&& ((UPCSpiner) dashBoard.findViewById(R.id.rights_spinner)).getAdapter() != null);
		UPCSpiner spinner = (UPCSpiner) dashBoard.findViewById(R.id.rights_spinner);
		spinner.performClick();
		// The spinner shows its items in a popup window, whose content view is the list that gets
		// the item click.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Item 0 is the access right, as the stored titleKey ACCESS confirms.
		list.performItemClick(null, 0, 0);

		View form = dashBoard.findViewById(R.id.fragment_data_subject_rights_main_layout);
		List<String> texts = AppDriver.texts(form);
		assertTrue(texts.toString(), texts.contains("Adresa de e-mail pentru raspuns:") && texts.contains("Prin posta")
				&& texts.contains("Primesti o copie a datelor tale personale."));
		View send = dashBoard.findViewById(R.id.send_button);
		// Send stays disabled until the email, a delivery choice and an address are all filled.
		assertTrue(!send.isEnabled());
		List<EditText> edits = find(form, EditText.class);
		edits.get(0).setText("ana@quadavel.test");
		// The second radio button is the postal choice, and choosing it makes an address field
		// visible.
		find(form, RadioButton.class).get(1).performClick();
		// find runs again because it returns only visible views, and the address field became the
		// second EditText only after the radio click.
		find(form, EditText.class).get(1).setText("Str. Lunga 1");
		assertTrue(send.isEnabled());
		send.performClick();
		waitForText(dashBoard, dashBoard.getString(R.string.rights_page_success_header));

		List<JsonNode> kept = backend.received("100001", "rightRequests");
		assertEquals(1, kept.size());
		assertEquals("ACCESS", kept.get(0).path("titleKey").asText());
		// The stored note is the label, the chosen channel and the address, each separated by a
		// space, with the email appended directly after the address.
		assertEquals("Adresa de e-mail pentru raspuns Prin posta Str. Lunga 1ana@quadavel.test", kept.get(0).path("rightNote").asText());
	}

	/** A switch shows its right-state background colour: the layout's, then one set on it. */
	@Test
	public void consentSwitchOnShowsItsRightColour() throws Exception {
		AppDriver.backend();
		DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		TriStateSwitch on = openConsents(dashBoard).get(0);
		assertEquals(TriStateSwitch.State.STATE_RIGHT, on.getState());
		assertEquals(dashBoard.getResources().getColor(R.color.greenSwitch), colour(on));
		on.setSwitchBkgRightColor(Color.BLUE);
		assertEquals(Color.BLUE, colour(on));
	}

	/** A validated field made as a layout makes it, with no validation set, takes and leaves focus without failing. */
	@Test
	public void validatedFieldWithoutValidationTakesFocus() {
		ValidatedEditText field = new ValidatedEditText(RuntimeEnvironment.getApplication(), null);
		// The focus listener is called directly with a gain and then a loss, so no real focus
		// change is needed.
		field.getOnFocusChangeListener().onFocusChange(field, true);
		field.getOnFocusChangeListener().onFocusChange(field, false);
	}

	private static int colour(TriStateSwitch s) {
		// Assumes the switch's current background is a GradientDrawable and reads the default
		// colour of its colour list.
		return ((GradientDrawable) s.getSwitchCurrentBkgDrawable()).getColor().getDefaultColor();
	}

	private static List<TriStateSwitch> openConsents(final DashBoard dashBoard) {
		dashBoard.redirectTo("consents");
		final List<TriStateSwitch> switches = new ArrayList<>();
		// Each poll collects the switches again from scratch after clearing them, so switches
		// found in earlier polls are never counted twice; the wait ends only when exactly five are
		// shown.
		AppDriver.waitUntil("the consents", () -> {
			View list = dashBoard.findViewById(R.id.consents_list_view);
			switches.clear();
			switches.addAll(list == null ? new ArrayList<TriStateSwitch>() : find(list, TriStateSwitch.class));
			return switches.size() == 5;
		});
		return switches;
	}

	/**
	 * Returns the bracketed list form, for example "[Da, Nu, Blank, Nu, Blank]", which the tests
	 * compare as a single string.
	 */
	private static String states(List<TriStateSwitch> switches) {
		List<String> out = new ArrayList<>();
		for (TriStateSwitch s : switches) {
			out.add(s.getState().getApiName());
		}
		return out.toString();
	}

	static void waitForText(final DashBoard dashBoard, final String text) {
		// Looks through every text in the activity's whole window, not just the current fragment.
		AppDriver.waitUntil(text, () -> AppDriver.texts(dashBoard.getWindow().getDecorView()).contains(text));
	}

	/**
	 * Walks the tree depth-first with the parent first. Only views that are themselves visible are
	 * added, but the children of a hidden group are still searched. A TriStateSwitch is never
	 * searched inside, so its own child views are never returned.
	 */
	static <T extends View> List<T> find(View v, Class<T> type) {
		List<T> out = new ArrayList<>();
		if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
			out.add(type.cast(v));
		}
		if (v instanceof ViewGroup && !(v instanceof TriStateSwitch)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(find(((ViewGroup) v).getChildAt(i), type));
			}
		}
		return out;
	}
}

/*
 * Tests the Digital TV page that lists a household's devices grouped by family. Each test signs
 * in, taps the menu entry and waits for seven rows: three family headers and four devices. The
 * first test pins the date format and the remaining-additions text. The second deletes a tablet
 * through its confirmation dialog and checks the list, the text and the backend together. The
 * third rebinds a row to another item to check that a delete button hidden for the set-top box is
 * shown again.
 */
package com.quadavel.fragment.digitaltv;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quadavel.AppDriver;
import com.quadavel.activity.DashBoard;
import com.upc.quadavel.ro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.TimeZone;
import java.util.stream.Collectors;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class DigitalTVFragmentTest {

	/**
	 * %d is the number of additions still available: 2 with four devices, and 3 after one is
	 * deleted.
	 */
	private static final String LIMIT = "Din această secțiune vei putea să îți administrezi dispozitivile conectate la Digital TV. "
			+ "La momentul de față ai %d adăugări disponibile";

	@Test
	public void menuEntryShowsTheDevicesByFamilyWithDatesAndLimit() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// The "Adaugat la" dates are formatted in the default time zone, so the zone is fixed here
		// and the expected dates stay the same on any machine.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Bucharest"));
		try {
			AppDriver.backend();
			DashBoard dashBoard = openDigitalTV();
			assertEquals(String.format(LIMIT, 2), ((TextView) dashBoard.findViewById(R.id.DigitalSecondaryText)).getText().toString());
			// the set-top box has no delete button
			assertEquals(Arrays.asList("Smart Phone", "Telefonul Anei", "Adaugat la 01.01.2025", "Sterge",
					"STB", "Mediabox sufragerie", "Adaugat la 01.01.2024",
					"Tablet", "Tableta copii", "Adaugat la 01.03.2025", "Sterge", "Tableta bucatarie", "Adaugat la 01.05.2025", "Sterge"),
					AppDriver.texts(dashBoard.findViewById(R.id.DigitalDevicesList)));
		} finally {
			// Restoring the previous zone keeps the change from leaking into tests that run later
			// in the same JVM.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void deletingATabletRemovesItFromTheListAndTheHousehold() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		DashBoard dashBoard = openDigitalTV();
		RecyclerView list = dashBoard.findViewById(R.id.DigitalDevicesList);
		row(list, "Tableta copii").findViewById(R.id.DigitalTVDeleteButton).performClick();
		// Deleting only goes through after the confirm button in the dialog that the delete button
		// opened is clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_delete_button).performClick();
		// Both the adapter and the laid-out children must go from 7 to 6; the Tablet header stays
		// because the other tablet remains.
		AppDriver.waitUntil("the list without the tablet", () -> list.getAdapter().getItemCount() == 6 && list.getChildCount() == 6);
		assertEquals(Arrays.asList("Smart Phone", "Telefonul Anei", "Sterge", "STB", "Mediabox sufragerie", "Tablet", "Tableta bucatarie", "Sterge"),
				AppDriver.texts(list).stream().filter(t -> !t.startsWith("Adaugat la ")).collect(Collectors.toList()));
		assertEquals(String.format(LIMIT, 3), ((TextView) dashBoard.findViewById(R.id.DigitalSecondaryText)).getText().toString());
		// The backend must keep the household's other three devices, in their original order.
		assertEquals(Arrays.asList("dev-a1", "dev-a2", "dev-a4"), backend.deviceIds("100001"));
	}

	@Test
	public void rowOfTheSetTopBoxReusedForThePhoneShowsItsDeleteButton() throws Exception {
		AppDriver.backend();
		RecyclerView list = openDigitalTV().findViewById(R.id.DigitalDevicesList);
		// the list binds the set-top box's row to the phone, as it does with rows scrolled away
		RecyclerView.ViewHolder row = list.getChildViewHolder(row(list, "Mediabox sufragerie"));
		// Position 0 is the Smart Phone header, so position 1 is the phone, which has a delete
		// button that the set-top box row had hidden.
		list.getAdapter().bindViewHolder(row, 1);
		assertEquals(Arrays.asList("Telefonul Anei", "Sterge"),
				AppDriver.texts(row.itemView).stream().filter(t -> !t.startsWith("Adaugat la ")).collect(Collectors.toList()));
	}

	/** Signs in as B2C and taps the Digital TV menu entry; waits for the three families and four devices. */
	private static DashBoard openDigitalTV() throws Exception {
		DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		AppDriver.openFromMenu(dashBoard, "DigitalTVFragment");
		AppDriver.waitUntil("the household's devices", () -> {
			RecyclerView list = dashBoard.findViewById(R.id.DigitalDevicesList);
			// The fragment and its adapter are created after the menu tap, so both can still be
			// null; 7 is three family headers plus four devices.
			return list != null && list.getAdapter() != null && list.getChildCount() == 7;
		});
		return dashBoard;
	}

	/**
	 * Searches only the rows that are laid out, so a device scrolled out of view is not found.
	 * Header rows have no name view, which is why name can be null. When nothing matches, an
	 * AssertionError fails the test and names the missing device.
	 */
	private static View row(RecyclerView list, String device) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = list.getChildAt(i).findViewById(R.id.DigitalTVNameDevice);
			// contentEquals compares the shown CharSequence directly, without converting it to a
			// String.
			if (name != null && device.contentEquals(name.getText())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + device);
	}
}
